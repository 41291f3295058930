/*
 * Full-screen activity that shows one web page in a WebView it builds in code, themed dark or
 * light from the saved setting.
 */
package com.beldetia.radio.mobile.app.mari.WebView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldetia.radio.mobile.app.mari.CustomProject;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.setting.SettingUtil;

/**
 * A full-screen web page (a startup banner's link), the "url" extra; back closes it.
 */
public class ActivityWebView extends AppCompatActivity {
    private static final String EXTRA_URL = "url";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window and its views are created
        // with it.
        setTheme(CustomProject.DARK_THEME.equals(SettingUtil.getTheme(this)) ? R.style.Dark : R.style.Light);
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page follows load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url there is nothing to show, so the activity closes at once.
        if (url == null) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }
}
