/*
 * Lists the four item kinds that key the session id sets.
 */
package com.jalberix.wialon.data.wialon

enum class ItemType {
    AVL_UNIT,
    AVL_UNIT_GROUP,
    USER,
    AVL_RESOURCE
}
