/* Stand-in for AdMob's interstitial ad (see MobileAds): only a field's type in the app. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
