/*
 * Contract for producing bitmaps for single unit markers and for clusters, with a switch for
 * whether icons are used.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.graphics.Bitmap
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker

interface IconGenerator<T : UnitMarker> {
    fun setUseIcon(useIcon: Boolean)
    fun getItemIcon(item: T): Bitmap
    fun getClusterIcon(cluster: Cluster<T>): Bitmap
}
