/*
 * Picks its adapter from the type argument in onCreate and starts loading there, before any view
 * exists. Tracks use MoreTopTrackAdapter, which fetches on its own and reports loaded, empty and
 * connection-error states back; albums and artists go through loadPage, which chains calls by
 * offset and keeps the latest Call in mCall so onDestroy can cancel it. showEmpty serves both
 * paths and does nothing until a view and a context exist.
 */
package com.beldetia.radio.mobile.app.mari.artist.moreInfo;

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
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.AlbumListAdapter;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.SimilarArtistCircleAdapter;
import com.beldetia.radio.mobile.app.mari.view.recyclerview.GridAutofitLayoutManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The full list behind one "more" button of the artist page: top tracks (type 1, paged while
 * scrolling), albums (type 2) or similar artists (type 3); albums and artists are read page by
 * page until the server reports no more.
 */
public class ArtistMoreInfoFragment extends BaseFragment {
    private static final String EXTRA_ARTIST_ID = "artist_id";
    private static final String EXTRA_TYPE = "type";
    private static final int TYPE_TRACKS = 1;
    private static final int TYPE_ALBUMS = 2;
    /**
     * Page size for albums and artists; the next offset grows by the count actually returned, not
     * by this size.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Raw type, so one field holds the tracks, album or artist adapter.
     */
    private ListAdapter mAdapter;
    private ArtistService mService;
    private Call<DataListModel> mCall;
    private String mArtistId;
    private int mType;
    private View mViewNoContent;
    private ImageView mImgEmpty;
    private TextView mTxtEmpty;

    public static ArtistMoreInfoFragment newInstance(String artistId, int type) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ARTIST_ID, artistId);
        args.putInt(EXTRA_TYPE, type);
        ArtistMoreInfoFragment fragment = new ArtistMoreInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArtistId = getArguments() == null ? "" : getArguments().getString(EXTRA_ARTIST_ID, "");
        // Without arguments the page shows top tracks.
        mType = getArguments() == null ? TYPE_TRACKS : getArguments().getInt(EXTRA_TYPE, TYPE_TRACKS);
        mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());
        if (mType == TYPE_TRACKS) {
            mAdapter = new MoreTopTrackAdapter(getBaseActivity(), mArtistId);
            ((MoreTopTrackAdapter) mAdapter).initData();
        } else {
            // Any type other than 1 or 2, not only 3, gives similar artists.
            mAdapter = mType == TYPE_ALBUMS ? new AlbumListAdapter(getBaseActivity()) : new SimilarArtistCircleAdapter(getBaseActivity());
            // Loading starts before onCreateView, so an early page fills the adapter alone and
            // showEmpty's null check skips the empty view.
            loadPage(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_artist_top_tracks, container, false);
        mViewNoContent = v.findViewById(R.id.view_no_content);
        mImgEmpty = v.findViewById(R.id.img_empty);
        mTxtEmpty = v.findViewById(R.id.text_empty);
        RecyclerView rvContent = v.findViewById(R.id.rv_content);
        // Tracks get one column; albums and artists a grid sized from the
        // recyclerview_grid_row_width dimension.
        LinearLayoutManager layoutManager = mType == TYPE_TRACKS ? new LinearLayoutManager(getContext())
                : new GridAutofitLayoutManager(getContext(), getResources().getDimensionPixelSize(R.dimen.recyclerview_grid_row_width));
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(mAdapter);
        if (mType == TYPE_TRACKS) {
            MoreTopTrackAdapter adapter = (MoreTopTrackAdapter) mAdapter;
            adapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
                @Override
                public void onLoadFinish() {
                    mViewNoContent.setVisibility(View.GONE);
                }

                @Override
                public void onEmpty() {
                    showEmpty(R.drawable.no_content, R.string.no_content_yet);
                }

                @Override
                public void onConectionError() {
                    showEmpty(R.drawable.no_connection, R.string.no_connection);
                }
            });
            // Only tracks page on scroll; the listener is an inner class of the adapter, so it
            // loads into that adapter.
            rvContent.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        }
        return v;
    }

    /**
     * Appends one page of albums or similar artists and asks for the next one while the server
     * says there is more.
     */
    private void loadPage(final int offset) {
        Call<DataListModel> call = mType == TYPE_ALBUMS ? mService.getAlbums(mArtistId, offset, PAGE_SIZE)
                : mService.getSimilarArtist(mArtistId, offset, PAGE_SIZE);
        // Each chained page replaces the stored call, so onDestroy cancels the one in flight.
        mCall = call;
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                // A non-2xx answer or a missing body goes the same way as a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                // Raw list: albums or artists depending on which call ran, added without a type
                // check.
                List items = response.body().getDataList();
                mAdapter.add(items);
                Boolean hasNext = response.body().getHasNext();
                // A null hasNext counts as no more, and an empty page also stops the chain. Pages
                // of 30 with hasNext true request offset 30, then 60.
                if (hasNext != null && hasNext && !items.isEmpty()) {
                    loadPage(offset + items.size());
                } else if (mAdapter.getItemCount() == 0) {
                    showEmpty(R.drawable.no_content, R.string.no_content_yet);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                // A cancel from onDestroy lands here and is ignored, so no view is touched.
                if (call.isCanceled()) return;
                // A failure after some pages keeps what was loaded and shows no error.
                if (mAdapter.getItemCount() == 0) {
                    showEmpty(R.drawable.no_connection, R.string.no_connection);
                }
            }
        });
    }

    /** Shows the empty view, when the page has a view, with the given picture and text. */
    private void showEmpty(int drawable, int text) {
        // Guards a load that finishes before onCreateView or after the fragment has lost its
        // context.
        if (mViewNoContent == null || getContext() == null) return;
        mViewNoContent.setVisibility(View.VISIBLE);
        mImgEmpty.setImageResource(drawable);
        mTxtEmpty.setText(text);
    }

    @Override
    public String getFragmentTitle(Context context) {
        if (mType == TYPE_TRACKS) return context.getString(R.string.fragment_artist_top_tracks);
        if (mType == TYPE_ALBUMS) return context.getString(R.string.fragment_artist_albums);
        // Any type that is not tracks or albums gets the similar-artist title.
        return context.getString(R.string.fragment_artist2_similarArtist);
    }

    @Override
    public void onDestroy() {
        // mCall stays null for the tracks type, since only loadPage sets it.
        if (mCall != null) mCall.cancel();
        super.onDestroy();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }
}
