/*
 * Lists an artist's top tracks, fetched through ArtistService.getTopMusics, and can queue them all
 * for playback. onCreate reads the artist id and builds the adapter, so the list survives view
 * recreation. onCreateView attaches the adapter and loads only when it is empty. The request is
 * kept in musicCall and canceled in onDestroyView, and the callback ignores canceled failures.
 * playTracks and deleteSelected act on the adapter's current items.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.TopTracksAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopTracksFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate; it has the same value as
     * SimilarArtistFragment's key.
     */
    public static final String EXTRA_ARTIST = "artist_id";
    private String mArtistId;
    private TopTracksAdapter mAdapter;
    /**
     * Pending request, canceled in onDestroyView.
     */
    Call <DataListModel> musicCall;

    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as SimilarArtistFragment, but the list here uses a vertical linear layout
        // instead of a grid.
        View v =  inflater.inflate(R.layout.fragment_artist_top_tracks, container, false);

        noContentView = v.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) v.findViewById(R.id.img_empty);
        txtEmpty = (TextView) v.findViewById(R.id.text_empty);

        RecyclerView rvContent = (RecyclerView) v.findViewById(R.id.rv_content);
        rvContent.setAdapter(mAdapter);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // No load-finish listener is attached. The placeholder is toggled only by this request's
        // result, or hidden when tracks are already shown.
        if (mAdapter.getItemCount() == 0)
            loadContent();
        else
            noContentView.setVisibility(View.GONE);
        return v;
    }

    private void loadContent() {
        ArtistService mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());
        // Uses the fixed arguments 0 and 5, as the similar-artist request does.
        musicCall = mService.getTopMusics(mArtistId,0,5);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful()) {
                    DataListModel dataListModel = response.body();
                    List musicList = dataListModel.getDataList();
                    // Appending makes the adapter non-empty, which stops later view creations from
                    // requesting again.
                    mAdapter.add(musicList);
                    noContentView.setVisibility(View.GONE);
                } else {
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                // A cancel from onDestroyView arrives here; returning early keeps the callback
                // away from the destroyed view's placeholder.
                if (call.isCanceled())
                    return;
                noContentView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArtistId = getArguments()!=null ? getArguments().getString(EXTRA_ARTIST) : null;
        // The adapter receives the artist id as well as the activity.
        mAdapter = new TopTracksAdapter(mArtistId, getBaseActivity());
    }

    @Override
    public void onDestroyView() {
        if (musicCall != null)
            musicCall.cancel();
        super.onDestroyView();
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_artist_top_tracks);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int index) {
        // Removes the item from the adapter's data and then animates only that row away.
        mAdapter.remove(index);
        mAdapter.notifyItemRemoved(index);
    }


    public static TopTracksFragment newInstance(String artist_id){
        Bundle args = new Bundle();
        args.putString(EXTRA_ARTIST, artist_id);
        TopTracksFragment fragment = new TopTracksFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Does nothing when the adapter is missing or empty. Each track is tagged with source type
     * "Artist" and this artist's id. The whole list is then handed to the activity's player,
     * starting at index 0.
     */
    public void playTracks() {
        if (mAdapter == null)
            return;
        else if (mAdapter.getItemCount() < 1)
            return;

        List<PlayableModel> tracks = new ArrayList<>();
        for (Music music : mAdapter.getAll()) {
            music.setSourceContentType("Artist");
            music.setSourceContentId(mArtistId);
            tracks.add(music);
        }
        if (tracks.size() > 0)
            getBaseActivity().Play(tracks, 0);
    }
}
