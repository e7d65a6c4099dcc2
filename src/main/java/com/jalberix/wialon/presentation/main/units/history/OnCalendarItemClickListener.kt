/*
 * Callback that receives the Calendar item the user clicked.
 */
package com.jalberix.wialon.presentation.main.units.history

interface OnCalendarItemClickListener {
    fun onItemClick(calendar: Calendar)
}
