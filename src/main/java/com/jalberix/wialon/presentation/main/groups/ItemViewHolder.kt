/*
 * Binds one unit row of a group list to a UnitView and reports taps and long-press menu picks to
 * the adapter's listener. The listeners are set once in init and read whichever unit the latest
 * bind stored. A tap passes click type 0, and a menu pick passes the chosen menu item id.
 */
package com.jalberix.wialon.presentation.main.groups

import android.view.View
import android.widget.PopupMenu
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.main.units.UnitView
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.grouprecyclerview.ChildViewHolder
import com.jalberix.wialon.presentation.support.showUnitInfoActions
import kotlinx.android.extensions.LayoutContainer

class ItemViewHolder(
    override val containerView: View,
    private val showLocator: () -> Boolean,
    private val onClickListener: GroupsAdapter.OnClickListener
) : ChildViewHolder<UnitModel>(containerView),
    LayoutContainer {

    private lateinit var item: UnitModel
    private var isClickable = true

    init {
        containerView.setOnClickListener {
            // isClickable is reset in every bind, so a recycled holder never keeps a stale value.
            if (isClickable) {
                onClickListener.onItemClick(item, 0)
            }
        }
        containerView.setOnLongClickListener {
            // The menu offers actions according to whether the unit has commands, has a position,
            // and whether the locator is currently available.
            showUnitInfoActions(containerView,
                item.hasCommands,
                item.position != null,
                showLocator(),
                PopupMenu.OnMenuItemClickListener { menuItem ->
                    onClickListener.onItemClick(item, menuItem.itemId)
                    true
                }
            )
            // Returning true consumes the long press, so no plain click follows it.
            true
        }
    }

    override fun bind(item: UnitModel, position: Int) {
        val itemView = itemView as UnitView
        this.item = item
        itemView.setName(item.name)
        // Requires a non-null icon URL, and for units with a position also non-null server time
        // and time zone.
        itemView.setUnitIcon(item.iconUrl!!)
        if (item.position != null) {
            isClickable = true
            itemView.setUnitModel(item)
            // The unit state is applied only when its from_t_ms is present.
            if (item.state?.from_t_ms != null) itemView.setUnitStateModel(item.state)
            itemView.setDiffTime(item.serverTimeInMs!!, item.serverTimeZone!!, item.position!!.time)

        } else {
            itemView.showNoData(true)
            e("--- item.position == null ${item.state}")
            // Taps are ignored while this holder shows a unit without position; long-press actions
            // are still available.
            isClickable = false
        }
    }

}
