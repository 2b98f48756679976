/*
 * Declares the Retrofit GET endpoints for four content kinds: videos, images, GIFs and text
 * statuses. Each kind has a category list, a home list, a trending list and a per-category list,
 * and videos also offer full-screen and search lists. Every call sends api_key as a query
 * parameter, and list calls add a page number, so a caller pages by issuing the same call with a
 * different page. Paths are relative and resolve against the base URL of the Retrofit instance.
 * Each method returns a Call that does nothing until it is executed or enqueued.
 */
package com.jaltenor.vidflyvideostatus.Services;

import com.jaltenor.vidflyvideostatus.Models.Category;
import com.jaltenor.vidflyvideostatus.Models.Categorydp;
import com.jaltenor.vidflyvideostatus.Models.Categorygif;
import com.jaltenor.vidflyvideostatus.Models.Categorystatus;
import com.jaltenor.vidflyvideostatus.Models.Gifs;
import com.jaltenor.vidflyvideostatus.Models.Images;
import com.jaltenor.vidflyvideostatus.Models.TextStatus;
import com.jaltenor.vidflyvideostatus.Models.Videos;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {


    //video_part
    @GET("get_video_cat")
    Call<Category> getCategories(@Query("api_key") String api_key);

    @GET("get_home_video_list")
    Call<Videos> getHomePageVideos(@Query("api_key") String api_key,
                              @Query("page") int page);

    @GET("get_fullscreen_video")
    Call<Videos> getFullScreenVideos(@Query("api_key") String api_key,
                              @Query("page") int page);

    @GET("get_trending_video_list")
    Call<Videos> getTredingVideos(@Query("api_key") String api_key,
                                @Query("page") int page);

    /**
     * Sends api_key, cat_id, page and sort as query parameters; Retrofit omits a String argument
     * passed as null, so a null sort leaves it out of the URL.
     */
    @GET("get_video_list")
    Call<Videos> getCategoryWiseVideos(@Query("api_key") String api_key,
                                @Query("cat_id") String cat_id,
                                @Query("page") int page,
                                @Query("sort") String sort);


    /**
     * Retrofit URL-encodes search_value, so spaces and symbols in the search text are escaped in
     * the query string.
     */
    @GET("get_search_video_list")
    Call<Videos> getSearchedVidoes(@Query("api_key") String api_key,
                                @Query("page") int page,
                                @Query("search_value") String search_value);

    // dp parts

    @GET("get_img_cat")
    Call<Categorydp>getDpCategories(@Query("api_key") String api_key);

    @GET("get_home_img_list")
    Call<Images> getHomePageDp(@Query("api_key") String api_key,
                                   @Query("page") int page);

    @GET("get_trending_img_list")
    Call<Images> getTredingDp(@Query("api_key") String api_key,
                                   @Query("page") int page);

    @GET("get_img_list")
    Call<Images> getCategoryWiseDp(@Query("api_key") String api_key,
                                       @Query("cat_id") String cat_id,
                                       @Query("page") int page);

    // get gif parts


    @GET("get_gif_cat")
    Call<Categorygif>getGifCategories(@Query("api_key") String api_key);

    @GET("get_home_gif_list")
    Call<Gifs> getHomePageGif(@Query("api_key") String api_key,
                               @Query("page") int page);

    /**
     * The path is sent exactly as written, with a capital L, as is get_gif_List below.
     */
    @GET("get_trending_gif_List")
    Call<Gifs> getTredingGif(@Query("api_key") String api_key,
                              @Query("page") int page);

    @GET("get_gif_List")
    Call<Gifs> getCategoryWiseGif(@Query("api_key") String api_key,
                                   @Query("cat_id") String cat_id,
                                   @Query("page") int page);

    // status parts

    @GET("get_status_cat")
    Call<Categorystatus>getStatusCategories(@Query("api_key") String api_key);

    @GET("get_home_status_list")
    Call<TextStatus> getHomePageStatus(@Query("api_key") String api_key,
                                       @Query("page") int page);

    @GET("get_trending_status_list")
    Call<TextStatus> getTredingStatus(@Query("api_key") String api_key,
                                      @Query("page") int page);

    @GET("get_status_list")
    Call<TextStatus> getCategoryWiseStatus(@Query("api_key") String api_key,
                                           @Query("cat_id") String cat_id,
                                           @Query("page") int page);

}
