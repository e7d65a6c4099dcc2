/*
 * Draws one group row whose arrow and name colour follow its expanded state, and whose more button
 * opens an actions menu. bind copies the group's unit ids and hasCommands flag into the holder, so
 * a menu opened later acts on the last bound group. Each chosen menu item is passed to the
 * adapter's listener together with those ids.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.showUnitGroupActions
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group.view.*

class GroupViewHolder(
    override val containerView: View,
    private val showLocator: () -> Boolean,
    private val onMenuItemClickListener: GroupsAdapter.OnClickListener
) :
    ParentViewHolder<GroupModel, UnitModel>(containerView),
    LayoutContainer {

    // Replaced on every bind, because the popup menu forwards this list and must act on the group
    // currently shown.
    var unitIds: List<Long> = ArrayList()
    private var showCommands = false

    init {
        containerView.moreButton.setOnClickListener { onActionsButtonClick() }
    }

    override fun bind(parent: GroupModel, position: Int) {

        unitIds = parent.unitIds
        showCommands = parent.hasCommands

        containerView.dateTextView.text = parent.name

        containerView.unitsAmountTextView!!.text =
            containerView.context.getString(R.string.units_in_group).format(parent.unitIds.size.toString())

        containerView.unitIconImageView.setIconUrl(parent.iconUrl)

        // A group with no units is always drawn collapsed, whatever isExpanded holds.
        if (unitIds.size > 0) {
            onExpansionToggled(isExpanded)
        } else {
            onExpansionToggled(false)
        }
    }

    override fun onExpansionToggled(isExpanded: Boolean) {
        val context = itemView.context
        // Expanded rows use the expanded arrow and primary-coloured name; collapsed rows use the
        // plain arrow and black name.
        if (isExpanded) {
            containerView.arrowImageView.setImageResource(R.drawable.arrow_expanded_color_primary)
            containerView.dateTextView.setTextColor(getColor(context, R.color.colorPrimary))
        } else {
            containerView.arrowImageView.setImageResource(R.drawable.arrow_collapsed)
            containerView.dateTextView.setTextColor(getColor(context, R.color.black))
        }
    }

    private fun onActionsButtonClick() {
        // The commands and location items appear only for a group with units; the location item
        // also needs showLocator, the adapter's current value.
        showUnitGroupActions(
            containerView.moreButton,
            showCommands = showCommands && unitIds.size > 0,
            showLocator = showLocator() && unitIds.size > 0,
            listener = object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    onMenuItemClickListener.onMenuItemClick(item, unitIds)
                    // Returning true reports the menu click as handled.
                    return true
                }
            })
    }


}
