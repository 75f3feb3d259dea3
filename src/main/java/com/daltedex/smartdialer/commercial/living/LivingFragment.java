/*
 * Returns a bare WebView as the fragment's view and points it at the host's living page, passing
 * the current auth token as a query parameter.
 */
package com.daltedex.smartdialer.commercial.living;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.smartdialer.BaseFragment;
import com.daltedex.smartdialer.pref.Configs;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * The discovery tab's living page: the host server's page of nearby shops and offers.
 */
public class LivingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A plain WebViewClient makes link taps load inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Configs.HTTP_TOUCHLIFE_HOST + "/yellowpage_v3/living_page?_token="
                + WebSearchLocalAssistant.getAuthToken());
        return webView;
    }
}
