/*
 * Keeps the loaded groups and a state code, writes both into a Bundle and reads them back. On
 * apply, the groups are handed to the view only when the code says data is shown, and setGroups is
 * what sets that code.
 */
package com.jalberix.wialon.presentation.main.groups

import android.os.Bundle
import com.jalberix.wialon.presentation.model.GroupModel
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class GroupsState : RestorableViewState<GroupsContract.ContractView> {

    override fun saveInstanceState(out: Bundle) {
        out.putParcelableArrayList(KEY_GROUPS, groups)
        out.putInt(KEY_STATE, state)
    }

    private var state = STATE_DO_NOTHING
    private var groups: ArrayList<GroupModel> = ArrayList()

    override fun apply(view: GroupsContract.ContractView?, retained: Boolean) {
        if (state == STATE_SHOW_DATA) view?.onGroupsLoaded(groups)
    }

    fun setGroups(groups: ArrayList<GroupModel>) {
        this.groups = groups
        state = STATE_SHOW_DATA
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<GroupsContract.ContractView>? {
        // A null bundle returns null, so nothing is restored and the fields keep their values.
        if (bundle == null) return null
        // A missing list falls back to an empty one instead of null.
        groups = bundle.getParcelableArrayList(KEY_GROUPS) ?: ArrayList()
        state = bundle.getInt(KEY_STATE, STATE_DO_NOTHING)
        return this
    }

    companion object {
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
        private const val STATE_SHOW_DATA = 2

        private val KEY_GROUPS = GroupsState::class.java.name + "KeyGroups"
        private val KEY_STATE = GroupsState::class.java.name + "KeyState"
    }
}
