package com.miletro.EarthworksAssistant;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miletro.EarthworksAssistant.Utility.MiscUtil;

/**
 * Keeps the bundled help pages inside the WebView and opens their web links in the browser.
 */
public class CustomWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (!MiscUtil.isUrl(uri.toString())) {
            return false;
        }
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }
}
