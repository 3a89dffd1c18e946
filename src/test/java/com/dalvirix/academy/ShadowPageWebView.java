package com.dalvirix.academy;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The host's WebView (robolectric.properties): as on a device, a javascript: URL runs in the page
 * shown and getUrl() stays on that page. Robolectric's own shadow takes it for the page itself.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url == null || !url.startsWith("javascript:")) page = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return page;
    }
}
