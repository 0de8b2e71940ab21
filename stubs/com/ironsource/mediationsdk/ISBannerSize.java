/* Stand-in for IronSource's banner sizes (see IronSource). */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();
}
