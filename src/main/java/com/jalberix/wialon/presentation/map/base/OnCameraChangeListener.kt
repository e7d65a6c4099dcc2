package com.jalberix.wialon.presentation.map.base

interface OnCameraChangeListener {
    fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float)
}
