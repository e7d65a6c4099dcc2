/*
 * Groups an event name with one parameter key and its string value.
 */
package com.jalberix.wialon.domain.entities

data class AnalyticsEvent(
    val name: String,
    val paramKey: String,
    val paramValue: String
)
