package com.jalberix.wialon.presentation.map.base

interface OnMarkerClickListener {
    fun onMarkerClick(data: Any?)
}
