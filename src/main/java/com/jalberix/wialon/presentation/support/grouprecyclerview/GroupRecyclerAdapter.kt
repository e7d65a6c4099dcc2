/*
 * Flattens GroupModel parents and, for expanded ones, their children into the single list that
 * RecyclerView shows. Each row is a GroupRecyclerItem. The set of expanded parents decides which
 * children are present. Tapping a parent row inserts or removes its children in place with range
 * notifications. Subclasses supply the parent and child holders. setData rebuilds everything,
 * optionally resetting expansion to each parent's default.
 */
package com.jalberix.wialon.presentation.support.grouprecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.model.GroupModel

/**
 * Groups with their units below them when expanded. View types: TYPE_CHILD, TYPE_PARENT, and
 * TYPE_ROOT for a group without units.
 */
abstract class GroupRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_CHILD = 0
        const val TYPE_PARENT = 1
        const val TYPE_ROOT = 2
    }

    /**
     * Holds only GroupRecyclerItem rows, in display order; getItemViewType, onBindViewHolder and
     * toggle cast each entry to it.
     */
    val allItemsList: MutableList<Any> = mutableListOf()
    /**
     * Expansion is keyed by the parent objects themselves, so it carries over through setData only
     * for parents equal to ones seen before, as GroupModel's equality decides.
     */
    private val expandedParents = mutableSetOf<Any?>()

    abstract fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): ParentViewHolder<*, *>

    abstract fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): ChildViewHolder<*>

    /**
     * Without isSaveExpandedStates every parent takes its default expansion again.
     */
    open fun setData(items: List<GroupModel>, isSaveExpandedStates: Boolean = true) {
        if (!isSaveExpandedStates) {
            // Expansion is reset to each parent's default before the rows are built.
            expandedParents.clear()
            expandedParents.addAll(items.filter { it.isDefaultExpanded() })
        }
        allItemsList.clear()
        // Every group contributes a row, and its children follow it only when it is expanded; for
        // example, an expanded group with 3 units yields 4 rows.
        items.forEach { parent ->
            val children = parent.getChildList()
            allItemsList.add(GroupRecyclerItem(parent, null, children.isNotEmpty(), children.isEmpty()))
            if (parent in expandedParents) children.forEach { allItemsList.add(GroupRecyclerItem(parent, it, false, false)) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = allItemsList.size

    override fun getItemViewType(position: Int): Int = (allItemsList[position] as GroupRecyclerItem).let {
        // The parent flag takes precedence over root; a row with neither flag is a child.
        if (it.isParent) TYPE_PARENT else if (it.isRoot) TYPE_ROOT else TYPE_CHILD
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_CHILD) onCreateChildViewHolder(viewGroup, viewType) else onCreateParentViewHolder(viewGroup, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = allItemsList[position] as GroupRecyclerItem
        if (holder is ParentViewHolder<*, *>) {
            // Expansion state is set before bind so that the subclass can draw it.
            holder.isExpanded = item.parent in expandedParents
            // The click listener is set again on each bind and reads the holder's current position
            // when tapped.
            holder.itemView.setOnClickListener { toggle(holder) }
            (holder as ParentViewHolder<Any, Any>).bind(item.parent!!, position)
        } else {
            (holder as ChildViewHolder<Any>).bind(item.child!!, position)
        }
    }

    private fun toggle(holder: ParentViewHolder<*, *>) {
        val position = holder.adapterPosition
        // The position is read at tap time; NO_POSITION, while the row is being changed, means the
        // tap is ignored.
        if (position == RecyclerView.NO_POSITION) return
        val item = allItemsList[position] as GroupRecyclerItem
        val parent = item.parent ?: return
        // Only rows flagged as parent toggle.
        if (!item.isParent) return
        val children = parent.getChildList()
        if (parent in expandedParents) {
            expandedParents.remove(parent)
            // Child rows sit right after their parent, so removing at position + 1 once per child
            // deletes exactly those rows; for example, a parent at 2 with 3 children drops rows 3,
            // 4 and 5.
            repeat(children.size) { allItemsList.removeAt(position + 1) }
            notifyItemRangeRemoved(position + 1, children.size)
        } else {
            expandedParents.add(parent)
            // Children are inserted directly below the parent, for example at 3 to 5 for a parent
            // at 2 with 3 children.
            allItemsList.addAll(position + 1, children.map { GroupRecyclerItem(parent, it, false, false) })
            notifyItemRangeInserted(position + 1, children.size)
        }
        holder.isExpanded = parent in expandedParents
        // Subclasses learn the new state after the rows have changed.
        holder.onExpansionToggled(holder.isExpanded)
    }
}
