/*
 * Base for screens that are a single web page. Each subclass supplies only a title resource and a
 * string to load, and onCreateView builds the whole view from those two values.
 */
package com.garlador.caloiesinfoods.fragments.abstracts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garlador.caloiesinfoods.utils.UiUtils;

/**
 * Shared page screen: a WebView with JavaScript on, showing the subclass's asset page under the
 * subclass's toolbar title.
 */
public abstract class AbstractWebViewFragment extends Fragment {

    public abstract int getTitleStringId();

    public abstract String getAssetFile();

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new WebView is built each time the view is created, so scroll position and page state
        // are lost whenever the view is recreated.
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // The string is passed straight to loadUrl, so it must be a URL that loadUrl accepts, not
        // a bare file name.
        webView.loadUrl(getAssetFile());
        // The title is set on every view creation, so returning to this screen puts its title back
        // on the toolbar.
        UiUtils.setToolbarTitle(getActivity(), getTitleStringId());
        return webView;
    }
}
