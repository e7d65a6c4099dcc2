package com.jalberix.wialon.domain.repository

interface BatchRepository {

    fun doPostLoginInitialization(userId: Long, sid: String)

    fun updateMonitoringGroups(
        userId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    )

    fun updateMonitoringUnits(
        userId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    )
}
