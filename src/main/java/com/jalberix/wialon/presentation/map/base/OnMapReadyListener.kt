package com.jalberix.wialon.presentation.map.base

interface OnMapReadyListener {
    fun onMapReady()
}
