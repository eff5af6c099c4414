// Stand-in for the Google Mobile Ads SDK's MediaView (an ad service, not rebuilt): a FrameLayout that renders
// no media.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
