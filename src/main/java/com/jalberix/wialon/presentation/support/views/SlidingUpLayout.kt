package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Its last child is a panel at the bottom whose height follows the state: Closed shows only the
 * panel's first child, Opened half of this layout, FullyOpened all of it.
 */
class SlidingUpLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class State { Closed, Opened, FullyOpened }

    var state = State.Opened
        set(value) {
            field = value
            applyState()
        }

    /**
     * Setting it moves the panel to that state, like state.
     */
    var initialState: State
        get() = state
        set(value) {
            state = value
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post { applyState() }
    }

    private fun applyState() {
        val panel = getChildAt(childCount - 1) ?: return
        if (height == 0) return
        val panelHeight = when (state) {
            State.Closed -> (panel as? ViewGroup)?.getChildAt(0)?.height ?: 0
            State.Opened -> height / 2
            State.FullyOpened -> height
        }
        panel.layoutParams = (panel.layoutParams as LayoutParams).apply {
            height = panelHeight
            gravity = Gravity.BOTTOM
        }
    }
}
