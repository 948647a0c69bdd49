// Stand-in for Facebook Audience Network's NativeAd: a blank ad (empty texts, no image) that
// loads at once with no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;
    private final List<View> clickableViews = new ArrayList<>();

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /**
     * The real SDK also logs an impression for the registered view, but this stub never calls
     * onLoggingImpression.
     */
    public void registerViewForInteraction(View view, List<View> clickables) {
        for (View clickable : clickables) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            clickableViews.add(clickable);
        }
    }

    public void unregisterView() {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    /**
     * A loaded real ad returns its own content, but here this getter and the three below always
     * give "", and getAdIcon gives null.
     */
    public String getAdTitle() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // A blank ad has no image to show.
    }
}
