package com.jalberix.wialon.presentation.main.units.history

import java.util.TimeZone

/**
 * One day of the history calendar: offsetFromNow is 0 for today, -1 for yesterday and so on;
 * timeMs is a moment of that day, shown in the server's time zone.
 */
class Calendar(val offsetFromNow: Int, val timeMs: Long, val timeZone: TimeZone) {

    private fun field(field: Int): Int = java.util.Calendar.getInstance(timeZone).apply { timeInMillis = timeMs }.get(field)

    val dayOfMonth: Int
        get() = field(java.util.Calendar.DAY_OF_MONTH)

    val dayOfWeek: String
        get() = java.util.Calendar.getInstance(timeZone).apply { timeInMillis = timeMs }
            .getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, java.util.Locale.getDefault()).orEmpty()
}
