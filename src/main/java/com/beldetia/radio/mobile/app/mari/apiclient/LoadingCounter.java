/*
 * Counts down a fixed number of pending loads. Only the call that brings the count to exactly zero
 * notifies the listener. Later calls go negative and never fire again.
 */
package com.beldetia.radio.mobile.app.mari.apiclient;

public class LoadingCounter {

    private int mLoadingCount;

    private OnAllLoadFinishedListener mListener;

    public LoadingCounter(int loadingCount, OnAllLoadFinishedListener listener) {
        mLoadingCount = loadingCount;
        mListener = listener;
    }

    public void notifyLoadFinished() {
        mLoadingCount--;
        if (mLoadingCount == 0) {
            mListener.OnAllLoadFinished();
        }
    }

    public interface OnAllLoadFinishedListener {
        void OnAllLoadFinished();
    }
}
