/*
 * Row types for the account screen's list. UserAccountFragment.renderState emits them in order:
 * Divider rows separate sections, and each merch order expands into a header, one cell per item
 * and a total row.
 */
package app.account

import com.solbevia.fespli.model.MerchOrder
import com.solbevia.fespli.model.MerchOrderItem
import com.solbevia.fespli.model.User

sealed class AccountSectionItem {
    object Divider : AccountSectionItem()
    data class Account(val user: User): AccountSectionItem()
    data class Customer(val userAddress: String?): AccountSectionItem()
    data class MerchOrderSection(val merchOrder: MerchOrder): AccountSectionItem()
    data class MerchOrderItemCell(val merchOrderItem: MerchOrderItem): AccountSectionItem()
    data class MerchOrderTotalPrice(val merchOrder: MerchOrder): AccountSectionItem()
    object SignInPrompt : AccountSectionItem()
}
