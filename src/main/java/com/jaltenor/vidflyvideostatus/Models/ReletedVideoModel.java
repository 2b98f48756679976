/*
 * Read-only model of one related video. It has no constructor or setters, so its fields are set
 * only by reflection, as a JSON mapper does. Every count is a string, including views, likes,
 * dislikes and downloads.
 */
package com.jaltenor.vidflyvideostatus.Models;

public class ReletedVideoModel {

    String id, video_title, video_url, related_video_thumbnail, view, likes, dislike, downloads, categories;

    public String getId() {
        return id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getRelated_video_thumbnail() {
        return related_video_thumbnail;
    }

    public String getView() {
        return view;
    }

    public String getLikes() {
        return likes;
    }

    public String getDislike() {
        return dislike;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getCategories() {
        return categories;
    }
}
