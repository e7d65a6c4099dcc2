/*
 * CheckableLayout calls this on each click, with the state after toggling.
 */
package com.jalberix.wialon.presentation.support.views

import android.widget.Checkable

interface OnCheckableClickListener {
    fun onCheckableClick(checkable: Checkable, isChecked: Boolean)
}
