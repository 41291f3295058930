/*
 * Retrofit endpoints for the social timeline: global and per-account post lists, one post read,
 * created, edited or deleted, likes added, removed and listed, and a post picture upload. Each
 * method returns an unsent Call that the caller enqueues or executes, with paths resolved against
 * the base URL the service was built with.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikeDeleted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikePosted;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The social timeline. Feed lists page by time: the newest first, then the ones created before
 * the ISO-8601 createdAt of the last item already shown.
 */
public interface FeedService {
    @GET("feeds")
    Call<List<Feed>> getFeeds();

    /**
     * Retrofit leaves out a null query value, so a null before asks for the same first page as the
     * overload without it.
     */
    @GET("feeds")
    Call<List<Feed>> getFeeds(@Query("before") String before);

    @GET("accounts/{id}/feeds")
    Call<List<Feed>> getUserFeeds(@Path("id") String userId);

    /**
     * As with the global list, a null before gives the account's first page.
     */
    @GET("accounts/{id}/feeds")
    Call<List<Feed>> getUserFeeds(@Path("id") String userId, @Query("before") String before);

    @GET("feeds/{id}")
    Call<Feed> getFeed(@Path("id") String id);

    @POST("feeds")
    Call<Feed> postToTimeline(@Body Feed feed);

    /**
     * The id goes into the path; the body carries the new content of the post.
     */
    @PUT("feeds/{id}")
    Call<Feed> editTimeline(@Body Feed feed, @Path("id") String id);

    /**
     * Removes the caller's own post.
     */
    @DELETE("feeds/{id}")
    Call<Void> deleteFeed(@Path("id") String id);

    /**
     * Liking and unliking share one path and differ only by HTTP method and by result type.
     */
    @POST("feeds/{id}/likes")
    Call<LikePosted> likeFeed(@Path("id") String id);

    @DELETE("feeds/{id}/likes")
    Call<LikeDeleted> unlikeFeed(@Path("id") String id);

    @Multipart
    @POST("feeds/upload/picture")
    Call<ImageResponse> uploadFeedImage(@Part MultipartBody.Part file);

    /**
     * One page of the accounts that liked the post.
     */
    @GET("feeds/{id}/likes")
    Call<List<Account>> getFeedLikes(@Path("id") String id, @Query("offset") int offset, @Query("limit") int limit);
}
