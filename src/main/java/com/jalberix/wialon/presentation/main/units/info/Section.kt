package com.jalberix.wialon.presentation.main.units.info

import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

/**
 * A titled block of the unit info tab (properties, sensors, hardware, drivers, trailers).
 */
class Section(val name: String, val value: String?, val children: List<SectionChild>) : Parent<SectionChild> {

    override fun getChildList(): List<SectionChild> = children

    override fun isDefaultExpanded() = true
}
