package app.map

import com.solbevia.fespli.model.Spot

/** Told which spot a row of the spots list (SpotAdapter) was tapped for. */
interface SpotListener {
    fun onSpotSelected(spot: Spot)
}
