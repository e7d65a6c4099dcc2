package com.jalberix.wialon.presentation.main.units.info

/**
 * One row of a section; isLinkify turns phone numbers and links in the value into links.
 */
class SectionChild(val title: String, val value: String?, val isLinkify: Boolean = false)
