/*
 * Models each row kind of the payment list as a sealed hierarchy, so a view holder can match on
 * type and bind it.
 */
package app.payment.ui

sealed class PaymentListItem {

    data class Header(val title: String?) : PaymentListItem()

    data class SectionHeader(val title: String?) : PaymentListItem()

    data class PurchaserItem(
        val title: String?,
        val detail: String?
    ) : PaymentListItem()

    /**
     * type is the order step the row stands for; detailColor, if set, replaces the detail text's
     * default colors.
     */
    data class PaymentItem(
        val type: OrderStep,
        val title: String?,
        val detail: String?,
        val detailColor: Int?
    ) : PaymentListItem()

    data class Footer(
        val amount: Int,
        val buttonEnaled: Boolean
    ) : PaymentListItem()
}
