package app.festival

import com.solbevia.fespli.model.SpotCategory
import java.util.Comparator

class SpotCategoryOrderComparator: Comparator<SpotCategory> {
    override fun compare(a: SpotCategory, b: SpotCategory): Int {
        // The arguments are swapped, so higher priority sorts first (descending).
        return compareValues(b.priority, a.priority)
    }
}
