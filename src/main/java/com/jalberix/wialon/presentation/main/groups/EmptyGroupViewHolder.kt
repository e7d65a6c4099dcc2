/*
 * Draws a group row that never expands: bind fills in the name, unit count and icon, and always
 * sets the collapsed arrow and black name text. The expansion toggle and the more button are wired
 * but do nothing.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.View

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.grouprecyclerview.ParentViewHolder

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group.view.*

class EmptyGroupViewHolder(override val containerView: View) :
    ParentViewHolder<GroupModel, UnitModel>(containerView),
    LayoutContainer {

    init {
        containerView.moreButton.setOnClickListener { onActionsButtonClick() }
    }


    override fun bind(parent: GroupModel, position: Int) {
        containerView.dateTextView.text = parent.name

        // The unit count goes into the units_in_group format as a string, so a group with 4 ids
        // fills the placeholder with 4.
        containerView.unitsAmountTextView!!.text =
            containerView.context.getString(R.string.units_in_group).format(parent.unitIds.size.toString())

        containerView.unitIconImageView.setIconUrl(parent.iconUrl)

        containerView.arrowImageView.setImageResource(R.drawable.arrow_collapsed)

        // Black text pairs with the collapsed arrow set just above, the same look GroupViewHolder
        // uses for a collapsed row.
        containerView.dateTextView.setTextColor(getColor(itemView.context, R.color.black))
    }

    override fun onExpansionToggled(isExpanded: Boolean) {}

    private fun onActionsButtonClick() {}
}
