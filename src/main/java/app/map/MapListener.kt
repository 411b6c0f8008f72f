package app.map

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult

/**
 * Receives what a [LocationTracker] reports: each location fix, changes of availability, and the
 * end of tracking (the location permission was refused).
 */
interface MapListener {
    fun onLocationResult(result: LocationResult)

    fun onLocationAvailability(availability: LocationAvailability)

    /** The categories selection was cleared while tracking. */
    fun onCategoriesCleared()

    /** Tracking has stopped: no permission to read the location. */
    fun onTrackingStopped()
}
