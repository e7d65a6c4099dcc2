package com.jalberix.wialon.domain.repository

interface ItemStateRepository {

    fun startListenEvents(intervalMs: Long, unitId: Long?)

    fun stopListenEvents()

    fun startListenEventsStates(unitId: Long?)

    fun stopListenEventsStates()

    fun updateUnitsEventsStates()
}
