package com.jalberix.wialon.presentation.map.base

interface OnMapClickListener {
    fun onMapClick()
}
