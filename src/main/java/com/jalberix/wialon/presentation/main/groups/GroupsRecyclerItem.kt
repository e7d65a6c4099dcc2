/*
 * Wraps a group or a unit as a typed list row; the private constructor means rows come only from
 * createGroup and createUnit, which pair each model with its type constant.
 */
package com.jalberix.wialon.presentation.main.groups

import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.RecyclerItem

class GroupsRecyclerItem<T : Any> private constructor(item: T, type: Int) : RecyclerItem<T>(item, type) {

    companion object {
        const val TYPE_GROUP = 0
        const val TYPE_UNIT = 1

        fun createGroup(group: GroupModel): GroupsRecyclerItem<*> = GroupsRecyclerItem(group, TYPE_GROUP)
        fun createUnit(unit: UnitModel): GroupsRecyclerItem<*> = GroupsRecyclerItem(unit, TYPE_UNIT)
    }

}
