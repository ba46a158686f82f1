/*
 * Callback for a list item click, receiving the parent, the clicked view, the position and the id.
 */
package com.renlevia.dubbingshow.util;

import android.view.View;

public interface IListViewItemClick {
	void onListViewItemClick(View parent, View view, int position, int id);
}
