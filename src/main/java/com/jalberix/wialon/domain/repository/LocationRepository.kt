package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.Location

interface LocationRepository {

    val lastLocation: Location?

    fun startListenLocation()

    fun stopListenLocation()
}
