/*
 * Collects the server base URLs and the endpoint path fragments that are appended to them to build
 * API request URLs. It also holds a few mutable numeric settings that any code can read or change
 * at runtime.
 */
package com.jaltenor.vidflyvideostatus;

public interface Constants {
    /**
     * The three roots differ only in their last path segment: API calls go under baseurl, images
     * under imageurl, and GIFs under gifurl.
     */
    String baseurl = "http://media-host.example/vidfly_video_status/api/";
    String imageurl = "http://media-host.example/vidfly_video_status/images/";
    String gifurl = "http://media-host.example/vidfly_video_status/";

    /**
     * The list and category endpoints are bare names, so query parameters have to be added by the
     * caller.
     */
    class ConstantString {

        public static final String HOME_GIF_LIST = "get_home_gif_list";
        public static final String HOME_DP_LIST = "get_home_img_list";
        public static final String HOME_VIDEO_LIST = "get_home_video_list";
        public static final String HOME_STATUS_LIST = "get_home_status_list";


        public static final String CATEGORY_WISE_STATUS = "get_status_list";
        public static final String CATEGORY_WISE_VIDEO = "get_video_list";
        public static final String CATEGORY_WISE_DP = "get_img_list";
        public static final String CATEGORY_WISE_GIF = "get_gif_List";


        public static final String SEARCH_VIDEO = "get_search_video_list";

        public static final String GIF_CATEGORY = "get_gif_cat";
        public static final String DP_CATEGORY = "get_img_cat";
        public static final String VIDEO_CATEGORY = "get_video_cat";
        public static final String STATUS_CATEGORY = "get_status_cat";

        /**
         * These four end in "video_id=", so the video id must be appended directly, for example
         * SINGLE_VIDEO + "42", which yields "get_video?api_key=YOUR_API_KEY&video_id=42".
         */
        public static final String SINGLE_VIDEO = "get_video?api_key=YOUR_API_KEY&video_id=";
        public static final String LIKE_VIDEO = "video_like_count?api_key=YOUR_API_KEY&video_id=";
        public static final String DISLIKE_VIDEO = "video_dislike_count?api_key=YOUR_API_KEY&video_id=";
        public static final String VIDEO_DOWNLOAD = "video_download_count?api_key=YOUR_API_KEY&video_id=";

        /**
         * Unlike the strings, these are not final, so any code may overwrite them and every later
         * reader sees the new value.
         */
        public static int VIDEO_FILE_SIZE = 15;
        public static long VIDEO_FILE_DURATION = 60;
        public static int CATEGORY_SHOW = 10;

        public static final String GIF_TRENDING = "get_trending_gif_List";
        public static final String VIDEO_TRENDING = "get_trending_video_list";
        public static final String DP_TRENDING = "get_trending_img_list";
        public static final String STATUS_TRENDING = "get_trending_status_list";

        public static final String FUll_SCREEN_VIDEO = "get_fullscreen_video";

    }
}
