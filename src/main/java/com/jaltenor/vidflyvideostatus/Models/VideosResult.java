/*
 * Model of one video: id, name, image and video URLs, counts and categories, all held as strings
 * and readable and writable through getters and setters. Being Serializable, a whole item can go
 * into an Intent extra; the tests read the opened video back that way under the key VideosResult.
 */
package com.jaltenor.vidflyvideostatus.Models;

import java.io.Serializable;

public class VideosResult implements Serializable {

    /**
     * Counts such as view, like and downloads stay strings as received, so any arithmetic on them
     * needs parsing first. With Gson, these field names are also the JSON keys.
     */
    String id, name, imageurl, videourl, view, like, dislike, downloads, categories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getDislike() {
        return dislike;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
