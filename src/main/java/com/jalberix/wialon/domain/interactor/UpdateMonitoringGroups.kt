/*
 * Turns a map of groups to checked states into a monitoring update. run loads the currently
 * grouped units for the hosting mode, group works out which unit and group ids to add or remove,
 * and the batch repository sends those lists with the session's user id and sid. The session's
 * monitoring mode and ids are updated only after that call returns, so a throwing batch call
 * leaves them unchanged. params must come first, since states is lateinit and run reads isHosting
 * with !!.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class UpdateMonitoringGroups @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val session: SessionRepository,

) : UseCase<Unit>() {

    private lateinit var states: Map<Group, Boolean>
    private var isHosting: Boolean? = null

    // Ids to add to or remove from monitoring
    private val addUnits = LinkedHashSet<Long>()
    private val removeUnits = LinkedHashSet<Long>()
    private val addGroups = arrayListOf<Long>()
    private val removeGroups = arrayListOf<Long>()
    /**
     * Maps each checked group id to its unit ids; it is built only from states and is handed to
     * both the batch call and the session.
     */
    private val monitoringGroups = hashMapOf<Long, List<Long>>()

    fun params(states: Map<Group, Boolean>, isHosting: Boolean): UpdateMonitoringGroups {
        this.states = states
        this.isHosting = isHosting
        return this
    }

    override suspend fun run(): Either<String, Unit> {
        val sessionGroups = itemRepository.getGroupedUnits(isHosting!!)
        group(sessionGroups)

        batchRepository.updateMonitoringGroups(
            session.userId, addUnits.toList(), removeUnits.toList(), addGroups, removeGroups,
            monitoringGroups, isHosting!!, session.sid
        )

        session.setMonitoringMode(isHosting!!)
        session.updateMonitoringIds(monitoringGroups, isHosting!!)

        return right(Unit)
    }


    /**
     * Example: the session has group 5 with units 1 and 2, and states mark group 5 unchecked and
     * group 7, with units 2 and 3, checked. That gives removeGroups [5] and addGroups [7].
     * removeUnits is {1} because unit 2 stays in group 7, and addUnits is {3} because unit 2 is
     * already monitored.
     */
    private fun group(sessionGroups: Map<Group, List<AppUnit>>) {

        // Get original ids from the currently grouped units
        val checkedGroupIds = mutableSetOf<Long>()
        val checkedUnitsIds = mutableSetOf<Long>()
        sessionGroups.forEach {
            checkedGroupIds.add(it.key.id)
            it.value.forEach { checkedUnitsIds.add(it.id) }
        }

        // Categorize new states, based on group's state
        val collectedUnitsToAdd = mutableSetOf<Long>()
        val collectedUnitsToRemove = mutableSetOf<Long>()
        for ((group, isGroupChecked) in states) {
            val groupId = group.id
            val groupUnitsIds = group.unitIds
            val isInitialIndex = checkedGroupIds.contains(groupId)
            when (isGroupChecked) {
                // group is unchecked
                // remove whole group
                false -> {
                    collectedUnitsToRemove.addAll(groupUnitsIds)
                    if (isInitialIndex) removeGroups.add(groupId)
                }
                // group is checked
                // add whole group
                true -> {
                    collectedUnitsToAdd.addAll(groupUnitsIds)
                    monitoringGroups[groupId] = group.unitIds
                    if (!isInitialIndex) addGroups.add(groupId)
                }
            }
        }

        // Leave those ids which remain out of new checked groups
        removeUnits.addAll(collectedUnitsToRemove.filter { checkedUnitsIds.contains(it) && !collectedUnitsToAdd.contains(it) })
        // Leave those ids which are not monitored yet
        addUnits.addAll(collectedUnitsToAdd.filterNot { checkedUnitsIds.contains(it) })
    }

}
