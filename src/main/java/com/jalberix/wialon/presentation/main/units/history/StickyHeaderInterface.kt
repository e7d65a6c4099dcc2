package com.jalberix.wialon.presentation.main.units.history

import android.view.View
import androidx.annotation.LayoutRes

interface StickyHeaderInterface {
    /**
     * position is the adapter position of the row at the top of the list.
     */
    fun bindHeaderData(section: View, position: Int)
    fun isHeader(position: Int): Boolean
    @LayoutRes
    fun getHeaderLayout(): Int
    fun onClick()
}
