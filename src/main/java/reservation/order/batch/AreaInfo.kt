package reservation.order.batch

import com.solbevia.fespli.model.Image

/**
 * A content page of the space screen that names the reservation's area; the screen shows it in
 * its content toolbar.
 */
interface AreaInfo {
    fun getAreaIcon(): Image?
    fun getAreaName(): String?
}

/** The name the order batch page implements. */
typealias AreaProvider = AreaInfo
