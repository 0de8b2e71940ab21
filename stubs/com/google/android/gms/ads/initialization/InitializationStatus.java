/* Stand-in for AdMob's initialisation status (see MobileAds): it carries nothing here. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
