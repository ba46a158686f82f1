/*
 * Gift entry with a code, name, image, gold count, gold type and an anim value. checked is the
 * only mutable field; its setter lets a selection state be flipped on an existing instance without
 * touching the rest.
 */
package com.evsavio.appsdk.modle.gift;

public class GiftItemExtend {
    private boolean checked;
    private String code;
    private String name;
    private String img_url;
    private int gold_count;
    private int gold_type;
    private int anim;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getGold_count() {
        return gold_count;
    }

    public int getGold_type() {
        return gold_type;
    }

    public int getAnim() {
        return anim;
    }
}
