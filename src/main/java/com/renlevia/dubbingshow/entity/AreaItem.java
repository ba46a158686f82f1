/*
 * A mutable data holder for one area entry: a numeric id and type, a display name, and the string
 * fields py and headpy, each with its own getter and setter.
 */
package com.renlevia.dubbingshow.entity;

public class AreaItem {
    private int id;
    private String name;
    private int type;
    private String py;
    private String headpy;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getHeadpy() {
        return headpy;
    }

    public void setHeadpy(String headpy) {
        this.headpy = headpy;
    }
}
