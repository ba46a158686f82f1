/*
 * An empty support-library Fragment subclass that adds no behaviour of its own.
 */
package com.renlevia.dubbingshow.view;

import android.support.v4.app.Fragment;

public class NewUserFragment extends Fragment {
}
