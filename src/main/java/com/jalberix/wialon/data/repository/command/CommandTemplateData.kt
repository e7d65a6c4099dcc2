package com.jalberix.wialon.data.repository.command

/**
 * A command the unit's hardware supports, with the fields its parameters are made of.
 */
class CommandTemplateData(val type: String, val fields: List<FieldData>)

data class FieldData(
    val label: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val value: String?
)
