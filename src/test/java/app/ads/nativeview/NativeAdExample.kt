// The example: plays the google_mobile_ads plugin's part under Robolectric. It builds an ad and the options
// from system properties, asks NativeAdViewFactory for the ad's view as the plugin does, shows that view in
// an Activity and prints what was inflated and bound. See the README for the command.
package app.ads.nativeview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdExample {
    @Test
    fun run() {
        // Each property falls back to the sample value when it is not set on the command line.
        val p = System.getProperties()
        val ad = ad(
            p.getProperty("headline", "QR Scanner Pro"), p.getProperty("body", "Scan any code in a second"),
            p.getProperty("callToAction", "Install"), p.getProperty("icon", "true").toBoolean(),
            p.getProperty("image", "1200x628"),
        )
        // Only "type" and "position" are passed, and only when set, so a run without them hands
        // the factory an empty map rather than null.
        val options = listOf("type", "position").filter { p.containsKey(it) }
            .associateWith<String, Any> { p.getProperty(it) }.toMutableMap()
        println(describe(show(ad, options)))
    }

    companion object {
        /** A plain solid image of the size given as "WxH". */
        fun image(size: String, config: Bitmap.Config = Bitmap.Config.ARGB_8888) = size.split("x").let { (w, h) ->
            val bitmap = Bitmap.createBitmap(w.toInt(), h.toInt(), config).apply { eraseColor(Color.BLUE) }
            NativeAd.Image(BitmapDrawable(null, bitmap))
        }

        /**
         * An empty size string is dropped, so image "" builds an ad with no images.
         */
        fun ad(headline: String, body: String, callToAction: String, icon: Boolean, vararg images: String) =
            NativeAd(headline, body, callToAction, if (icon) image("64x64") else null,
                images.filter { it.isNotEmpty() }.map { image(it) })

        /** The plugin's part: asks the factory for the ad's view and shows it in an Activity. */
        fun show(ad: NativeAd, options: MutableMap<String, Any>?): NativeAdView {
            // setup() runs the Activity through create, start and resume, so the view is attached
            // as it would be on screen.
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            return NativeAdViewFactory(activity).createNativeAd(ad, options).also { activity.setContentView(it) }
        }

        fun describe(view: NativeAdView) = buildString {
            appendLine("layout: ${view.tag}")
            mapOf(
                "headline" to view.headlineView, "icon" to view.iconView, "body" to view.bodyView,
                "callToAction" to view.callToActionView, "media" to view.mediaView,
            ).forEach { (name, v) ->
                val state = when (v?.visibility) {
                    null -> "not registered"
                    View.VISIBLE -> "VISIBLE"
                    View.INVISIBLE -> "INVISIBLE"
                    else -> "GONE"
                }
                // Text views show their text in quotes; image views print "image" only when they
                // hold a drawable.
                val text = (v as? TextView)?.let { "\"${it.text}\" " } ?: (v as? ImageView)?.drawable?.let { "image " }
                appendLine("$name: ${text.orEmpty()}$state")
            }
            // The backdrop is read from the media view's background, and only a BitmapDrawable
            // counts.
            val backdrop = (view.mediaView?.background as? BitmapDrawable)?.bitmap
            appendLine("backdrop: " + (backdrop?.let { "${it.width}x${it.height} ${it.config}" } ?: "none"))
            append("ad set: ${view.ad != null}")
        }
    }
}
