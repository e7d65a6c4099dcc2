/*
 * A message with head, body, priority and time; messageId may be null.
 */
package com.jalberix.wialon.domain.entities

data class UserMessage(
    val messageId: Int?,
    val head: String,
    val body: String,
    val priority: Int,
    val time: Long
)
