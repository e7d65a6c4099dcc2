/*
 * Pairs a sensor id with its value text, both nullable.
 */
package com.jalberix.wialon.remote.model

class UnitEvent(val id: String?, val value: String?)
