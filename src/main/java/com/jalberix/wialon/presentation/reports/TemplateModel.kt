/*
 * Holds one report template's id, unit flag, name and resource id; it is parcelable so it can
 * travel in a Bundle.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TemplateModel(val id: Long,
                         val isUnit: Boolean,
                         val name: String,
                         val resourceId: Long): Parcelable
