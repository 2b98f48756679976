/*
 * Shared constants: the API and media server addresses, two type labels, two external-storage
 * folder paths with their bare folder names, and one integer.
 */
package com.jaltenor.vidflyvideostatus.Utilities;

public interface Constants {

    String baseurl = "http://status-server.example/vidfly_video_status/api/";
    String videourl = "http://status-server.example/vidfly_video_status/";
    String IMAGES = "images";
    String VIDEOS = "videos";
    String Ext_dir = "/sdcard/Video Song Status/";
    String dir_name = "/Video Song Status";
    String FSExt_dir = "/sdcard/FS Video Song Status/";
    String FSdir_name = "/FS Video Song Status";
    int SAVED_VIDEO = 195;
}
