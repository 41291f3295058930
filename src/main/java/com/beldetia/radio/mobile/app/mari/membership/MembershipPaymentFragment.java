/*
 * Hosts the membership payment page in a WebView. onCreateView builds a URL from the logged-in app
 * user id and account id, enables JavaScript, turns off form-data saving and loads it. A key
 * listener turns the Back key into in-page history navigation by posting message 1 to a Handler
 * that calls goBack. onDestroy clears the WebView cache, including disk files, and its stored form
 * data.
 */
package com.beldetia.radio.mobile.app.mari.membership;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldetia.radio.mobile.app.mari.BaseFragment;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;

public class MembershipPaymentFragment extends BaseFragment {
    private WebView mWebView;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * goBack runs there. Messages other than what == 1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mWebView.goBack();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        mWebView = view.findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Only Back's key-up is consumed, and only while there is page history. Otherwise
                // false is returned, so the host's normal Back handling runs, for example leaving
                // the screen.
                if ((keyEvent.getAction() == KeyEvent.ACTION_UP) &&
                        (i == KeyEvent.KEYCODE_BACK)) {
                    if (mWebView.canGoBack()) {
                        handler.sendEmptyMessage(1);
                        return true;
                    }
                }
                return false;
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSaveFormData(false);

        String url = "https://payment.example/payment?appId=" + AuthenticationUtils.getLoggeInAppUserId(getContext()) + "&accountId=" + AuthenticationUtils.getLoggeInUserId(getContext());

        mWebView.loadUrl(url);

        return view;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.fragment_membership_title);
    }

    @Override
    public void deleteSelected(int pos) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.clearCache(true);
        mWebView.clearFormData();
    }

    public static MembershipPaymentFragment newInstance() {

        Bundle args = new Bundle();

        MembershipPaymentFragment fragment = new MembershipPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }
}
