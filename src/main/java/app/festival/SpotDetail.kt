/*
 * Detail model of a map spot. The primary constructor takes every field, while the secondary one
 * copies the fields a Spot shares and starts without a description or images.
 */
package app.festival

import com.solbevia.fespli.model.Area
import com.solbevia.fespli.model.GroundOverlay
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Location
import com.solbevia.fespli.model.Spot
import com.solbevia.fespli.model.SpotCategory

data class SpotDetail(
    val id: Int,
    val name: String,
    val colorName: String,
    val icon: String,
    val location: Location,
    val areaName: String,
    val thumbnail: Image?,
    val description: String?,
    val images: ArrayList<Image>,
    val category: SpotCategory,
    val groundOverlay: GroundOverlay?,
    val area: Area?
) {
    /**
     * A Spot supplies no description or image list here, so these start as null and an empty list.
     */
    constructor(spot: Spot) : this(
        id = spot.id,
        name = spot.name,
        colorName = spot.colorName,
        icon = spot.icon,
        location = spot.location,
        areaName = spot.areaName,
        thumbnail = spot.thumbnail,
        description = null,
        images = ArrayList<Image>(),
        category = spot.category,
        groundOverlay = spot.groundOverlay,
        area = spot.area
    )

    companion object
}
