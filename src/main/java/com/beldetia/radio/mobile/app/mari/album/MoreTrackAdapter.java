/*
 * Pages an album's track list into a single-column list, ten tracks per request, and binds each
 * row with a MoreTrackHolder. The base adapter calls onLoadMore with an offset. Each result is
 * appended through onLoadFinished. A page shorter than ten, an unusable response or a network
 * failure ends further paging.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AlbumService;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListAdapter;
import com.beldetia.radio.mobile.app.mari.singleList.BaseSingleListHolder;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreTrackAdapter extends BaseSingleListAdapter {
    private String albumId;
    private AlbumService albumService;
    private SingleListListener listener;

    /**
     * albumId is sent with every page request; the listener is handed to each bound row.
     */
    public MoreTrackAdapter(String albumId, AlbumService albumService, SingleListListener singleListListener) {
        this.albumId = albumId;
        this.albumService = albumService;
        this.listener = singleListListener;
    }

    @Override
    public void onLoadMore(int page, int offset) {
        // Only offset is used, with a fixed limit of 10; the page number is ignored.
        albumService.getMusics(albumId, offset, 10).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call,
                                   @NonNull Response<DataListModel> response) {
                // An error status, missing body or missing list is treated as the end of data, and
                // no retry is made.
                if (!response.isSuccessful() || response.body() == null || response.body().getDataList() == null) {
                    onNoMoreData();
                    return;
                }
                List<ModelWithAction> result = new ArrayList<>(response.body().getDataList());
                onLoadFinished(result);
                // With 7 tracks returned, 7 < 10 ends paging; exactly 10 leads to one more
                // request, which may come back empty.
                if (result.size() < 10) {
                    onNoMoreData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                onNoMoreData();
            }
        });
    }

    @NonNull
    @Override
    public BaseSingleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MoreTrackHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_3_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSingleListHolder holder, int position) {
        // Rows are bound from the base adapter's item at this position.
        holder.onBindView(get(position), position, listener);
    }
}
