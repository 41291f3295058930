/*
 * Shows artists similar to one artist in a three-column grid, fetched through
 * ArtistService.getSimilarArtist. onCreate reads the artist id from the arguments and creates the
 * adapter there, so the adapter and its loaded items outlive view recreation. onCreateView wires
 * the grid and the adapter's load-state listener. That listener toggles the empty placeholder with
 * a no-content or no-connection image, and a request is issued only while mContentLoaded is false.
 * onDestroyView cancels any pending request, and the callback ignores canceled failures.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.SimilarArtistCircleAdapter;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarArtistFragment extends BaseFragment {

    /**
     * Argument key for the artist id; newInstance writes it and onCreate reads it.
     */
    public static final String EXTRA_ARTIST_ID = "artist_id";
    private String mArtistId;
    private SimilarArtistCircleAdapter mAdapter;
    /**
     * Last issued request, kept so onDestroyView can cancel it.
     */
    Call <DataListModel> artistCall;
    /**
     * Set only after a successful response, so a failed or canceled load is retried the next time
     * the view is created.
     */
    private boolean mContentLoaded;

    View noContentView;
    ImageView imgEmpty;
    TextView txtEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_artist_top_tracks, container, false);

        noContentView = v.findViewById(R.id.view_no_content);
        imgEmpty = (ImageView) v.findViewById(R.id.img_empty);
        txtEmpty = (TextView) v.findViewById(R.id.text_empty);

        RecyclerView rvContent = (RecyclerView) v.findViewById(R.id.rv_content);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        // mAdapter already exists here because onCreate runs before onCreateView.
        rvContent.setAdapter(mAdapter);
        rvContent.setLayoutManager(mlayoutManager);

        // Set again on each view creation, so the callbacks refer to the current view's
        // placeholder widgets.
        mAdapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                noContentView.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                noContentView.setVisibility(View.VISIBLE);
                // requireNonNull throws if the fragment is detached when the adapter reports its
                // state.
                Glide.with(Objects.requireNonNull(getContext()))
                        .load(R.drawable.no_content)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_content_yet));
            }

            @Override
            public void onConectionError() {
                noContentView.setVisibility(View.VISIBLE);
                Glide.with(Objects.requireNonNull(getContext()))
                        .load(R.drawable.no_connection)
                        .into(imgEmpty);
                txtEmpty.setText(getString(R.string.no_connection));
            }
        });
        // A newly created view issues a request only until the adapter has received the content.
        if (!mContentLoaded) {
            loadContent();
        }
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the id null, and it is passed to the request as is.
        mArtistId = getArguments() != null ? getArguments().getString(EXTRA_ARTIST_ID) : null;
        // Created here rather than in onCreateView, so fetched artists survive view destruction.
        mAdapter = new SimilarArtistCircleAdapter(getBaseActivity());
    }

    @Override
    public void onDestroyView() {
        if (artistCall != null) {
            // Canceling makes Retrofit call onFailure with isCanceled true. loadContent returns
            // early in that case, so no destroyed view is touched.
            artistCall.cancel();
        }
        super.onDestroyView();
    }

    private void loadContent() {
        ArtistService mService = ServiceGenerator.createServiceWithAuth(ArtistService.class, getContext());
        // Requests similar artists with the fixed arguments 0 and 5; this fragment makes no
        // further paged requests.
        artistCall = mService.getSimilarArtist(mArtistId,0,5);
        artistCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if(response.isSuccessful()) {
                    DataListModel dataListModel = response.body();
                    // The raw list is appended to the adapter, and the placeholder is hidden here
                    // as well as by any listener callback.
                    List artistList = dataListModel.getDataList();
                    mAdapter.add(artistList);
                    mContentLoaded = true;
                    noContentView.setVisibility(View.GONE);
                } else {
                    // An error status only reveals the placeholder; its image and text stay as
                    // last set.
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                noContentView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_artist2_similarArtist);
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void deleteSelected(int index) {
        return;
    }

    public static SimilarArtistFragment newInstance(String artist_id) {

        Bundle args = new Bundle();
        args.putString(EXTRA_ARTIST_ID, artist_id);
        SimilarArtistFragment fragment = new SimilarArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
