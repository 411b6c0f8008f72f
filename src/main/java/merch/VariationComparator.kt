package merch

import com.solbevia.fespli.model.Variation

/**
 * A null variation sorts as priority 0, between negative and positive orders.
 */
class VariationComparator : Comparator<Variation?> {
    override fun compare(o1: Variation?, o2: Variation?): Int = (o1?.priority ?: 0).compareTo(o2?.priority ?: 0)
}
