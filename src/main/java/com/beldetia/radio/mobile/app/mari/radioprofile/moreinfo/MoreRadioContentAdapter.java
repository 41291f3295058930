/*
 * Pages a radio's content items from the radio service into three-line rows and starts playback
 * when a row is tapped. The endless-scroll base class drives onLoadMore, which requests one
 * fixed-size page from the index it is given. It hands the list to onLoadFinished and calls
 * onNoMoreData once the server reports no next page. It calls errorConnection on an HTTP error
 * status or a network failure. The click handlers read every loaded item through getAll, so
 * playback covers the whole loaded list.
 */
package com.beldetia.radio.mobile.app.mari.radioprofile.moreinfo;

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
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MoreRadioContentAdapter extends EndlessScrollAdapter<RadioContent, Row3Line> {

    private BaseActivity mActivity;
    /**
     * Page size sent with every request; the offset is the index the base class passes in, so a
     * call with index 30 asks for offset 30 with limit 30.
     */
    private int mLimit = 30;
    private int mOffset;
    private String mRadioId;

    public MoreRadioContentAdapter(BaseActivity activity, String radioId){
        this.mActivity = activity;
        this.mRadioId = radioId;
    }

    @Override
    public void onLoadMore(int groupPosition, int nextIndexToLoad) {
        this.mOffset = nextIndexToLoad;
        // A new authenticated service is built from the stored activity for each page request.
        RadioService servicesRadio = ServiceGenerator.createServiceWithAuth(RadioService.class, mActivity);
        servicesRadio.getRadioContents(mRadioId, mOffset, mLimit).enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List listRadio = response.body().getDataList();
                    onLoadFinished(listRadio);
                    // A missing hasNext flag is treated the same as false, so no further pages are
                    // requested.
                    if (response.body().getHasNext() == null || !response.body().getHasNext()) {
                        onNoMoreData();
                    }
                } else {
                    Timber.e("Failed to add radioContent: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                Timber.e("Failed load radioContent: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // These three views never appear in this list, so they are hidden once when the holder is
        // made, and binding never turns them back on.
        Row3Line v = new Row3Line(parent);
        v.mSubtitleBottom.setVisibility(View.GONE);
        v.icnSubtitleBottom.setVisibility(View.GONE);
        v.imgOffline.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {
        holder.itemView.setVisibility(View.VISIBLE);
        final RadioContent radioContent = get(position);
        holder.mTitle.setText(radioContent.getName());
        holder.mSubtitleUpper.setText(radioContent.getRadio().getName());
        String url = radioContent.getCoverImageSmall();
        PlaceholderUtil.into(holder.mImg.getContext(), radioContent.getPlaceholder(), url, holder.mImg);
        Glide.with(mActivity)
                .load(R.drawable.ic_radio_content)
                .into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each loaded item is stamped in place with source type "Radio" and its own radio
                // id before play. The position captured when this row was bound is the start index
                // in that list.
                List<PlayableModel> listPlayableModel = new ArrayList<>();
                for (RadioContent content : getAll()) {
                    content.setSourceContentType("Radio");
                    content.setSourceContentId(content.getRadioId());
                    listPlayableModel.add(content);
                }
                mActivity.Play(listPlayableModel, position);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                radioContent.onLongClick(mActivity);
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button opens the same item action as a long press.
                radioContent.onLongClick(mActivity);
            }
        });
    }
}
