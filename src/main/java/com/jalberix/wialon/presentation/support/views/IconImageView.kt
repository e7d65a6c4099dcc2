/*
 * Loads an icon from a URL into a fixed square size, with a default car drawable as placeholder.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.GlideApp
import com.jalberix.wialon.presentation.support.dpToPx

class IconImageView : AppCompatImageView {

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    var iconUrl: String? = null
        set(value) {
            // An unchanged value, null included, skips the reload; the field is stored before
            // loading, so setting the same URL again won't retry a failed load.
            if (value == field) return
            field = value
            try {
                dpToPx(30f).let { px ->
                    GlideApp.with(context).load(value)
                            .override(px, px).placeholder(R.drawable.ic_car_default)
                            .fitCenter().into(this)
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * The JVM name avoids a clash with the property's generated setter, so Java callers see this
     * as loadIconUrl.
     */
    @JvmName("loadIconUrl")
    fun setIconUrl(url: String?) {
        iconUrl = url
    }
}
