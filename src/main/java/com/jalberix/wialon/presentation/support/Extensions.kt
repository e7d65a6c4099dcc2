/*
 * Small helpers shared by the presentation layer. They cover view inflation and visibility,
 * dp-to-pixel conversion, colour lookup, soft keyboard control, battery charging state, opening an
 * email client, watching and linkifying text, naming the device, and drawing text or drawables
 * into bitmaps. They are independent top-level functions and none keeps state. Several have a twin
 * under a different JVM name, because the extension and plain forms would otherwise compile to the
 * same signature.
 */
package com.jalberix.wialon.presentation.support

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R

/**
 * Inflates with this group as parent, so the layout params from the XML apply, but attaches only
 * when asked.
 */
fun ViewGroup._inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/**
 * Shown views become VISIBLE, hidden ones GONE.
 */
fun setVisible(show: Boolean, vararg views: View) {
    views.forEach { it.visibility = if (show) View.VISIBLE else View.GONE }
}

fun View.setVisibilityVisible() {
    visibility = View.VISIBLE
}

fun View.setVisibilityInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisibilityGone() {
    visibility = View.GONE
}

/**
 * Uses the system display density rather than a given context; for example, 12dp at density 2.75
 * gives 33.0, which rounds to 33.
 */
fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

/**
 * Resolves a colour resource through ContextCompat, which also works on platform versions before
 * Context.getColor existed.
 */
fun getColor(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

fun getColorFromResource(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

fun hideSoftKeyboard(activity: Activity?) {
    // Does nothing when the activity is null or nothing has focus, since the window token comes
    // from the focused view.
    val focused = activity?.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(focused.windowToken, 0)
}

/**
 * The JVM name keeps this extension from clashing with the top-level function that has the same
 * compiled signature.
 */
@JvmName("hideSoftKeyboardOf")
fun Activity?.hideSoftKeyboard() = hideSoftKeyboard(this)

fun View.showSoftKeyboard() {
    // Focus is requested first so that the input method has a focused view to serve.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun isCharging(context: Context): Boolean {
    // Registering a null receiver for the sticky battery intent returns its last value without
    // listening for changes.
    val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    // EXTRA_PLUGGED is 0 when running on battery. A missing intent or extra also counts as not
    // charging.
    return (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
}

fun Context.sendEmail(email: String) {
    try {
        // The mailto URI targets apps that handle email addresses. If starting the chooser throws
        // ActivityNotFoundException, a toast explains that no email client is installed.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")), null))
    } catch (e: ActivityNotFoundException) {
        showToast(this, getString(R.string.no_email_client_installed))
    }
}

fun TextView.onTextChanged(action: (CharSequence) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // A null text is passed on as an empty string. The before and after callbacks are ignored.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = action(s ?: "")
        override fun afterTextChanged(s: Editable?) {}
    })
}

fun TextView.linkifyPhonesAndUrls() {
    // Link spans are added first; LinkMovementMethod is what makes them respond to taps.
    Linkify.addLinks(this, Linkify.PHONE_NUMBERS or Linkify.WEB_URLS)
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Device name sent with the push registration, e.g. "Google Pixel 4".
 */
val deviceNameForNotification: String
    get() = "${Build.MANUFACTURER} ${Build.MODEL}"

/**
 * A function form of the property for Java callers; the JVM name avoids a clash with the
 * property's own getter.
 */
@JvmName("deviceNameForNotificationOf")
fun getDeviceNameForNotification(): String = deviceNameForNotification

/**
 * A label on a white background: text 12dp high in the given colour.
 */
fun textAsBitmap(text: String, density: Float, color: Int): Bitmap {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Text size is 12 scaled by density, and the padding on every side is 4 scaled by density.
        textSize = 12 * density
        this.color = color
    }
    val padding = 4 * density
    // ascent is negative, so subtracting it puts the baseline one ascent below the top padding.
    // For example, at density 2 the padding is 8px, and if the ascent is -22 the baseline is at
    // 30.
    val baseline = padding - paint.ascent()
    val bitmap = Bitmap.createBitmap(
        Math.max(1, (paint.measureText(text) + 2 * padding).toInt()),
        (baseline + paint.descent() + padding).toInt(), Bitmap.Config.ARGB_8888
    )
    Canvas(bitmap).run {
        // The background is filled before the text is drawn over it.
        drawColor(Color.WHITE)
        drawText(text, padding, baseline, paint)
    }
    return bitmap
}

fun vectorDrawableToBitmap(context: Context, @DrawableRes drawableId: Int): Bitmap {
    // Throws when the resource yields no drawable.
    val drawable = ContextCompat.getDrawable(context, drawableId)!!
    val bitmap = Bitmap.createBitmap(
        Math.max(1, drawable.intrinsicWidth), Math.max(1, drawable.intrinsicHeight), Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // Bounds cover the whole bitmap so the drawable is drawn scaled to it.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

/**
 * The JVM name avoids a clash with the top-level vectorDrawableToBitmap(Context, Int).
 */
@JvmName("vectorDrawableToBitmapOf")
fun Context.vectorDrawableToBitmap(@DrawableRes drawableId: Int): Bitmap = vectorDrawableToBitmap(this, drawableId)
