package com.jalberix.wialon.presentation.map.base

interface OnMapUpdateListener {
    fun onMapUpdate()
}
