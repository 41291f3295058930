/*
 * Retrofit declaration of comment endpoints for three content kinds (musics, uploads and
 * radio_contents) plus feed comments. Content comments share one shape: list with offset and
 * limit, post and edit with a ContentCommentRequest, delete by content id and comment id. Feed
 * comments use a separate set of types and are addressed by a single id in the path. Every method
 * returns an unsent Call that the caller must execute or enqueue.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.CommentRequest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikeDeleted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.LikePosted;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.NewComment;
import com.beldetia.radio.mobile.app.mari.comment.ContentComment;
import com.beldetia.radio.mobile.app.mari.comment.model.ContentCommentRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentService {

    /**
     * Pages with offset and limit. With skip 0 and limit 20, the first twenty comments come back
     * wrapped in a DataListModel.
     */
    @GET("musics/{id}/comments")
    Call<DataListModel> getMusicComment(@Path("id") String musicId, @Query("offset") int skip, @Query("limit") int limit);

    @GET("uploads/{id}/comments")
    Call<DataListModel> getUploadComment(@Path("id") String uploadId, @Query("offset") int skip, @Query("limit") int limit);

    //RADIOOOOOOO
    @GET("radio_contents/{id}/comments")
    Call<DataListModel> getRadioContentComment(@Path("id") String musicId, @Query("offset") int skip, @Query("limit") int limit);

    /**
     * Both path segments are needed: the content id chooses the music and commentId the comment
     * within it. Edit, post and delete for uploads and radio contents follow the same pattern.
     */
    @PUT("musics/{id}/comments/{commentId}")
    Call<ContentComment> editMusicComment(@Path("id") String musicId, @Path("commentId") String commentId, @Body ContentCommentRequest comment);
    //RADIOOOOOOOOO
    @PUT("radio_contents/{id}/comments/{commentId}")
    Call<ContentComment> editRadioContentComment(@Path("id") String musicId, @Path("commentId") String commentId, @Body ContentCommentRequest comment);
    //UPLOAD
    @PUT("uploads/{id}/comments/{commentId}")
    Call<ContentComment> editUploadComment(@Path("id") String musicId, @Path("commentId") String commentId, @Body ContentCommentRequest comment);
    //MUSICCCC
    @POST("musics/{id}/comments")
    Call<ContentComment> postMusicComment(@Path("id") String musicId, @Body ContentCommentRequest comment);
    //UPLOADDDDDDDDDD
    @POST("uploads/{id}/comments")
    Call<ContentComment> postUploadComment(@Path("id") String musicId, @Body ContentCommentRequest comment);
    //RADIOOOOOO
    @POST("radio_contents/{id}/comments")
    Call<ContentComment> postRadioContentComment(@Path("id") String musicId, @Body ContentCommentRequest comment);

    /**
     * Deletion returns LikeDeleted, the same response type used by the feed comment delete below.
     */
    @DELETE("musics/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteMusicComment(@Path("id") String musicId, @Path("commentId") String commentId);
    //RADIOOOOOOOO
    @DELETE("radio_contents/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteRadioContentComment(@Path("id") String musicId, @Path("commentId") String commentId);
    //UPLOAD
    @DELETE("uploads/{id}/comments/{commentId}")
    Call<LikeDeleted> deleteUploadComment(@Path("id") String musicId, @Path("commentId") String commentId);

    /**
     * Unlike the content lists, the page size goes out as take, and the result is a plain List
     * rather than a DataListModel.
     */
    @GET("feeds/comments/{id}")
    Call<List<NewComment>> getFeedComments(@Path("id") String id, @Query("offset") int skip, @Query("take") int limit);

    /**
     * The path id names the feed that receives the new comment, and the created NewComment is
     * returned.
     */
    @POST("feeds/comments/{id}")
    Call<NewComment> postComment(@Path("id") String id, @Body CommentRequest comment);

    /**
     * Here the path id is the comment itself, not the feed, and the response is parsed as
     * LikePosted.
     */
    @PUT("feeds/comments/{commentid}")
    Call<LikePosted> editComment(@Path("commentid") String commentid, @Body CommentRequest comment);

    /**
     * The single argument, named feedId, is substituted into the {commentid} path segment.
     */
    @DELETE("feeds/comments/{commentid}")
    Call<LikeDeleted> deleteComment(@Path("commentid") String feedId);
}
