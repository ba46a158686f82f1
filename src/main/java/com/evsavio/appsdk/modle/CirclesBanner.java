/*
 * Data holder for a circles banner entry, with a getter and setter for each of its five fields and
 * a toString that prints them. Like the other records here it extends DataModel.
 */
package com.evsavio.appsdk.modle;

public class CirclesBanner extends DataModel {
    private int type;
    private String objectId;
    private int objectUserId;
    private String image;
    private String url;

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectUserId(int objectUserId) {
        this.objectUserId = objectUserId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public int getObjectUserId() {
        return objectUserId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * image and url are quoted in the output, while objectId, though a String, is printed bare
     * like the int fields, so an id of 12 shows as objectId=12.
     */
    @Override
    public String toString() {
        return "CirclesBanner{" +
                "type=" + type +
                ", objectId=" + objectId +
                ", objectUserId=" + objectUserId +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
