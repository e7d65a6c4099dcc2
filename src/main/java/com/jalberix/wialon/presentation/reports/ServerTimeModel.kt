package com.jalberix.wialon.presentation.reports

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.SimpleTimeZone

/**
 * time is in milliseconds.
 */
@Parcelize
data class ServerTimeModel(val time: Long, val timeZone: SimpleTimeZone) : Parcelable
