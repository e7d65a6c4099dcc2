/*
 * Holds a command's name, type, parameter string and access level, with an id that may be null.
 */
package com.jalberix.wialon.data.model

data class CommandData(val id: Long?, val name: String,
                       val commandType: String, val params: String,
                       val accessLevel: Long) {
    /**
     * Builds a command whose id is null.
     */
    constructor(name: String, commandType: String, params: String, accessLevel: Long) : this(null, name, commandType, params, accessLevel)
}
