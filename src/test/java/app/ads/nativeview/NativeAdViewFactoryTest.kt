/*
 * Checks which layout each "type" and "position" option selects and how the ad's content is bound,
 * by passing ads built with NativeAdExample's helpers through show and comparing describe's text
 * dump or the view's tag. The media and withButton helpers give the expected dumps for the two
 * shapes: one with a media view and a 60x31 backdrop, one with a call-to-action button and no
 * media. Each show call sets up a fresh Activity, so no view state is shared between calls.
 */
package app.ads.nativeview

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import app.ads.nativeview.NativeAdExample.Companion.ad
import app.ads.nativeview.NativeAdExample.Companion.describe
import app.ads.nativeview.NativeAdExample.Companion.image
import app.ads.nativeview.NativeAdExample.Companion.show
import com.google.android.gms.ads.nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeAdViewFactoryTest {
    /**
     * Shared ad with an icon and one 1200x628 image, so the media layouts have an image to build a
     * backdrop from.
     */
    private val ad = ad("Scan", "Fast", "Get it", true, "1200x628")

    /**
     * Spreads the pairs into a mutable map, the type the factory interface takes for its options.
     */
    private fun show(vararg options: Pair<String, Any>) = show(ad, mutableMapOf(*options))

    /**
     * In the media layouts the button reads "Continue" rather than the ad's "Get it".
     */
    private fun media(layout: String) = """
        layout: $layout
        headline: "Scan" VISIBLE
        icon: image VISIBLE
        body: "Fast" VISIBLE
        callToAction: "Continue" VISIBLE
        media: VISIBLE
        backdrop: 60x31 ARGB_8888
        ad set: true""".trimIndent()

    /**
     * In the button layouts the ad's call to action is shown upper-cased, so "Get it" reads "GET
     * IT".
     */
    private fun withButton(layout: String) = """
        layout: $layout
        headline: "Scan" VISIBLE
        icon: image VISIBLE
        body: "Fast" VISIBLE
        callToAction: "GET IT" VISIBLE
        media: not registered
        backdrop: none
        ad set: true""".trimIndent()

    @Test
    fun bottomListItem() {
        assertEquals(withButton("ad_app_install_horizontal"), describe(show("type" to "nativeBottomItem")))
    }

    @Test
    fun fullMedia() {
        for (type in listOf("media", "full_ad")) {
            // With position fullScreen both types expect the ad_media_full_2 variant; without it
            // the next line expects ad_media_full.
            assertEquals(media("ad_media_full_2"), describe(show("type" to type, "position" to "fullScreen")))
            assertEquals("ad_media_full", show("type" to type).tag)
        }
    }

    @Test
    fun bottomMedia() {
        assertEquals(media("ad_media_bottom"), describe(show("type" to "full_ad_bottom", "position" to "fullScreen")))
        assertEquals("ad_media_bottom", show("type" to "full_ad_bottom").tag)
    }

    @Test
    fun noMedia() {
        val block = """
            layout: ad_no_media_block
            headline: "Scan" VISIBLE
            icon: image VISIBLE
            body: not registered
            callToAction: not registered
            media: not registered
            backdrop: none
            ad set: true""".trimIndent()
        // The block position registers only headline and icon, so body and call to action read
        // "not registered".
        assertEquals(block, describe(show("type" to "noMedia", "position" to "block")))
        assertEquals(withButton("ad_no_media_inter"), describe(show("type" to "noMedia", "position" to "bottom")))
        // With no position, noMedia still uses the inter layout but leaves body and call to action
        // unregistered, unlike position bottom.
        val other = show("type" to "noMedia")
        assertEquals("ad_no_media_inter", other.tag)
        assertNull(other.bodyView)
        assertNull(other.callToActionView)
    }

    @Test
    fun defaultAd() {
        // Null options, a position alone, or an unrecognised type such as "banner" all fall back
        // to ad_unified_bot.
        assertEquals(withButton("ad_unified_bot"), describe(show(ad, null)))
        assertEquals("ad_unified_bot", show("position" to "fullScreen").tag)
        assertEquals("ad_unified_bot", show("type" to "banner").tag)
    }

    @Test
    fun blurredBackdrop() {
        val image = Bitmap.createBitmap(1200, 628, Bitmap.Config.ARGB_8888)
        val blurred = NativeAdViewFactory.BlurHelper.blurBitmap(RuntimeEnvironment.getApplication(), image)
        // 1200x628 at one twentieth: 1200/20 = 60 and 628/20 = 31.4, which ends up as 31.
        assertEquals(listOf(60, 31), listOf(blurred.width, blurred.height))
    }

    @Test
    fun typesTakeWhatTheAdLacks() {
        // Bare ad: an empty body, and no call to action, icon or images.
        val bare = NativeAd("Scan", "", null, null, emptyList())
        for (type in listOf("media", "full_ad", "full_ad_bottom")) {
            val text = describe(show(bare, mutableMapOf("type" to type)))
            // The media types hide the missing icon as GONE, but keep the empty body registered as
            // INVISIBLE.
            assertTrue(text, "icon: GONE\nbody: \"\" INVISIBLE" in text)
            assertTrue(text, "backdrop: none" in text)
        }
        assertEquals(ImageView.GONE, show(bare, mutableMapOf("type" to "noMedia")).iconView!!.visibility)
        val icon = show(bare, null).iconView as ImageView
        // The default layout keeps the icon visible even though it has no drawable.
        assertEquals(listOf(null, ImageView.VISIBLE), listOf(icon.drawable, icon.visibility))
        for (type in listOf("nativeBottomItem", "noMedia", "banner")) {
            // A missing call to action becomes empty button text.
            val button = show(bare, mutableMapOf("type" to type, "position" to "bottom")).callToActionView as TextView
            assertEquals("", button.text.toString())
        }
    }

    @Test
    fun backdropComesFromTheFirstImageInAnyConfig() {
        // The first image is RGB_565, yet the expected backdrop is ARGB_8888 at the first image's
        // scaled size; the 400x400 image plays no part.
        val images = listOf(image("1200x628", Bitmap.Config.RGB_565), image("400x400"))
        for (type in listOf("media", "full_ad", "full_ad_bottom")) {
            val text = describe(show(NativeAd("Scan", "Fast", "Get it", null, images), mutableMapOf("type" to type)))
            assertTrue(text, "backdrop: 60x31 ARGB_8888" in text)
        }
    }
}
