/*
 * Builds a single-choice settings screen for any Controller from a layout holding a toolbar and an
 * empty radio group. One RadioButton is created per name, and the choice is reported by its
 * position in the group.
 */
package com.jalberix.wialon.presentation.settings

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate

/**
 * The choice screens of settings: a titled list with one option checked; picking one reports its
 * index and closes the screen.
 */
internal fun Controller.inflateChoices(container: ViewGroup, title: Int, names: List<String>, checked: Int,
                                       onChosen: (Int) -> Unit): View {
    val view = container._inflate(R.layout.controller_settings_choice)
    view.findViewById<Toolbar>(R.id.toolbar).apply {
        setTitle(title)
        setNavigationOnClickListener { router.popController(this@inflateChoices) }
    }
    val group = view.findViewById<RadioGroup>(R.id.choicesRadioGroup)
    names.forEachIndexed { index, name ->
        group.addView(RadioButton(view.context).apply {
            // Generated ids let the group track the checked button; the listener maps an id back
            // to a position.
            id = View.generateViewId()
            text = name
            // A checked value outside the list, such as -1, leaves every button unchecked.
            isChecked = index == checked
        })
    }
    // Registered after the buttons are added, so the initial check does not fire onChosen.
    group.setOnCheckedChangeListener { radioGroup, checkedId ->
        val index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId))
        // Example: picking the third name gives index 2, which is reported before the screen
        // closes; -1 from an unmatched id is ignored.
        if (index >= 0) {
            onChosen(index)
            router.popController(this)
        }
    }
    return view
}
