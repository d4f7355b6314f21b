/*
 * Decides where links tapped in a WebView open: hosts ending in html5rocks.com load in place,
 * while others, including URLs without a host, go to an ACTION_VIEW intent, and returning true
 * stops the WebView loading them itself.
 */
package com.syvatia.batterycalibration.models.game;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyAppWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        boolean loaded = false;

        if (host != null && host.endsWith("html5rocks.com")) {
            // Do not override; let our WebView load the page.
            loaded = false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            loaded = true;
        }
        return loaded;
    }
}
