/*
 * Lists search results for one query, either across all categories (category 0) or for a single
 * category. The query and category come from the arguments; the adapter requests pages from
 * SearchService and flattens each response into one row list, recording the first row of every
 * group as a section title. The all-category mode loads a single page, while a single category
 * adds an endless-scroll listener that fetches further pages.
 */
package com.beldetia.radio.mobile.app.mari.search.allcategory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.EndlessScrollAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;
import com.beldetia.radio.mobile.app.mari.apiclient.services.SearchService;
import com.beldetia.radio.mobile.app.mari.helper.Mixer;
import com.beldetia.radio.mobile.app.mari.search.RowSearchResultHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results for a query. With no category (0) it shows the first results of every category
 * the server answers with, each under its category title with "see all"; "see all" opens this
 * page again for that one category, which loads further pages on scroll. Tapping a result opens
 * the item (the membership gate of songs applies); its overflow button opens the item's actions.
 */
public class SearchAllResultFragment extends BaseFragment {
    private static final String KEY_QUERY = "query";
    private static final String KEY_CATEGORY = "category";
    /**
     * Page sizes sent to the server: a few rows per category on the overview page, more per page
     * for a single category.
     */
    private static final int LIMIT_ALL = 5;
    private static final int LIMIT_CATEGORY = 20;

    private String query;
    private int category;
    private SearchResultAdapter adapter;
    private TextView tvEmpty;

    public static SearchAllResultFragment newInstance(String query) {
        return newInstance(query, 0);
    }

