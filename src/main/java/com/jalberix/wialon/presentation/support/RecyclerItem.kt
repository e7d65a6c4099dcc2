package com.jalberix.wialon.presentation.support

/**
 * A list row: the item and its view type.
 */
open class RecyclerItem<T : Any>(val item: T, val type: Int)
