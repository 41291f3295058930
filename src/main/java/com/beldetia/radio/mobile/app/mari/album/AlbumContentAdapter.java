/*
 * Backs an album screen list that shows the album's tracks, then one header row, then similar
 * albums. Tracks live in the ListAdapter storage and similar albums in a separate list.
 * getItemCount, getItemViewType and get all split positions around the header, which sits at index
 * getMusicCount(). Binding fills a Row3Line layout for both tracks and albums and tags each item
 * with the album id and the source type "Album". A track click passes all stored tracks and the
 * tapped position to the activity's Play. An album click calls the album's onClick, and the more
 * button or a long press calls the item's onLongClick.
 */
package com.beldetia.radio.mobile.app.mari.album;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

public class AlbumContentAdapter extends ListAdapter<ModelWithAction, RecyclerView.ViewHolder> {

    private static final int VIEW_NORMAL = 0;
    private static final int VIEW_SECTION_HEADER = 1;
    private static final int VIEW_ALBUM = 2;

    private BaseActivity mActivity;

    /**
     * Starts empty so that getItemCount and get work before any similar albums arrive.
     */
    private List<Album> mSimilarAlbums = new ArrayList<>();
    private String mAlbumId;

    public AlbumContentAdapter(BaseActivity activity, String albumId){
        this.mActivity = activity;
        this.mAlbumId = albumId;
    }

    /**
     * Counts tracks only, and is also the position of the header row. Example: with 5 tracks,
     * positions 0 to 4 are tracks and 5 is the header.
     */
    public int getMusicCount(){
        return super.getItemCount();
    }


    /**
     * Replaces the list reference and redraws every row, because the positions of the header and
     * of every album row depend on both lists.
     */
    public void setSimilarAlbums(List<Album> similarAlbums){
        this.mSimilarAlbums = similarAlbums;
        notifyDataSetChanged();
    }

    public int getSimilarAlbumCount(){
        return this.mSimilarAlbums.size();
    }

    /**
     * Appends to the base track storage. Because similar albums come after the tracks, the header
     * and every album row move down by the number of tracks added.
     */
    public void addMusic(List<ModelWithAction> list) {
        super.add(list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type from getItemViewType. Track rows and similar-album rows both use
        // Row3Line; only the header gets its own holder.
        switch (i){
            case VIEW_SECTION_HEADER:
                return new SimilarAlbumHeaderViewHolder(viewGroup);

            case VIEW_ALBUM:
                return new Row3Line(viewGroup);

            default:
                return new Row3Line(viewGroup);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // tracks first, then one header row, then the similar albums
        if(position < getMusicCount()){
            return VIEW_NORMAL;
        }else if(position > getMusicCount()){
            return VIEW_ALBUM;
        }else{
            return VIEW_SECTION_HEADER;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Holders are recycled, so visibility is reset on every bind.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        // The header has no model (get returns null at that position), so it must be handled
        // before get is called.
        if(getItemViewType(position)==VIEW_SECTION_HEADER){
            // do bind header
            SimilarAlbumHeaderViewHolder holder = (SimilarAlbumHeaderViewHolder) viewHolder;
            holder.mText.setText(this.mActivity.getString(R.string.fragment_album_similar_album));

            holder.mText.setTextColor(this.mActivity.getTextColor());

        }else {
            final Row3Line holder = (Row3Line) viewHolder;

            final ModelWithAction e = get(position);
            // Tags the item as coming from this album, whether it is a track or a similar album.
            e.setSourceContentId(this.mAlbumId);
            e.setSourceContentType("Album");

            // Expects getLines() to hold at least two entries: the first is the title and the
            // second the upper subtitle.
            holder.mTitle.setText(e.getLines().get(0));
            holder.mSubtitleUpper.setText(e.getLines().get(1));

            if (e instanceof Music) {
                final Music music = (Music) e;
                holder.mImg.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(music.getCoverImageMedium())
                        .apply(new RequestOptions().centerCrop())
                        .into(holder.mImg);

                music.setSourceContentType("Album");
                music.setSourceContentId(this.mAlbumId);

                if(e.onOffline()) {
                    holder.imgOffline.setVisibility(View.VISIBLE);
                } else {
                    holder.imgOffline.setVisibility(View.GONE);

                }

                holder.viewSubBot.setVisibility(View.VISIBLE);

                Glide.with(mActivity)
                        .load(R.drawable.ic_album_content)
                        .into(holder.icnSubtitleBottom);

                // Reads the nested album's name, so every track shown here must carry an album
                // object.
                holder.mSubtitleBottom.setText(music.getAlbum().getName());

                Glide.with(mActivity)
                        .load(R.drawable.ic_artist_content)
                        .into(holder.icnSubtitleUpper);
                holder.icnSubtitleUpper.setVisibility(View.VISIBLE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built at click time, so it holds the tracks present when tapped. The
                        // captured position is the start index; since tracks occupy positions from
                        // 0, it equals the tapped track's index among them.
                        List<PlayableModel> modelList = new ArrayList<>();
                        for (ModelWithAction action : getAll()) {
                            action.setSourceContentType("Album");
                            action.setSourceContentId(mAlbumId);
                            modelList.add((PlayableModel) action);
                        }
                        if (!modelList.isEmpty()) {
                            mActivity.Play(modelList, position);
                        }
                    }
                });

                holder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        music.onLongClick(mActivity);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        music.onLongClick(mActivity);
                        return true;
                    }
                });


            } else if (e instanceof Album) {
                final Album album = (Album) e;
                holder.imgOffline.setVisibility(View.GONE);
                holder.mImg.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(album.getCoverImageMedium())
                        .apply(new RequestOptions().centerCrop())
                        .into(holder.mImg);


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album.onClick(mActivity);
                    }
                });
                holder.imgMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album.onLongClick(mActivity);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        album.onLongClick(mActivity);
                        return true;
                    }
                });
            }
            // Runs after either branch, so tracks and albums share a transparent background and
            // the activity's text color.
            holder.setBackgroundColor(Color.TRANSPARENT);
            holder.setTextColor(mActivity.getTextColor());
        }


    }

    @Override
    public int getItemCount() {
        // Tracks plus similar albums plus one header row, so the header is counted even when there
        // are no similar albums. Example: 4 tracks and 2 albums give 7 rows.
        return super.getItemCount() + mSimilarAlbums.size() + 1;
    }


    @Override
    public ModelWithAction get(int pos) {

        if (pos < getMusicCount()) {
            return super.get(pos);
        } else if (pos > getMusicCount()) {
            // Subtracts the track count and the single header. Example: with 4 tracks, position 6
            // maps to similar album index 1.
            return mSimilarAlbums.get(pos - getMusicCount() - 1);
        } else {
            Log.d("Adapter", "Cannot get header");
            // Null only at the header position, which binding never passes to get.
            return null;
        }
    }
}
