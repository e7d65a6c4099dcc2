package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppLayer

interface MapLayersRepository {

    fun loadLayers(): List<AppLayer>
}
