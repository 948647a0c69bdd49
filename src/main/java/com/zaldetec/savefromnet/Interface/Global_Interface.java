/*
 * Retrofit service for the video API: each method returns an unexecuted Call that the caller must
 * execute or enqueue. Relative paths resolve against the Retrofit base URL, while getLinks takes a
 * complete URL.
 */
package com.zaldetec.savefromnet.Interface;

import com.zaldetec.savefromnet.Pojo.Feed;
import com.zaldetec.savefromnet.Pojo.LinksPojo.GetDownloadLinks;
import com.zaldetec.savefromnet.Pojo.Users;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface Global_Interface  {


    @GET("video/x5kbb77?fields=title,id")
    Call<Users> list();


    @GET("videos?limit=5")
    Call<Feed> alllist();


    /**
     * Each argument becomes a query parameter, e.g. ("cats", 10, "id,title") requests
     * videos?search=cats&limit=10&fields=id,title.
     */
    @GET("videos")
    Call<Feed> searchVideo(@Query("search") String searchVideo, @Query("limit") int videoLimit,
                           @Query("fields") String responseFields);

    /**
     * The id argument replaces {id} in the path.
     */
    @GET("video/{id}/related")
    Call<Feed> searchRelated(@Path("id") String id, @Query("limit") int videoLimit, @Query("fields") String responseFields);

    @GET
    Call<GetDownloadLinks> getLinks(@Url String url);


}
