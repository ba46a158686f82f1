package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /** Gets items count */
    int getItemsCount();

    /**
     * Gets a string resource by specified index.
     *
     * @param index the item index
     * @return the string resource or null
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     *
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
