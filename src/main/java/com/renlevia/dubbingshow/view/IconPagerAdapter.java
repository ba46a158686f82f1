package com.renlevia.dubbingshow.view;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);
    int getTextResId();
    int getCount();
    int getIconLocation();
    int getLayoutResId();
}
