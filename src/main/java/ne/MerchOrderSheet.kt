package ne

import com.solbevia.fespli.model.MerchOrder
import merchorder.MerchOrderDialog

/** The bottom sheet of one merch order, under the name the timetable uses. */
typealias MerchOrderSheet = MerchOrderDialog

fun MerchOrderDialog.setOrder(order: MerchOrder) {
    this.order = order
}
