// Stand-in for the Dailymotion player SDK's PlayerWebView: a WebView showing the video's embed page.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {
    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String videoId) {
        // The embed player page needs JavaScript to play.
        getSettings().setJavaScriptEnabled(true);
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }

    public void release() {
        loadUrl("about:blank");
        destroy();
    }
}
