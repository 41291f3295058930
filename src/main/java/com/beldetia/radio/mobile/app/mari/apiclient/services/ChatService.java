/*
 * Retrofit declaration for direct chat: a paged list of rooms, and message pages fetched either by
 * target id or by room id. Both message calls take a page size and a ts timestamp string and
 * return the same ChatList type.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.ChatList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatService {
    @GET("socket/direct/rooms/")
    Call<DataListModel> getRooms(@Query("offset")int skip, @Query("limit")int limit);

    /**
     * The id here names the chat target rather than a room, and ts is sent as given, so its format
     * must match what the server expects.
     */
    @GET("socket/direct/target/{id}/messages")
    Call<ChatList> getTargetMessage(@Path("id") String id, @Query("limit") int limit, @Query("ts")String timeStamp);

    @GET("socket/direct/rooms/{id}/messages")
    Call<ChatList> getRoomMessage(@Path("id") String id, @Query("limit") int limit, @Query("ts")String timeStamp);

}
