package app.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Follows the device location for the map. [start] asks the fragment for the location permission
 * when it is missing (the answer comes to the fragment's onRequestPermissionsResult, which calls
 * [startLocationUpdates]); with the permission it starts the updates at once. Every fix is kept
 * in [lastLocation] and handed to the listener. The tracker is itself the callback that
 * [locationClient] updates; removeLocationUpdates(tracker) stops it.
 */
class LocationTracker(
    private val context: Context,
    private val fragment: Fragment,
    private val listener: MapListener
) : LocationCallback() {

    val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    var lastLocation: Location? = null
        private set

    private val hasPermission: Boolean
        get() = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    fun start() {
        if (hasPermission) {
            startLocationUpdates()
        } else if (fragment.isAdded) {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION_PERMISSION
            )
        }
    }

    /** Starts the updates when the permission is granted; otherwise tracking stops. */
    fun startLocationUpdates() {
        if (!hasPermission) {
            listener.onTrackingStopped()
            return
        }
        val request = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL_MS)
            .setFastestInterval(UPDATE_INTERVAL_MS / 2)
        try {
            locationClient.requestLocationUpdates(request, this, Looper.getMainLooper())
            locationClient.lastLocation.addOnSuccessListener { location -> if (location != null && lastLocation == null) lastLocation = location }
        } catch (e: SecurityException) {
            listener.onTrackingStopped()
        }
    }

    override fun onLocationResult(result: LocationResult) {
        lastLocation = result.lastLocation
        listener.onLocationResult(result)
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
        listener.onLocationAvailability(availability)
    }

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 1001
        private const val UPDATE_INTERVAL_MS = 10_000L
    }
}