    /**
     * The fields are also set directly, but onCreate reads them again from the arguments, which
     * are kept when the fragment is recreated.
     */
    private static SearchAllResultFragment newInstance(String query, int category) {
        Bundle args = new Bundle();
        args.putString(KEY_QUERY, query);
        args.putInt(KEY_CATEGORY, category);
        SearchAllResultFragment fragment = new SearchAllResultFragment();
        fragment.setArguments(args);
        fragment.query = query;
        fragment.category = category;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString(KEY_QUERY, "");
        category = getArguments().getInt(KEY_CATEGORY, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_result, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty_search);
        RecyclerView rvResult = view.findViewById(R.id.rv_search_result);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvResult.setLayoutManager(layoutManager);

        adapter = new SearchResultAdapter(getBaseActivity());
        // The listener toggles one text view: hidden after a load, or showing the no-result or
        // network message.
        adapter.setOnLoadFinishState(new EndlessScrollAdapter.onLoadFinishState() {
            @Override
            public void onLoadFinish() {
                tvEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onEmpty() {
                tvEmpty.setText(R.string.search_no_result);
                tvEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConectionError() {
                tvEmpty.setText(R.string.network_failure);
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
        rvResult.setAdapter(adapter);
        // Category 0 marks the data as complete up front, so only one request is made and no
        // scroll listener is added; a single category pages on scroll.
        if (category == 0) {
            adapter.onNoMoreData();
        } else {
            rvResult.addOnScrollListener(adapter.new EndlessScrollListener(layoutManager));
        }
        getBaseActivity().hideKeyBoard();
        adapter.initData();
        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        String title = context.getString(R.string.search_result_title, query);
        // A single-category title appends that category's search string in parentheses.
        return category == 0 ? title : title + " (" + ModelContract.getSearchString(category) + ")";
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
        removeCallbackFinishLoad(adapter);
    }

    /**
     * Rows of every result group in server order; mTitles holds the section title of each group's
     * first row (all-category page only).
     */
    private class SearchResultAdapter extends EndlessScrollAdapter<ModelWithAction, RowSearchResultHolder> {
        private final BaseActivity activity;
        private final SearchService searchService;
        /**
         * Keyed by the adapter position of a group's first row. It is filled only on the
         * all-category page, so a single-category list never shows section headers.
         */
        private final Map<Integer, String> mTitles = new HashMap<>();

        SearchResultAdapter(BaseActivity activity) {
            this.activity = activity;
            searchService = ServiceGenerator.createServiceWithAuth(SearchService.class, activity);
        }

        @Override
        public void onLoadMore(int page, int totalItem) {
            // totalItem is sent as the offset and the limit as the page size; for example,
            // totalItem 20 on a single category asks for at most 20 rows starting at 20.
            int limit = category == 0 ? LIMIT_ALL : LIMIT_CATEGORY;
            searchService.search(query, ModelContract.getSearchString(category), totalItem, limit)
                    .enqueue(new Callback<List<SearchResult>>() {
                        @Override
                        public void onResponse(Call<List<SearchResult>> call, Response<List<SearchResult>> response) {
                            // An error status or a missing body is reported the same way as a
                            // network failure.
                            if (!response.isSuccessful() || response.body() == null) {
                                errorConnection();
                                return;
                            }
                            List<ModelWithAction> items = new ArrayList<>();
                            for (SearchResult result : response.body()) {
                                List dataList = result.getDataList();
                                // Groups with no data are skipped and get no section title.
                                if (dataList == null || dataList.isEmpty()) continue;
                                if (category == 0) {
                                    // The key is the rows already in the adapter plus the rows
                                    // gathered so far from this response; on an empty adapter,
                                    // groups of 3 and 2 rows get keys 0 and 3.
                                    mTitles.put(getItemCount() + items.size(),
                                            ((ModelWithAction) dataList.get(0)).getContentTypeString());
                                }
                                for (Object item : dataList) {
                                    items.add((ModelWithAction) item);
                                }
                            }
                            // A short page ends paging: 13 rows against a limit of 20 means no
                            // further request. On the all-category page, the limit is compared
                            // with the total of all groups.
                            if (items.size() < limit) {
                                onNoMoreData();
                            }
                            onLoadFinished(items);
                        }

                        @Override
                        public void onFailure(Call<List<SearchResult>> call, Throwable t) {
                            errorConnection();
                        }
                    });
        }

        @NonNull
        @Override
        public RowSearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The done/remove view and both subtitle icons are hidden once per holder; binding
            // never shows them, so recycled holders stay hidden.
            RowSearchResultHolder holder = new RowSearchResultHolder(parent);
            holder.viewDoneRemove.setVisibility(View.GONE);
            holder.icnSubtitleUpper.setVisibility(View.GONE);
            holder.icnSubtitleBottom.setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RowSearchResultHolder holder, int position) {
            ModelWithAction model = get(position);
            // Every bound model is tagged with the search source before its lines, click or
            // actions are used.
            model.setSourceContentId(" ");
            model.setSourceContentType("Search");
            List<CharSequence> lines = model.getSearchLines(activity);
            holder.mTvTitle.setText(lines.get(0));
            holder.mTvSubtitle1.setText(lines.get(1));
            holder.mTvSubtitle2.setText(lines.get(2));
            holder.viewSubBot.setVisibility(lines.get(2).length() > 0 ? View.VISIBLE : View.GONE);
            // Clearing any earlier Glide request on the recycled image view keeps a previous row's
            // cover from landing on this one.
            Glide.with(activity).clear(holder.mCoverImage);
            PlaceholderUtil.into(activity, model.getPlaceholder(), model.getCoverImageMedium(), holder.mCoverImage);
            holder.imgOffline.setVisibility(model.onOffline() ? View.VISIBLE : View.GONE);
            // Listeners are replaced on every bind, so a recycled row never opens the item it
            // showed before.
            holder.mLayout.setOnClickListener(v -> open(model));
            holder.mBtnMore.setOnClickListener(v -> model.onLongClick(activity));

            String title = mTitles.get(position);
            // Set in both directions because a recycled holder may still show another row's
            // header.
            holder.mLayoutSectionTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
            if (title != null) {
                holder.mTvSectionTitle.setText(title);
                // "See all" shows only when the title maps to a positive category, and it opens
                // this fragment for that category.
                holder.btnSeeAll.setVisibility(ModelContract.getCategoryInt(title) > 0 ? View.VISIBLE : View.GONE);
                holder.btnSeeAll.setOnClickListener(v -> activity.startFragment(
                        newInstance(query, ModelContract.getCategoryInt(title))));
            }
            // The separator is hidden on the row before a new group's header and on the last row:
            // with headers at 0 and 3 and five rows, rows 2 and 4 have none.
            holder.mSeparator.setVisibility(!mTitles.containsKey(position + 1) && position != getItemCount() - 1
                    ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens the item; a song tapped by a free or basic member gets a mix instead, as in the
         * curation lists.
         */
        private void open(ModelWithAction model) {
            // Membership is read at tap time, so a change of package applies without rebinding.
            String packageType = AuthenticationUtils.getMembership(activity).getPackageType();
            if (ModelContract.getCategoryInt(model.getContentTypeString()) == 1
                    && ("free".equals(packageType) || "basic".equals(packageType))) {
                Mixer.get(activity, model.getId());
            } else {
                model.onClick(activity);
            }
        }
    }
}
