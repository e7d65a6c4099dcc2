/*
 * A horizontal, reverse-laid-out list layout manager whose smooth scrolls place the target item at
 * a set offset from the left edge.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ItemLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true) {

    private inner class Scroller(context: Context) : LinearSmoothScroller(context) {

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? =
                this@ItemLayoutManager.computeScrollVectorForPosition(targetPosition)

        /**
         * The snap preference passed in is ignored: the item is aligned to the start, then moved
         * by centeredItemOffset, e.g. an offset of 200 leaves its left edge 200 px right of the
         * left padding.
         */
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int =
                super.calculateDxToMakeVisible(view, SNAP_TO_START) + centeredItemOffset
    }

    // Extra horizontal shift applied when smooth scrolling to an item.
    private var centeredItemOffset = 0

    /**
     * Only smooth scrolls read this value.
     */
    fun setCenteredItemOffset(centeredItemOffset: Int) {
        this.centeredItemOffset = centeredItemOffset
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        Scroller(recyclerView.context).apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

}
