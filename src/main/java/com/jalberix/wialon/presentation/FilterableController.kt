/*
 * A screen whose content can be filtered by a search query and which supplies its own search hint.
 */
package com.jalberix.wialon.presentation

interface FilterableController {
    fun filter(query: String)
    fun getSearchHint(position: Int): String?
    fun setSearchHintReadyListener(listener: SearchHintReadyListener?)
}
