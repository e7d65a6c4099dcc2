/*
 * A unit command with the access bits it requires and an optional parameter template.
 */
package com.jalberix.wialon.domain.interactor.commands

data class Command(
    val name: String,
    val commandType: String,
    val locale: String,
    val accessLevel: Long,
    val params: String,
    val template: CommandTemplate?
)
