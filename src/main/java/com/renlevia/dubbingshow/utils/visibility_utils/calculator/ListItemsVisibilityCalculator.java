package com.renlevia.dubbingshow.utils.visibility_utils.calculator;

import com.renlevia.dubbingshow.utils.visibility_utils.scroll_utils.ItemsPositionGetter;

/** Calculates visibility of list item views during scrolling and not scrolling events
 * */
public interface ListItemsVisibilityCalculator {

    /** This method is called by list from it's onScroll() and it is then re-routed to onScroll callback implementation
     * @param scrollHelper - helper methods for different implementations of lists
     * @param firstVisibleItem - first visible item index
     * @param visibleItemCount - count of visible items
     * @param deltaY - amount of pixels scrolled vertically.
     */
    public void onScroll(ItemsPositionGetter scrollHelper, int firstVisibleItem, int visibleItemCount, int deltaY);

    /** This method is called by list from it's onScrollStateChanged() if state is SCROLL_STATE_IDLE and then it
     * is re-routed to onScrollStateIdle callback implementation
     * @param positionGetter - helper methods for different implementations of lists
     * @param firstVisibleItem - first visible item index
     * @param visibleItemCount - count of visible items
     */
    public void onScrollStateIdle(ItemsPositionGetter positionGetter, int firstVisibleItem, int visibleItemCount);

}
