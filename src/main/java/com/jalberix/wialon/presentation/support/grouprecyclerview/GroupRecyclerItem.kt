package com.jalberix.wialon.presentation.support.grouprecyclerview

/**
 * One row of a GroupRecyclerAdapter: a parent with children (isParent), a parent without children
 * (isRoot) or a child of the parent above it.
 */
class GroupRecyclerItem(val parent: Parent<*>?, val child: Any?, val isParent: Boolean, val isRoot: Boolean)
