package com.jalberix.wialon.presentation.support.grouprecyclerview

/**
 * A row that can be expanded to show its children below it.
 */
interface Parent<C> {
    fun getChildList(): List<C>
    fun isDefaultExpanded(): Boolean
}
