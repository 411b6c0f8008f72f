package com.solbevia.fespli

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import app.admission.AdmissionCompletionHelper
import app.home.SettingCustomItem
import app.main.FespliMessageReceiver
import app.main.PresenterWithWeakView
import app.reservation.ReservationNavigator
import com.google.firebase.FirebaseApp
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.model.Walkthrough
import session.SessionChecker

/**
 * The application base: holds the store and the festival's configuration, which the tenant's
 * Application subclass fills in its onCreate.
 */
open class FespliApplication : Application() {

    lateinit var appStore: PresenterWithWeakView
    val store: PresenterWithWeakView get() = appStore

    var isReady: Boolean = false
    var booThreshold: Int = 0
    var tenants: ArrayList<Tenant> = ArrayList()
    var walkthrough: Walkthrough? = null

    @JvmField
    var reservationNavigator: ReservationNavigator? = null
    var sessionChecker: SessionChecker? = null

    @JvmField
    var admissionCompletionHelper: AdmissionCompletionHelper? = null

    /** Minutes before a my-timetable item that its reminder fires. */
    var notifyBeforeMinutes: Int = 15
    var customSettingItems: List<SettingCustomItem> = emptyList()
    var hideBaseMap: Boolean = false

    // The other names callers use for the same members.
    var admissionHelper: AdmissionCompletionHelper?
        get() = admissionCompletionHelper
        set(value) { admissionCompletionHelper = value }
    val primaryConfig: ReservationNavigator? get() = reservationNavigator
    val navigator: ReservationNavigator? get() = reservationNavigator
    val merchStore: SessionChecker? get() = sessionChecker
    val reminderMinutes: Int get() = notifyBeforeMinutes

    override fun onCreate() {
        super.onCreate()
        // Firebase reads its options from the google_app_id / gcm_defaultSenderId / project_id
        // resource values.
        FirebaseApp.initializeApp(this)
        // Registered on the application itself: the receiver acts only when its context is this
        // FespliApplication.
        val filter = IntentFilter("NEW_FCM_TOKEN").apply { addAction("OPEN_URL") }
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(FespliMessageReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(FespliMessageReceiver(), filter)
        }
    }
}

fun Application.admission(): AdmissionCompletionHelper? = (this as? FespliApplication)?.admissionCompletionHelper
