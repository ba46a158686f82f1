/*
 * Read-only feature card data: a title and image URL, plus dark and locked booleans that read
 * false unless the source data sets them.
 */
package com.renlevia.dubbingshow.entity;

public class FeatureItemExtend {
    private boolean dark;
    private String img_url;
    private boolean locked;
    private String title;

    public boolean isDark() {
        return dark;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getTitle() {
        return title;
    }
}
