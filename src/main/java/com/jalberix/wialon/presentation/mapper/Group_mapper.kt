/*
 * Converts domain groups into GroupModel objects for lists, and converts them to and from
 * ContentVisibilityItem for visibility settings.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.GroupModel

fun Group.toPresentation(): GroupModel {
    return GroupModel(id, name, iconUrl, unitIds, hasCommands)
}

fun List<Group>.toPresentation(): List<GroupModel> {
    return this.map {
        it.toPresentation()
    }
}

/**
 * Makes one GroupModel per map entry, in the map's iteration order, and fills its child list with
 * each unit mapped together with its state.
 */
fun convertToGroupsRecyclerItems(map: Map<Group, Map<AppUnit, UnitState?>>): List<GroupModel> {
    val groupModels = mutableListOf<GroupModel>()
    map.forEach {
        val groupModel = it.key.toPresentation()
        groupModels.add(groupModel)
        it.value.forEach {
            // The unit's state may be null and is passed on unchanged.
            groupModel.child.add(it.key.toPresentation(it.value))
        }
    }
    return groupModels
}

/**
 * Rebuilds each key as a Group; if two items give equal groups, the later entry's flag is kept.
 */
fun convertToGroups(items: Map<ContentVisibilityItem, Boolean>): Map<Group, Boolean> {
    val groups = mutableMapOf<Group, Boolean>()
    items.forEach {
        groups[it.key.toGroup()] = it.value
    }
    return groups
}

/**
 * Throws NullPointerException when unitIds is null; hasCommands is always set to false.
 */
fun ContentVisibilityItem.toGroup(): Group {
    return Group(
        id = this.id,
        name = this.name,
        iconUrl = this.iconUrl,
        unitIds = this.unitIds!!,
        hasCommands = false
    )
}

fun convertToContentVisibilityItems(groups: List<Group>): List<ContentVisibilityItem> {
    return groups.map {
        ContentVisibilityItem(it.toPresentation())
    }
}
