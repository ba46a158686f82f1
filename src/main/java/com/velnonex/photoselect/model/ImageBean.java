package com.velnonex.photoselect.model;

import java.io.Serializable;

/**
 * Description 相册中的一张图片
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 图片的本地路径
     */
    private String path;
    /**
     * 添加时间（秒）
     */
    private long addTime;
    /**
     * 是否选中
     */
    private boolean isSelected;

    public ImageBean() {
    }

    public ImageBean(String path, long addTime) {
        this.path = path;
        this.addTime = addTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        ImageBean other = (ImageBean) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
