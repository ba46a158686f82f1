/*
 * Callback asked to show the image at a given position.
 */
package com.velnonex.photoselect.inter;

public interface ViewImageListener {
    void viewImage(int position);
}
