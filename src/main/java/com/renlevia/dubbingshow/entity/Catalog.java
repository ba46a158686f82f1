/*
 * Pairs a catalog name with its numeric id, and both are read-only.
 */
package com.renlevia.dubbingshow.entity;

public class Catalog {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
