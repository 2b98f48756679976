package com.jaltenor.vidflyvideostatus.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Categorydp {

    @SerializedName("category_results")
    ArrayList<CategoryResult> categoryResults;

    public ArrayList<CategoryResult> getCategoryResults() {
        return categoryResults;
    }

    public static class CategoryResult {

        String cat_id, cat_name, cat_image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_image() {
            return cat_image;
        }
    }
}
