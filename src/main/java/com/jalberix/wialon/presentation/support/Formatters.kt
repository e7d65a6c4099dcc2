/*
 * Builds styled text for numbers with units: the figures get one text appearance and the unit text
 * another. The speed formatter composes its string and passes it to twoFontFormatted. The duration
 * formatter builds its parts and appends each with its own spans.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import com.jalberix.wialon.R

/**
 * The leading number of the text ("12:30", "5", "1.5") takes bigStyle, the rest smallStyle.
 */
fun twoFontFormatted(context: Context, text: String, @StyleRes bigStyle: Int, @StyleRes smallStyle: Int): Spanned {
    // Length of the leading run of digits, dots, commas and colons. For example, "12:30 km" gives
    // 5 and "km" gives 0; the pattern can match empty, so any text yields a length.
    val split = Regex("^[\\d.,:]*").find(text)?.value?.length ?: 0
    return SpannableString(text).apply {
        // Each style is applied only to a non-empty range, so an all-number or number-free text
        // gets a single span.
        if (split > 0) setSpan(TextAppearanceSpan(context, bigStyle), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (split < length) setSpan(TextAppearanceSpan(context, smallStyle), split, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Speed with its unit: km/h for the metric system (0), mph otherwise.
 */
fun speedFormatted(measure: Int, speed: Int, @StyleRes bigStyle: Int, @StyleRes smallStyle: Int, context: Context): Spanned =
    twoFontFormatted(context, "$speed ${context.getString(if (measure == 0) R.string.km_h else R.string.mph)}", bigStyle, smallStyle)

/**
 * The two largest non-zero parts of the duration, e.g. "2 d 5 h", "1 h 20 min", "7 min".
 */
fun durationTimeFormatter(context: Context, durationMs: Long, @StyleRes bigStyle: Int, @StyleRes smallStyle: Int): Spanned {
    // Negative durations count as zero and leftover seconds are dropped; for example, 93,780,000
    // ms is 1563 minutes.
    val minutes = Math.max(durationMs, 0L) / 60000
    // Days, hours of the day and minutes of the hour. For 1563 minutes these are 1, 2 and 3,
    // giving "1 d 2 h". Under a minute every part is zero and "0 min" is shown.
    val parts = listOf(minutes / 1440 to R.string.d, minutes / 60 % 24 to R.string.h, minutes % 60 to R.string.min)
        .dropWhile { it.first == 0L }.take(2).ifEmpty { listOf(0L to R.string.min) }
    val builder = SpannableStringBuilder()
    parts.forEach { (value, unit) ->
        if (builder.isNotEmpty()) builder.append(" ")
        builder.append(value.toString(), TextAppearanceSpan(context, bigStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(" " + context.getString(unit), TextAppearanceSpan(context, smallStyle), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return builder
}
