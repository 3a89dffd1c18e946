package com.dalvirix.academy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the lecture detail screen. Its full-screen video is handled by
 * VideoEnabledWebChromeClient, which is given this view.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
