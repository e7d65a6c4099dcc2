/*
 * An EditText kept to a single line. Its text changes go, as Strings, to the listener given to
 * setOnSearchQueryListener. clear sets the text to an empty string.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.jalberix.wialon.presentation.support.onTextChanged

/**
 * A one-line search field that reports every change of its query.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }

    init {
        setSingleLine()
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        // The changed text arrives as it and is turned into the query with toString.
        onTextChanged { listener.onQueryTextChanged(it.toString()) }
    }

    fun clear() {
        setText("")
    }
}
