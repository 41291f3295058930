/*
 * Displays paged search results as selectable rows for building a playlist. Each page request from
 * onLoadMore calls SearchService with the current query, the search string for mCategory, the
 * offset and 100 records. mCallback passes the returned list to onLoadFinished and reports finish,
 * empty or connection error to mOnLoadFinishState. Binding a row highlights query matches in its
 * three text lines, loads its cover and type icons, and shows done or add depending on whether the
 * model is in the shared mSelectedItems list. A tap toggles that membership before the listener is
 * told, and section headers and separators follow the positions keyed in mTitles.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;
import com.beldetia.radio.mobile.app.mari.apiclient.services.SearchService;
import com.beldetia.radio.mobile.app.mari.search.RowSearchResultHolder;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class NewPlaylistSearchSingleAdapter extends EndlessScrollAdapter<ModelWithAction, RowSearchResultHolder> {
    /**
     * Told of every row tap, after mSelectedItems has been toggled for that row.
     */
    private NewPlaylistMoreContentAdapter.OnItemSelectedListener mListener;
    /**
     * Page size sent as the limit of each search request.
     */
    private int mNbRecordPerLoad = 100;
    private SearchService mSearchService;
    private String mQuery;
    private int mCategory;
    private int mHighlightedTextColor;
    private BaseActivity mActivity;
    private Map<Integer, Boolean> hasMore;
    /**
     * List passed in by the caller and changed in place by row taps, so the caller sees the same
     * selection; membership decides whether a row shows done or add.
     */
    private List<ModelWithAction> mSelectedItems;
    /**
     * Maps an adapter position to the section header shown above that row; the row just before a
     * key hides its separator.
     */
    private Map<Integer, String> mTitles;
    private final String TEXT_TOP_RESULT = "Top Results";

    public NewPlaylistSearchSingleAdapter(String query, BaseActivity activity, NewPlaylistMoreContentAdapter.OnItemSelectedListener listener,
                                          List<ModelWithAction> selectedItems) {
        mSearchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        mQuery = query;
        // Color of the ForegroundColorSpan applied to matched query text.
        mHighlightedTextColor = ContextCompat.getColor(activity, R.color.watermelon);
        mActivity = activity;
        mTitles = new HashMap<>();
        hasMore = new HashMap<>();
        mListener = listener;
        mSelectedItems = selectedItems;
    }

    private Callback<List<SearchResult>> mCallback = new Callback<List<SearchResult>>() {
        @Override
        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
            Log.d("lklklklk", "onResponse: " + response.code());
            if (response.isSuccessful()) {
                List results = null;
                // Takes the data list of the first SearchResult, or of the second when the first
                // has none; an empty body list ends paging with an empty page and onNoMoreData.
                if (response.isSuccessful() && response.body().size() > 0) {
                    if (response.body().get(0).getDataList() != null) {
                        results = response.body().get(0).getDataList();
                    } else if (response.body().size() > 1) {
                        results = response.body().get(1).getDataList();
                    }
                    onLoadFinished(results);
                } else {
                    onLoadFinished(new ArrayList<>());
                    onNoMoreData();
                }
                // Checked after the page is added, so getItemCount includes it: zero items after a
                // load reports empty rather than finished.
                if (mOnLoadFinishState != null) {
                    if (getItemCount() > 0) {
                        mOnLoadFinishState.onLoadFinish();
                    } else {
                        mOnLoadFinishState.onEmpty();
                    }
                }
            } else {
                // Reading the error body can throw, in which case only the status code is logged.
                try {
                    Timber.e("SearchResultAdapter get error code: %d %s", response.code(),
                            response.errorBody().string());
                } catch (Exception e) {
                    Timber.e("SearchResultAdapter get error code: %d", response.code());
                }
                if (mOnLoadFinishState != null) {
                    mOnLoadFinishState.onConectionError();
                }
            }
        }

        // A network failure only shows a toast; mOnLoadFinishState is not told, unlike a
        // non-success status.
        @Override
        public void onFailure(Call<List<SearchResult>> call, Throwable t) {
            Toast.makeText(mActivity, mActivity.getString(R.string.network_failure),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The category argument is not used; the category comes from mCategory, set through
     * setCategory. The keyboard is hidden before each page request.
     */
    @Override
    public void onLoadMore(int category, int offset) {
        mActivity.hideKeyBoard();
        mSearchService.search(mQuery, ModelContract.getSearchString(mCategory), offset, mNbRecordPerLoad)
                .enqueue(mCallback);
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    /**
     * Every row shows the done/remove area and hides the more button, since rows here only toggle
     * selection.
     */
    @Override
    public RowSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowSearchResultHolder holder = new RowSearchResultHolder(parent);
        holder.viewDoneRemove.setVisibility(View.VISIBLE);
        holder.mBtnMore.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RowSearchResultHolder holder, final int position) {
        ModelWithAction model = get(position);
        // Tags the model as coming from search before it is shown or selected; this changes the
        // model object itself.
        model.setSourceContentId(" ");
        model.setSourceContentType("Search");
        // getSearchLines must return at least three lines, one per text view, or get throws.
        List<CharSequence> lines = model.getSearchLines(mActivity);
        holder.mTvTitle.setText(highlight(lines.get(0)));
        holder.mTvSubtitle1.setText(highlight(lines.get(1)));
        holder.mTvSubtitle2.setText(highlight(lines.get(2)));
        String imageUrl = model.getCoverImageMedium();
        // Only http or https URLs are loaded; otherwise the pending Glide request is cleared and
        // the drawable removed so a recycled holder does not keep the image of an earlier row.
        if (imageUrl != null
                && (URLUtil.isHttpUrl(imageUrl)
                || URLUtil.isHttpsUrl(imageUrl))) {
            PlaceholderUtil.into(holder.mCoverImage.getContext(),
                    model.getPlaceholder(), imageUrl, holder.mCoverImage);
        } else {
            Glide.with(holder.mCoverImage.getContext()).clear(holder.mCoverImage);
            holder.mCoverImage.setImageDrawable(null);
        }
        if (model.onOffline()) {
            holder.imgOffline.setVisibility(View.VISIBLE);
        } else {
            holder.imgOffline.setVisibility(View.GONE);
        }
        // Both icons are made visible first because a recycled holder may still have them hidden
        // from a previous binding; each type branch then hides what it does not use.
        holder.icnSubtitleUpper.setVisibility(View.VISIBLE);
        holder.icnSubtitleBottom.setVisibility(View.VISIBLE);
        if (model instanceof Music) {
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
            Glide.with(mActivity).load(R.drawable.ic_album_content).into(holder.icnSubtitleBottom);
            holder.viewSubBot.setVisibility(View.VISIBLE);
        } else if (model instanceof Upload) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof RadioContent) {
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        } else if (model instanceof Playlist){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_user_content).into(holder.icnSubtitleUpper);
        }else if (model instanceof Artist){
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }else if (model instanceof Album){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_artist_content).into(holder.icnSubtitleUpper);
        }
        else if (model instanceof Radio){
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
        }
        else if (model instanceof RadioContent){
            holder.viewSubBot.setVisibility(View.GONE);
            Glide.with(mActivity).load(R.drawable.ic_radio_content).into(holder.icnSubtitleUpper);
        }
        else {
            holder.viewSubBot.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
        }

        // contains and remove rely on the models' equals, so an equal object from another response
        // also counts as selected.
        if(mSelectedItems.contains(model)){
            holder.btnDone.setVisibility(View.VISIBLE);
            holder.btnAdd.setVisibility(View.GONE);
        }else{
            holder.btnDone.setVisibility(View.GONE);
            holder.btnAdd.setVisibility(View.VISIBLE);
        }
        // A tap toggles membership, rebinds this row to swap done and add, and then notifies the
        // listener with the model.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedItems.contains(model))
                    mSelectedItems.remove(model);
                else
                    mSelectedItems.add(model);
                notifyItemChanged(position);
                mListener.onItemSelected(model);
            }
        });
        holder.mBtnMore.setVisibility(View.GONE);

        // divider / separator
        if (mTitles.containsKey(position)) {
            holder.mLayoutSectionTitle.setVisibility(View.VISIBLE);
            holder.mTvSectionTitle.setText(mTitles.get(position));
            holder.btnSeeAll.setVisibility(View.GONE);
        } else {
            holder.mLayoutSectionTitle.setVisibility(View.GONE);
        }

        // Example: with a title keyed at 5, row 4 hides its separator, and the last row hides it
        // too, so separators appear only between rows of the same section.
        if (!mTitles.containsKey(position + 1) && position != getItemCount() - 1) {
            holder.mSeparator.setVisibility(View.VISIBLE);
        } else {
            holder.mSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Colors every non-overlapping match of mQuery in input. Matching runs on a copy decomposed to
     * NFD, stripped of combining marks and lowercased, so "Café" becomes "cafe" and query "caf"
     * gives a span from 0 to 3. The query itself is not transformed, so only a query already in
     * that form matches.
     */
    private CharSequence highlight(CharSequence input) {
        // Needed also to stop the loop below: an empty query would match at the same index
        // forever.
        if (mQuery.isEmpty()) {
            return input;
        }
        String text = Normalizer.normalize(input, Normalizer.Form.NFD);
        text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        text = text.toLowerCase();
        int startIndex = text.indexOf(mQuery);
        if (startIndex < 0) {
            return input; // no match
        }
        Spannable result = new SpannableString(input);
        while (startIndex >= 0) {
            // Indices come from the normalized copy, so they are clamped to the length of input
            // before a span is set.
            int start = Math.min(startIndex, input.length());
            int end = Math.min(startIndex + mQuery.length(), input.length());
            result.setSpan(new ForegroundColorSpan(mHighlightedTextColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Search resumes at the end of the last match, so query "aa" in "aaaa" gives spans 0
            // to 2 and 2 to 4.
            startIndex = text.indexOf(mQuery, end);
        }
        return result;
    }
}
