/*
 * The text of a user message; equal texts compare equal.
 */
package com.jalberix.wialon.data.model

data class MessageContents(val text: String)
