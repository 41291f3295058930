package com.beldetia.radio.mobile.app.mari.apiclient;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

import java.util.List;

/**
 * Paged list adapter. A null item stands for the progress bar row, and the scroll listener asks
 * for the next page near the end.
 */
public abstract class EndlessScrollAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    private int visibleThreshold = 5; //Remaining items before loading more
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so scrolling cannot request a page before the first load lands.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;
    private boolean mFirstLoad;
    private boolean noMoreData = false;
    FirstLoadFinishedListener mFirstLoadFinishedListener;

    public static final int LAYOUT_DEFAULT = 177; //Default item layout type
    public static final int LAYOUT_LOADMORE = 465; //Loading bar layout type


    public int getCurrentPage() {
        return currentPage;
    }

    public int getPreviousTotalItemCount() {
        return previousTotalItemCount;
    }

    /**
     * Init data to adapter
     */
    public void initData() {
        mFirstLoad = true;
        // The first request is page 0 with no items yet.
        onLoadMore(0, 0);
    }

    /**
     * Refresh the current list and request new data from server
     */
    public void refresh() {
        this.clearAll();
        // Cleared so scrolling can request pages again. currentPage is reset by the scroll
        // listener once it sees the shorter list.
        noMoreData = false;
        initData();
    }

    public void onNoMoreData() {
        noMoreData = true;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void addProgressBarOnBottom() {
        //Insert progress bar fake item
        this.add((T) null);
    }

    /**
     * On every data loaded from server, remove the progress bar item at the end of list
     * and append the new items.
     *
     * @param newItems data loaded
     */
    public void onLoadFinished(List<T> newItems) {
        // Non-null items are cast to BaseModel here, so other item types throw ClassCastException.
        if (getItemCount() > 0 && (get(getItemCount() - 1) == null || ((BaseModel) get(getItemCount() - 1)).isLoadingItem())) { //Last item is progress bar fake item
            remove(getItemCount() - 1); //Remove progress bar fake item
        }
        //Add new items to last
        add(newItems);
        if (mFirstLoad) {
            // newItems must be non-null on a first load because its size is read.
            previousTotalItemCount = newItems.size(); //Store unique item count
            loading = false; //Loading done
            if (mFirstLoadFinishedListener != null) {
                mFirstLoadFinishedListener.onFirstLoadFinished();
            }
            // The flag clears after the first load whether or not a listener is attached.
            mFirstLoad = false; //First load done
        }
        if (mOnLoadFinishState != null) {
            if (getItemCount() > 0) {
                mOnLoadFinishState.onLoadFinish();
            } else mOnLoadFinishState.onEmpty();
        }
    }

    /**
     * Returns the loading bar layout type for null items, otherwise the default layout type.
     */
    @Override
    public int getItemViewType(int position) {
        return get(position) == null ? LAYOUT_LOADMORE : LAYOUT_DEFAULT;
    }

    public FirstLoadFinishedListener getFirstLoadFinishedListener() {
        return mFirstLoadFinishedListener;
    }

    public void setFirstLoadFinishedListener(FirstLoadFinishedListener newFirstLoadFinishedListener) {
        this.mFirstLoadFinishedListener = newFirstLoadFinishedListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A connection error is reported only for an empty list. Otherwise the items already shown are
     * treated as a finished load.
     */
    public void errorConnection() {
        if (mOnLoadFinishState != null) {
            if (getItemCount() > 0) {
                mOnLoadFinishState.onLoadFinish();

            } else mOnLoadFinishState.onConectionError();
        }
    }

    /**
     * This callback is called if the listener is attached,
     * after the first load from {@link #initData() initData}.
     */
    public interface FirstLoadFinishedListener {
        void onFirstLoadFinished();
    }

    /**
     * Abstract method that should request data to server.
     * Triggered by {@link #initData() initData} and by the {@link EndlessScrollListener} on scrolling.
     *
     * @param page      Requested page that should be loaded
     * @param totalItem Current item count
     */
    public abstract void onLoadMore(int page, int totalItem);


    /**
     * Custom {@link RecyclerView.OnScrollListener} that loads more data near the end of the list
     */
    public class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private LinearLayoutManager mLayoutManager;

        public EndlessScrollListener(@NonNull LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        public EndlessScrollListener(@NonNull GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            //Threshold should reflect how many columns there are
            visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int totalItemCount = mLayoutManager.getItemCount();
            int lastVisibleItemPosition = 0;
            if (mLayoutManager instanceof GridLayoutManager)
                lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            else if (mLayoutManager instanceof LinearLayoutManager)
                lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            Log.e("onScrolled", "dx: " + dx + ", dy: " + dy + ", totalItemCount: " + totalItemCount + ", lastVisibleItemPosition: " + lastVisibleItemPosition);

            // If the total item count shrank, assume the list was invalidated and reset counters
            if (totalItemCount < previousTotalItemCount) {
                EndlessScrollAdapter.this.currentPage = startingPageIndex;
                EndlessScrollAdapter.this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    EndlessScrollAdapter.this.loading = true;
                }
            }
            // If it is still loading, we check to see if the dataset count has changed, if so finish up
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // If it isn't currently loading, we check to see if we have breached the visiblethreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            if (!loading && (lastVisibleItemPosition + (visibleThreshold) > totalItemCount) && !noMoreData) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount);
                // Set after the request. It clears once the item count grows past
                // previousTotalItemCount.
                loading = true;
            }
        }
    }

    /**
     * These callbacks are called after every load in {@link #onLoadFinished(List) onLoadFinished}
     * and on {@link #errorConnection() errorConnection}, only if a state listener is set.
     */
    public interface onLoadFinishState {
        void onLoadFinish();

        void onEmpty();

        void onConectionError();
    }
}
