/*
 * Receives the search-field hint once a filterable screen has it ready.
 */
package com.jalberix.wialon.presentation

interface SearchHintReadyListener {
    fun onSearchHintReady(hint: String?)
}
