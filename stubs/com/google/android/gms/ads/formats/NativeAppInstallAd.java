/* Stand-in for the Google Mobile Ads SDK (ads are a service not rebuilt here): no ad ever loads. */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
}
