/*
 * A command type and the fields its parameters are built from.
 */
package com.jalberix.wialon.domain.interactor.commands

class CommandTemplate(val type: String) {

    val fields: MutableList<Field> = mutableListOf()
}
