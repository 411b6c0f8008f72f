/*
 * Callbacks the merch list raises for banner, order and item taps.
 */
package merch

import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchOrder

interface MerchesListener {
    fun onBannerClick()
    fun onOrderClick(order: MerchOrder?)
    fun onItemClick(merchItem: MerchItem)
}
