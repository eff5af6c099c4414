package qrcodescanner.qrcodereader.qrscanner.barcodescanner.scan.custom_btn

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/** The app's button; titleButton is the label it shows. */
class CustomButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    /**
     * Reading gives the button's current text as a String; setting it replaces that text.
     */
    var titleButton: String
        get() = text.toString()
        set(value) {
            text = value
        }
}
