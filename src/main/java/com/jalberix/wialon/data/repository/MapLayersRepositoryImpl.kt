package com.jalberix.wialon.data.repository

import com.jalberix.wialon.domain.entities.AppLayer
import com.jalberix.wialon.domain.repository.MapLayersRepository

/**
 * No extra map layers are offered.
 */
class MapLayersRepositoryImpl : MapLayersRepository {

    override fun loadLayers(): List<AppLayer> = emptyList()
}
