/*
 * A time in milliseconds with optional y and x, all nullable.
 */
package com.jalberix.wialon.data.model.item

data class Point(val timeMs: Long?, val y: Double? = null, val x: Double? = null)
