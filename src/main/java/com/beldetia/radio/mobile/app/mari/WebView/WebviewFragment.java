/*
 * Fragment that shows one web page in a WebView created in code. newInstance passes the URL and
 * title as arguments, which are read back when the view is built and when the frame asks for its
 * title.
 */
package com.beldetia.radio.mobile.app.mari.WebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldetia.radio.mobile.app.mari.BaseFragment;

/**
 * A web page inside the main frame, titled with the given title. Links on the page open in the
 * same view.
 */
public class WebviewFragment extends BaseFragment {
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    /**
     * Arguments are used rather than fields so the URL and title survive the system recreating the
     * fragment.
     */
    public static WebviewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh WebView is made each time the view is created and nothing of the page is saved,
        // so a recreated view loads the URL again from the start.
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Without arguments or a url the view stays blank.
        if (getArguments() != null && getArguments().getString(ARG_URL) != null) {
            webView.loadUrl(getArguments().getString(ARG_URL));
        }
        return webView;
    }

    @Override
    public String getFragmentTitle(Context context) {
        // Empty when no arguments or no title were given.
        return getArguments() == null ? "" : getArguments().getString(ARG_TITLE, "");
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {
    }
}
