// Stand-in for Google Mobile Ads' AdListener: override the callbacks you need.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
