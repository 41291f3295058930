/*
 * Loads an artist's top tracks page by page from ArtistService into an endless-scroll list and
 * binds each track as a three-line row. onLoadMore asks for up to 15 tracks starting after the
 * ones already loaded. A successful response is handed to onLoadFinished; an error status or
 * network failure clears the loading flag and calls errorConnection. Tapping a row tags every
 * loaded track with a source type and the artist id, then passes the whole loaded list and the
 * tapped position to the activity's Play. A long press or the more button both call the track's
 * own onLongClick with the activity.
 */
package com.beldetia.radio.mobile.app.mari.artist.moreInfo;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreTopTrackAdapter extends EndlessScrollAdapter<Music, Row3Line> {

    private BaseActivity mActivity;
    private String mArtistId;
    private int mOffset;
    /**
     * Page size sent as the limit on every request.
     */
    private int mLimit = 15;

    public MoreTopTrackAdapter(BaseActivity activity, String artistId){
        mActivity = activity;
        mArtistId = artistId;

    }


    @Override
    public void onLoadMore(int page, int totalItemCount) {
        // The offset is the number of items already loaded, and the page argument is ignored. With
        // 30 items loaded, the request asks for up to 15 tracks starting at 30.
        mOffset = totalItemCount;

        ServiceGenerator.createServiceWithAuth(ArtistService.class, mActivity)
                .getTopMusics(mArtistId, mOffset, mLimit)
                .enqueue(new Callback<DataListModel>() {
                    @Override
                    public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                        if (response.isSuccessful()){
                            // The body is assumed non-null whenever the status is successful.
                            List<Music> musics = response.body().getDataList();
                            onLoadFinished(musics);
                        } else {
                            // onLoadFinished is not reached on this path, so the loading flag is
                            // cleared here instead.
                            setLoading(false);
                            Timber.e("Failed to add musics: %d %s", response.code(), response.errorBody());
                            errorConnection();
                        }

                    }

                    @Override
                    public void onFailure(Call<DataListModel> call, Throwable t) {
                        setLoading(false);
                        Timber.e("Failed load musics: %s", t.getMessage());
                        errorConnection();
                    }
                });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        Row3Line viewHolder = new Row3Line(parent);
        // These three views are hidden once, when the holder is created, because onBindViewHolder
        // never sets them.
        viewHolder.mSubtitleBottom.setVisibility(View.GONE);
        viewHolder.icnSubtitleBottom.setVisibility(View.GONE);
        viewHolder.imgOffline.setVisibility(View.GONE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {

        // The row is made visible again on every bind, whatever state it was recycled in.
        holder.itemView.setVisibility(View.VISIBLE);

        final Music musics = get(position);
        holder.mTitle.setText(musics.getName());
        // getAlbum must return non-null for every track, or binding throws.
        holder.mSubtitleUpper.setText(musics.getAlbum().getName());
        String coverArt = musics.getCoverImageSmall();
        PlaceholderUtil.into(holder.mImg.getContext(), musics.getPlaceholder(), coverArt, holder.mImg);
        Glide.with(mActivity).load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built at click time from getAll, so it also includes pages loaded
                // after this row was bound.
                List<PlayableModel> list = new ArrayList<>();
                for (Music music : getAll()) {
                    // This changes the Music objects held by the adapter itself, not copies of
                    // them.
                    music.setSourceContentType("Album");
                    music.setSourceContentId(mArtistId);
                    list.add(music);
                }

                // An empty list is never passed to Play.
                if (list.size() > 0) {
                    // position is the value captured when this row was bound.
                    mActivity.Play(list, position);
                }
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also run.
                musics.onLongClick(mActivity);
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musics.onLongClick(mActivity);
            }
        });

    }
}
