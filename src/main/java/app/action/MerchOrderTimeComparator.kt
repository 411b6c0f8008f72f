/*
 * Sorts MerchOrders by date.time, earliest first; a null or non-MerchOrder argument makes the cast
 * throw.
 */
package app.action

import com.solbevia.fespli.model.MerchOrder

import java.util.Comparator

class MerchOrderTimeComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues(
            (a as MerchOrder).date.time,
            (b as MerchOrder).date.time
        )
    }
}
