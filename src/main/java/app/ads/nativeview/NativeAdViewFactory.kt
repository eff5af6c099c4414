/*
 * Builds the native ad views that the Flutter Google Mobile Ads plugin asks for. Each call to
 * createNativeAd reads a "type" and a "position" string from the custom options and inflates the
 * matching layout. It then fills the headline, icon, body, media and call-to-action views and
 * registers each one in its asset slot on the NativeAdView. Media-style layouts also get a
 * blurred, shrunken copy of the ad's first image as the media view background, made by the nested
 * BlurHelper. The only state the class keeps is the Context passed in at construction, which every
 * branch uses for inflation.
 */
package app.ads.nativeview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import kotlin.math.roundToInt
import qrcodescanner.qrcodereader.qrscanner.barcodescanner.scan.R
import qrcodescanner.qrcodereader.qrscanner.barcodescanner.scan.custom_btn.CustomButton

/**
 * Implements the plugin's factory interface, so the plugin calls createNativeAd once per ad and
 * displays the view it returns.
 */
class NativeAdViewFactory(private val context: Context) : GoogleMobileAdsPlugin.NativeAdFactory {

    /**
     * A stateless helper whose only job is producing the blurred backdrop for the media layouts.
     */
    object BlurHelper {

        /**
         * Shrinks the image to 5% of its size and runs the RenderScript blur intrinsic on the
         * result, so a 1200x628 image becomes 60x31 before blurring. The returned bitmap stays at
         * that small size; stretching it to fill a view makes the blur look stronger still. The
         * input must be ARGB_8888 to match the U8_4 element, which is why every caller converts
         * the image first.
         */
        fun blurBitmap(context: Context, image: Bitmap): Bitmap {
            @Suppress("LocalVariableName")
            val BITMAP_SCALE = 0.05f
            val BLUR_RADIUS = 25f
            val width = image.width
            val height = image.height
            val scaledWidth: Int = (width * BITMAP_SCALE).roundToInt()
            val scaledHeight: Int = (height * BITMAP_SCALE).roundToInt()
            val inputBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, false)
            // Makes the output bitmap from the scaled input, so the input and output allocations
            // share the same size and config.
            val outputBitmap = Bitmap.createBitmap(inputBitmap)
            val rs = RenderScript.create(context)
            val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val tmpIn = Allocation.createFromBitmap(rs, inputBitmap)
            val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            theIntrinsic.setRadius(BLUR_RADIUS)
            theIntrinsic.setInput(tmpIn)
            // Writes the blurred pixels into tmpOut, and the next line copies them back into
            // outputBitmap.
            theIntrinsic.forEach(tmpOut)
            tmpOut.copyTo(outputBitmap)
            // Frees the allocations and the script before the RenderScript context that owns them.
            tmpIn.destroy()
            tmpOut.destroy()
            theIntrinsic.destroy()
            rs.destroy()
            return outputBitmap
        }
    }

    /**
     * Picks a layout from "type". A null options map, a missing type or an unknown type all fall
     * through to the else branch. "position" is read only by the media, full_ad and noMedia
     * branches.
     */
    override fun createNativeAd(
        nativeAd: NativeAd, customOptions: MutableMap<String, Any>?,
    ): NativeAdView {
        // Extract position from custom options
        val position = customOptions?.get("position") as String?

        val typeAd = customOptions?.get("type") as String?


        Log.e("asdasdas","typeeee: $typeAd --- position: $position")

        // Select layout based on ad type
        val adView = when (typeAd) {
            "nativeBottomItem" -> {
                // Inflates with no parent. The layout's root must be a NativeAdView, otherwise the
                // cast throws ClassCastException.
                val adView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.ad_app_install_horizontal,
                        null,
                    ) as NativeAdView
                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView =
                    adView.findViewById<ImageView>(R.id.iv_icon_ad).apply { nativeAd.icon?.let { setImageDrawable(it.drawable) } }
                adView.bodyView = adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body }
                adView.callToActionView = adView.findViewById<Button>(R.id.btn_install)
                    .apply {
                        // A null call-to-action stays null after the safe call, so the button
                        // shows no text.
                        text = nativeAd.callToAction?.uppercase()
                    }
                adView
            }

            "media" -> {
                // The position "fullScreen" selects the alternate full layout. Any other value,
                // including null, uses the default one.
                val adView = LayoutInflater.from(context).inflate(
                    if (position == "fullScreen") R.layout.ad_media_full_2 else R.layout.ad_media_full,
                    null
                ) as NativeAdView
                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView =
                    adView.findViewById<ImageView>(R.id.iv_icon_ad).apply {
                        // A missing icon hides the ImageView rather than leaving an empty slot.
                        nativeAd.icon?.let {
                            isVisible = true
                            setImageDrawable(it.drawable)
                        } ?: run{
                            isVisible = false
                        }
                    }
                // INVISIBLE rather than GONE keeps the body's space, so the layout does not shift
                // when the body is null or empty.
                adView.bodyView =
                    adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body; visibility = if (nativeAd.body.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE }
                val mediaView = adView.findViewById<MediaView>(R.id.iv_media)
                adView.mediaView = mediaView

                // Only the first image is blurred. An empty image list leaves the media view
                // background as the layout defines it.
                val images = nativeAd.images
                if (images.isNotEmpty()) {
                    var bitmap = images.first().drawable?.toBitmap()
                    // Converts the bitmap to ARGB_8888 for the blur. If the drawable gave no
                    // bitmap, this stays null and the blur step below is skipped.
                    if (bitmap?.config != Bitmap.Config.ARGB_8888) bitmap =
                        bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    if (bitmap != null) {
                        val output = BlurHelper.blurBitmap(adView.context, bitmap)
                        // The blurred image becomes the background, and the MediaView draws the
                        // ad's media content on top of it.
                        mediaView.background = BitmapDrawable(adView.resources, output)
                    }
                }
                adView.callToActionView =
                    adView.findViewById<CustomButton>(R.id.btn_install).apply {
                        // Inside apply, context is the button's own context. The button title
                        // comes from a string resource, not from the ad's call-to-action text.
                        titleButton = context.getString(R.string.title_continue)
                    }


                adView
            }
            "noMedia" -> {
                // "block" selects the block layout. Every other position, including null, selects
                // the inter layout.
                val adView = LayoutInflater.from(context)
                    .inflate(
                        if (position == "block") R.layout.ad_no_media_block else {
                            R.layout.ad_no_media_inter
                        }, null
                    ) as NativeAdView


                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView = adView.findViewById<ImageView>(R.id.iv_icon_ad).apply {
                    nativeAd.icon?.let {
                        isVisible = true
                        setImageDrawable(it.drawable)
                    } ?: run {
                        isVisible = false
                    }
                }
                // Body and call-to-action are filled and registered only for the "bottom"
                // position. Other positions register just the headline and icon.
                if (position == "bottom") {
                    adView.bodyView =
                        adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body }
                    adView.callToActionView = adView.findViewById<Button>(R.id.btn_install)
                        .apply {
                            text = nativeAd.callToAction?.uppercase()
                        }
                }
                adView
            }
            "full_ad_bottom" -> {
                // Follows the same binding and blur steps as the "media" branch, but always uses
                // the bottom media layout.
                val adView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.ad_media_bottom,
                        null,
                    ) as NativeAdView
                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView =
                    adView.findViewById<ImageView>(R.id.iv_icon_ad).apply {
                        nativeAd.icon?.let {
                            isVisible = true
                            setImageDrawable(it.drawable)
                        } ?: run{
                            isVisible = false
                        }
                    }
                adView.bodyView =
                    adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body; visibility = if (nativeAd.body.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE }
                val mediaView = adView.findViewById<MediaView>(R.id.iv_media)
                adView.mediaView = mediaView
                val images = nativeAd.images
                if (images.isNotEmpty()) {
                    var bitmap = images.first().drawable?.toBitmap()
                    if (bitmap?.config != Bitmap.Config.ARGB_8888) bitmap =
                        bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    if (bitmap != null) {
                        val output = BlurHelper.blurBitmap(adView.context, bitmap)
                        mediaView.background = BitmapDrawable(adView.resources, output)
                    }
                }
                adView.callToActionView =
                    adView.findViewById<CustomButton>(R.id.btn_install).apply {
                        titleButton = context.getString(R.string.title_continue)
                    }
                adView
            }
            "full_ad" -> {
                // Identical to the "media" branch, including the "fullScreen" layout choice.
                val adView = LayoutInflater.from(context).inflate(
                    if (position == "fullScreen") R.layout.ad_media_full_2 else R.layout.ad_media_full,
                    null
                ) as NativeAdView
                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView =
                    adView.findViewById<ImageView>(R.id.iv_icon_ad).apply {
                        nativeAd.icon?.let {
                            isVisible = true
                            setImageDrawable(it.drawable)
                        } ?: run{
                            isVisible = false
                        }
                    }
                adView.bodyView =
                    adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body; visibility = if (nativeAd.body.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE }
                val mediaView = adView.findViewById<MediaView>(R.id.iv_media)
                adView.mediaView = mediaView
                val images = nativeAd.images
                if (images.isNotEmpty()) {
                    var bitmap = images.first().drawable?.toBitmap()
                    if (bitmap?.config != Bitmap.Config.ARGB_8888) bitmap =
                        bitmap?.copy(Bitmap.Config.ARGB_8888, true)
                    if (bitmap != null) {
                        val output = BlurHelper.blurBitmap(adView.context, bitmap)
                        mediaView.background = BitmapDrawable(adView.resources, output)
                    }
                }
                adView.callToActionView =
                    adView.findViewById<CustomButton>(R.id.btn_install).apply {
                        titleButton = context.getString(R.string.title_continue)
                    }
                adView
            }

            else -> {
                // The fallback layout binds headline, icon, body and call-to-action, with no media
                // view.
                val adView = LayoutInflater.from(context)
                    .inflate(
                        R.layout.ad_unified_bot,
                        null,
                    ) as NativeAdView
                adView.headlineView =
                    adView.findViewById<TextView>(R.id.tv_header_ad).apply { text = nativeAd.headline }
                adView.iconView =
                    adView.findViewById<ImageView>(R.id.iv_icon_ad).apply {
                        // Unlike the other branches, visibility is not toggled here. A missing
                        // icon just leaves the ImageView as the layout defines it.
                        nativeAd.icon?.drawable?.let {
                            Log.e("TAG", "createNativeAd: ${nativeAd.icon}", )
                            setImageDrawable(it)
                        }
                    }
                adView.bodyView = adView.findViewById<TextView>(R.id.tv_des_ad).apply { text = nativeAd.body }
                adView.callToActionView = adView.findViewById<Button>(R.id.btn_install)
                    .apply {
                        text = nativeAd.callToAction?.uppercase()
                    }
                adView
            }
        }

        // Runs after every branch has registered its asset views, so the ad is attached to a fully
        // wired view.
        adView.setNativeAd(nativeAd)

        return adView
    }
}
