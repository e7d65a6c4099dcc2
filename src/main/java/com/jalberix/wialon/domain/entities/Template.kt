/*
 * Identifies a named template whose resourceId stays mutable after construction.
 */
package com.jalberix.wialon.domain.entities

data class Template(
        val id: Long,
        val isUnit: Boolean,
        val name: String,
        var resourceId: Long
) {
}
