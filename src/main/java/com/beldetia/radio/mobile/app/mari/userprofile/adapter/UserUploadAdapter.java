/*
 * Pages through a user's uploads and shows each one as a three-line row with cover image, title
 * and owner username. onLoadMore turns the count already loaded into the offset of a request for
 * up to mLimit (15) uploads, and a shorter reply closes paging. Tapping a row passes the upload, a
 * copy of every loaded item and the row's position to the upload's own onClick. A long press or
 * the more button opens the upload's long-click handling.
 */
package com.beldetia.radio.mobile.app.mari.userprofile.adapter;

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
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AccountsService;
import com.beldetia.radio.mobile.app.mari.home.curation.viewholder.Row3Line;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class UserUploadAdapter extends EndlessScrollAdapter<Upload, Row3Line> {

    private BaseActivity mActivity;
    private AccountsService mService;
    private String mUserId;
    /**
     * Serves as both the request limit and the end-of-data threshold: a reply with fewer items
     * than this ends paging.
     */
    private int mLimit = 15;
    /**
     * Offset of the latest request, set from actualCount before each call.
     */
    private int mOffset;
    private static final int ITEM_PER_PAGE = 30;

    public UserUploadAdapter(BaseActivity context, String useridParam) {
        super();
        mActivity = context;
        mUserId = useridParam;
        mService = ServiceGenerator.createServiceWithAuth(AccountsService.class, mActivity);
    }


    @Override
    public void onLoadMore(int maxCount, int actualCount) {
        mOffset = actualCount;
        Call<DataListModel> call = mService.getAcountUploads(mUserId, mOffset, mLimit);

        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    List list = response.body().getDataList();
                    onLoadFinished(list);
                    // With mLimit at 15, a reply of 15 keeps paging open, while a reply of 9 or 0
                    // calls onNoMoreData.
                    if (response.body().getDataList().size() < mLimit) {
                        onNoMoreData();
                    }
                } else {
                    // Loading is cleared before the error is reported, on both the error-status
                    // path and the transport-failure path.
                    setLoading(false);
                    Timber.e("Failed to add useruploads: %d %s", response.code(), response.errorBody());
                    errorConnection();
                }
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                setLoading(false);
                Timber.e("Failed load useruploads: %s", t.getMessage());
                errorConnection();
            }
        });
    }

    @Override
    public Row3Line onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bottom subtitle, its icon and the offline marker are hidden when the holder is
        // created; binds never touch them, so they stay hidden on reuse.
        Row3Line uploadRow = new Row3Line(parent);
        uploadRow.mSubtitleBottom.setVisibility(View.GONE);
        uploadRow.icnSubtitleBottom.setVisibility(View.GONE);
        uploadRow.imgOffline.setVisibility(View.GONE);
        return uploadRow;
    }

    @Override
    public void onBindViewHolder(Row3Line holder, final int position) {
        final Upload upload = get(position);
        holder.mTitle.setText(upload.getName());
        // Each upload must carry an owner, since getOwner is dereferenced directly.
        holder.mSubtitleUpper.setText(upload.getOwner().getUsername());
        String thumbnail = upload.getCoverImageSmall();
        PlaceholderUtil.into(holder.mImg.getContext(), upload.getPlaceholder(), thumbnail, holder.mImg);
        // The upper subtitle icon is a fixed drawable loaded through Glide and tinted with the
        // secondary dark text colour on every bind.
        Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        holder.icnSubtitleUpper.setColorFilter(mActivity.getResources().getColor(R.color.secondary_dark_text));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy is taken at click time from getAll, so it holds every item loaded so
                // far; the position is the one captured when this row was bound.
                ArrayList<PlayableModel> dataList = new ArrayList<>(getAll());
                upload.onClick(mActivity, dataList, position, true);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                upload.onLongClick(mActivity);
                return true;
            }
        });

        // The more button triggers the same handling as a long press on the row.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload.onLongClick(mActivity);
            }
        });

        // The row is made visible on every bind.
        holder.layout.setVisibility(View.VISIBLE);
    }
}
