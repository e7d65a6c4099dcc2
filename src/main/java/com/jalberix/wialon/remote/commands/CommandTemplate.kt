package com.jalberix.wialon.remote.commands

class CommandTemplate(val name: String) {
    val props: MutableList<Field> = mutableListOf()
}

/**
 * One input of a command: name is the prop's label, options the JSON text of its values.
 */
class Field(
    val name: String?,
    val type: String?,
    val title: String?,
    val defaultValue: String?,
    val validate: String?,
    val min: Double?,
    val max: Double?,
    val maxLength: Int?,
    val required: Boolean,
    val options: String?
)
