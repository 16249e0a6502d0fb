/*
 * loadAd here does nothing, while the real AdView loads and shows a banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.BannerRequest;

/**
 * Stand-in for the ad service's banner view: the ad service is not rebuilt here. It shows as the
 * plain bar that activity_main.xml gives it and loads nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where the banner would load. */
    public void loadAd(BannerRequest request) {
    }
}
