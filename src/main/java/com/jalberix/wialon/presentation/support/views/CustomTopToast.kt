/*
 * Adds a white, centred TextView holding the message across the top of the activity's content
 * frame, then removes it after 3000 ms. The background is whatever setBackgroundColor last set.
 */
package com.jalberix.wialon.presentation.support.views

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jalberix.wialon.presentation.support.dpToPx

/**
 * A message shown for 3 seconds across the top of the activity's content.
 */
class CustomTopToast(activity: Activity, rootView: View, message: String) {

    private val parent: ViewGroup = activity.findViewById(android.R.id.content)

    private val textView = TextView(activity).apply {
        text = message
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // 12 dp, converted to pixels, pads all four sides.
        dpToPx(12f).let { setPadding(it, it, it, it) }
    }

    fun setBackgroundColor(color: Int) = textView.setBackgroundColor(color)

    fun show() {
        parent.addView(textView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        // The removal is posted on the TextView itself, so it runs on the UI thread 3000 ms after
        // the view is added.
        textView.postDelayed({ parent.removeView(textView) }, 3000)
    }
}
