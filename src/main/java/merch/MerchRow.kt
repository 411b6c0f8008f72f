/*
 * The kinds of rows a merch list can hold: a placeholder, an orderable cell with optional texts,
 * or a variation section.
 */
package merch

import com.solbevia.fespli.model.MerchOrderable
import com.solbevia.fespli.model.Variation

sealed class MerchRow {
    object Placeholder : MerchRow()
    data class Cell(val orderable: MerchOrderable, val title: String?, val subtitle: String?) : MerchRow()
    data class VariationSection(val variation: Variation) : MerchRow()
}
