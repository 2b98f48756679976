/*
 * Plain holder pairing a vid string with a categories string, both set by the constructor and
 * changeable through setters, with no validation.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class CategoryModel {

    String vid,categories;

    public CategoryModel(String vid, String categories) {
        this.vid = vid;
        this.categories = categories;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
