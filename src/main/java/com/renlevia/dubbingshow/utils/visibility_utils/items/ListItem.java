package com.renlevia.dubbingshow.utils.visibility_utils.items;

import android.view.View;

/** Interface, which should be implemented by list elements.
 */
public interface ListItem {

    /** @return number from 0 to 100 - represents amount of visible area of the current list item
     * @param view
     */
    public int getVisibilityPercents(View view);

    /**
     * Called each time, when current list item is becomes active
     * @param view
     * @param viewTop - absolute position of item top border in list
     */
    public void setActive(View view, int viewTop);

    /**
     * Called each time, when current list item is becomes deactivated
     * @param view
     * @param viewTop - absolute position of item top border in list
     */
    public void deactivate(View view, int viewTop);

}
