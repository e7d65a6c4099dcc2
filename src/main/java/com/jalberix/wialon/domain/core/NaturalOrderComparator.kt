/*
 * Walks both strings with separate indexes, because digit runs of different lengths advance them
 * unequally, and ignores letter case when comparing other characters.
 */
package com.jalberix.wialon.domain.core

/**
 * Compares strings with digit runs taken as numbers: "unit 2" comes before "unit 10".
 */
class NaturalOrderComparator : Comparator<String> {

    override fun compare(a: String, b: String): Int {
        var i = 0
        var j = 0
        while (i < a.length && j < b.length) {
            if (a[i].isDigit() && b[j].isDigit()) {
                val si = i
                val sj = j
                while (i < a.length && a[i].isDigit()) i++
                while (j < b.length && b[j].isDigit()) j++
                val na = a.substring(si, i).trimStart('0')
                val nb = b.substring(sj, j).trimStart('0')
                // After leading zeros are stripped, the shorter digit run is the smaller number:
                // "9" vs "10" gives 1 - 2 = -1. "007" and "7" both become "7" and tie.
                if (na.length != nb.length) return na.length - nb.length
                val c = na.compareTo(nb)
                if (c != 0) return c
            } else {
                val c = a[i].lowercaseChar().compareTo(b[j].lowercaseChar())
                if (c != 0) return c
                i++
                j++
            }
        }
        // If one string runs out first, it sorts first: "unit" vs "unit 2" ends with i = j = 4 and
        // returns 0 - 2 = -2.
        return (a.length - i) - (b.length - j)
    }
}
