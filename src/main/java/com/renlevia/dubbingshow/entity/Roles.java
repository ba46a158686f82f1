/*
 * Mutable role with name, simaple_name and gender. The constructor takes gender first, then name,
 * then simaple_name; both names are Strings, so swapping them compiles but stores them crossed.
 */
package com.renlevia.dubbingshow.entity;

public class Roles {
    private String name;
    private String simaple_name;
    private int gender;

    public Roles(int gender, String name, String simaple_name) {
        this.gender = gender;
        this.name = name;
        this.simaple_name = simaple_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSimaple_name() {
        return simaple_name;
    }

    public void setSimaple_name(String simaple_name) {
        this.simaple_name = simaple_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
