/*
 * Formats how long ago a unit last reported, both as localized text and as a background color.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import com.jalberix.wialon.R

/**
 * Gives the largest whole unit of the gap, truncated. For example, 150000 ms falls in the minutes
 * branch as "2", and 90000000 ms gives "1" day. A negative gap counts as 0 seconds, and a null
 * context gives an empty string.
 */
fun getUnitLastMessageTime(context: Context?, serverTimeInMills: Long, lastChangeTimeInMills: Long): String = context?.resources?.let { res ->
    var diff = serverTimeInMills - lastChangeTimeInMills
    if (diff < 0)
        diff = 0

    when {
        diff < 60000L -> String.format(res.getString(R.string.events_interval_seconds), "${diff / 1000}")
        diff < 3600000L -> String.format(res.getString(R.string.events_interval_minutes), "${diff / 60000}")
        diff < 86400000L -> String.format(res.getString(R.string.hours_ago), "${diff / 3600000}")
        else -> String.format(res.getString(R.string.days_ago), "${diff / 86400000}")
    }
} ?: ""

/**
 * Uses 5-minute, 1-hour and 1-day bounds, all inclusive, so exactly 300000 ms is still green.
 */
fun getUnitLastMessageTimeBackgroundColor(mills: Long) = when {
    mills <= 300000L -> R.color.green_light
    mills <= 3600000L -> R.color.yellow_light
    mills <= 86400000L -> R.color.red_light
    else -> R.color.alpha_black_12
}
