/*
 * A LinearLayout that implements Checkable. A click flips the flag through toggle and setChecked,
 * then reports the new state to the optional OnCheckableClickListener. setChecked also repaints
 * the background. Calling setChecked from code repaints the row without telling the listener; only
 * clicks notify it.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.getColor

/**
 * A row that a tap checks or unchecks; checked rows are shaded.
 */
class CheckableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Checkable {

    private var checked = false
    private var onCheckableClickListener: OnCheckableClickListener? = null

    init {
        setOnClickListener {
            toggle()
            onCheckableClickListener?.onCheckableClick(this, checked)
        }
    }

    fun setOnCheckableClickListener(listener: OnCheckableClickListener?) {
        onCheckableClickListener = listener
    }

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        setBackgroundColor(if (checked) getColor(context, R.color.alpha_black_12) else Color.TRANSPARENT)
    }

    override fun toggle() {
        // Goes through setChecked so the background always matches the flag.
        isChecked = !checked
    }
}
