/*
 * Starts the IronSource SDK for banners only, keyed by the ironsource string resource. It then
 * fills a screen's banner_container with one standard-size banner, which is added to the layout
 * and then asked to load.
 */
package com.fensaren.emy;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * The IronSource banner at the foot of a screen that has a banner_container.
 */
public class Banner_Ads {

    public static void initIronAds(Activity activity) {
        IronSource.init(activity, activity.getString(R.string.ironsource), IronSource.AD_UNIT.BANNER);
    }

    public static void createAndloadBanner(Activity activity) {
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // The activity's layout must contain banner_container. Each call adds one more banner to
        // it.
        FrameLayout container = activity.findViewById(R.id.banner_container);
        container.addView(banner);
        IronSource.loadBanner(banner);
    }
}
