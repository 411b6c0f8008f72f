package merch

import com.solbevia.fespli.model.Variation

/**
 * A null variation sorts as sortOrder 0, between negative and positive orders.
 */
class VariationComparator : Comparator<Variation?> {
    override fun compare(o1: Variation?, o2: Variation?): Int = (o1?.sortOrder ?: 0).compareTo(o2?.sortOrder ?: 0)
}
