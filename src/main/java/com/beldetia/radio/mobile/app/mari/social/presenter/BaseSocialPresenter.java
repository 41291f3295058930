/*
 * Shared base for presenters of the social screen. It wraps the fragment callback to give access
 * to the activity, context, fragment and strings, and holds the feed adapter that subclasses must
 * create. As the dialog action handler, it updates that adapter by row position, either removing a
 * row or replacing it with a changed Feed.
 */
package com.beldetia.radio.mobile.app.mari.social.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Feed;
import com.beldetia.radio.mobile.app.mari.dialog.DialogActionManager;
import com.beldetia.radio.mobile.app.mari.social.SocialFragment;
import com.beldetia.radio.mobile.app.mari.social.feed.BaseFeedAdapter;

public abstract class BaseSocialPresenter implements DialogActionManager.ClickOnDialog {


    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState);

    SocialFragment.SocialFragmentCallback socialFragmentCallback;
    /**
     * Assigned by subclasses in their constructors; the adapter methods in this class dereference
     * it.
     */
    protected BaseFeedAdapter mAdapter;


    protected BaseActivity getBaseActivity() {
        return socialFragmentCallback.getBaseActivity();
    }

    protected Context getContext() {
        return socialFragmentCallback.getContext();
    }

    protected SocialFragment getFragment() {
        return socialFragmentCallback.getFragment();
    }

    protected String getString(int id) {
        return socialFragmentCallback.getString(id);
    }

    protected void removeCallbackFinishLoad(ListAdapter adapter) {
        socialFragmentCallback.removeCallbackFinishLoad(adapter);
    }

    BaseSocialPresenter(SocialFragment.SocialFragmentCallback socialFragmentCallback) {
        this.socialFragmentCallback = socialFragmentCallback;
    }
    /**
     * Removes the row and tells RecyclerView which position went away, so only that row is
     * animated out.
     */
    public void deleteSelected(int position) {
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }
    public void CallCallbackFinishLoadRemove(){

        removeCallbackFinishLoad(mAdapter);
    }

    @Override
    public void onAction(int positon) {
        mAdapter.remove(positon);
    }

    @Override
    public void onAction(int positon, Feed feed) {
        mAdapter.remove(positon);
        mAdapter.add(feed, positon);
    }

    @Override
    public void onAction(int positon, ChatModel chatModel) {
    }
}
