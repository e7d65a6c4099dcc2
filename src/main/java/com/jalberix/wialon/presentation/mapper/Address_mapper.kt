/*
 * Builds one styled display text from a list of AddressModel entries.
 */
package com.jalberix.wialon.presentation.mapper

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.jalberix.wialon.presentation.model.AddressModel

/**
 * Geofence names (each in its colour) or the address, joined by ", ".
 */
fun convertToZoneOrAddress(addresses: List<AddressModel>): Spanned {
    val builder = SpannableStringBuilder()
    // Empty names are dropped before indexing, so separators only go between kept entries: names
    // "A", "", "B" give "A, B".
    addresses.filter { it.name.isNotEmpty() }.forEachIndexed { index, address ->
        if (index > 0) builder.append(", ")
        val start = builder.length
        builder.append(address.name)
        // The colour span covers only the name, not the separator, and entries with a null color
        // stay unstyled.
        address.color?.let { builder.setSpan(ForegroundColorSpan(it), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
    return builder
}
