/*
 * Retrofit interface for the account endpoints. Each method only builds a Call, and the request
 * goes out when the caller executes or enqueues it. Paged lists take an offset and a limit as
 * queries. Call<Void> methods report their outcome only through the HTTP status.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesAll;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountCurrentRolesRadio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.AccountStatsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.CoverPictureResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.Membership;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.ProfilePictureResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Notification;

import java.util.List;
import java.util.Map;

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
 * Accounts, follows, notifications and the user sign-in. Calls without an account id act on the
 * account that the Bearer token belongs to.
 */
public interface AccountsService {

    /**
     * Body holds "username" and "password"; the answer carries the user token and ids.
     */
    @POST("accounts/login")
    Call<LoginAppResponse> login(@Body Map<String, String> credentials);

    @POST("accounts/logout")
    Call<Void> logout();

    @GET("accounts/{id}")
    Call<Account> getProfile(@Path("id") String id);

    /**
     * The body is a partial Account: only its non-null fields change.
     */
    @PUT("accounts/{id}")
    Call<Account> updateUserSetting(@Path("id") String id, @Body Account account);

    @GET("accounts/{id}/stats")
    Call<AccountStatsResponse> getAccountStats(@Path("id") String id);

    @GET("accounts/{id}/membership")
    Call<Membership> getMembership(@Path("id") String id);

    @GET("accounts/{id}/roles")
    Call<AccountCurrentRolesAll> getCurrentRoles(@Path("id") String id);

    /**
     * Adds radioId to the roles path and is answered with AccountCurrentRolesRadio instead of the
     * type used for all roles.
     */
    @GET("accounts/{id}/roles/{radioId}")
    Call<AccountCurrentRolesRadio> getCurrentRadioRoles(@Path("id") String id, @Path("radioId") String radioId);

    /**
     * The Java parameter is named skip but is sent as the offset query. For example, skip 40 with
     * limit 20 asks for the third page of 20.
     */
    @GET("accounts/{id}/followers")
    Call<List<Account>> GET_FOLLOWER(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    /**
     * Paged the same way as the follower list: skip is sent as offset.
     */
    @GET("accounts/{id}/followings")
    Call<List<Account>> GET_FOLLOWING(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    /**
     * Answers 2xx when the signed-in account follows id, 404 when it does not.
     */
    @GET("accounts/{id}/follow")
    Call<Void> isFollowing(@Path("id") String id);

    /**
     * follow and unfollow share isFollowing's path and differ only in the HTTP method: POST adds
     * the follow and DELETE removes it.
     */
    @POST("accounts/{id}/follow")
    Call<Void> follow(@Path("id") String id);

    @DELETE("accounts/{id}/follow")
    Call<Void> unfollow(@Path("id") String id);

    /**
     * Answers with a DataListModel page, unlike the follower calls, which answer with a bare list
     * of Account.
     */
    @GET("accounts/{id}/uploads")
    Call<DataListModel> getAcountUploads(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    @GET("notifications")
    Call<List<Notification>> getNotification(@Query("offset") int skip, @Query("limit") int limit);

    /**
     * read is a String, so the caller supplies the query value as text.
     */
    @PUT("notifications/{id}")
    Call<Void> readNotification(@Path("id") String id, @Query("read") String read);

    /**
     * Takes no id and no body, and marks every notification at once.
     */
    @PUT("notifications/read")
    Call<Void> markAllReadNotification();

    @Multipart
    @POST("accounts/upload/profilePicture")
    Call<ProfilePictureResponse> uploadProfilePicture(@Part MultipartBody.Part file);

    /**
     * Works like the profile picture upload, on the cover path, and is answered with
     * CoverPictureResponse.
     */
    @Multipart
    @POST("accounts/upload/coverPicture")
    Call<CoverPictureResponse> uploadCoverPicture(@Part MultipartBody.Part file);
}
