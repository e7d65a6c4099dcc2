package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Serialized in the following format: {"n": command name, "c": Command type, "p": Command parameters, "a": Access level}
 */

class Command(

    @field:SerializedName("n")
    val name: String,

    @field:SerializedName("c")
    val commandType: String,

    @field:SerializedName("p")
    val params: String,

    @field:SerializedName("a")
    val accessLevel: Long

)
