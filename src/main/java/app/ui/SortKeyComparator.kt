/*
 * Orders strings by the category AppHelpers.kanaCategory gives them, then by natural string order
 * within a category; category 2 comes before 1, and null, counted as 3, goes last.
 */
package app.ui

import app.parcel.AppHelpers

internal class SortKeyComparator : Comparator<String> {

    override fun compare(o1: String?, o2: String?): Int {
        val k1 = if (o1 != null) { AppHelpers.kanaCategory(o1) } else 3
        val k2 = if (o2 != null) { AppHelpers.kanaCategory(o2) } else 3
        return if (k1 == k2) {
            o1!!.compareTo(o2!!)
        } else if (k1 == 2 && k2 == 1) {
            -1
        } else if (k1 == 1 && k2 == 2) {
            1
        } else if (k2 == 3) {
            -1
        } else {
            1
        }
    }
}
