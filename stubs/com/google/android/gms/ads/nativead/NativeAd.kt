// Stand-in for the Google Mobile Ads SDK's NativeAd (an ad service, not rebuilt): it holds the content it is
// built with and loads or tracks nothing.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    val images: List<Image>,
) {
    class Image(val drawable: Drawable?)
}
