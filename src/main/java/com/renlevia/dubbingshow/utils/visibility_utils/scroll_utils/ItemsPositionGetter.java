package com.renlevia.dubbingshow.utils.visibility_utils.scroll_utils;

import android.view.View;

/** Class, which encapsulates needed info about list, independent of it's implementation, like ListView or GridView
 */
public interface ItemsPositionGetter {

    /**
     * @return - index of first visible item counting from current index
     */
    public int getFirstVisiblePosition();

    /**
     * @return - index of last visible item counting from current index
     */
    public int getLastVisiblePosition();

    /**
     * @param child
     * @return - absolute index of the child in the list
     */
    public int indexOfChild(View child);

    /**
     * @return - item's count in the list
     */
    public int getChildCount();

    /**
     * @param i
     * @return - {@link View} by current index, taking in account first visible position
     */
    public View getChildAt(int i);
}
