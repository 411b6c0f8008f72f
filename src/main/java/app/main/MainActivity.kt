/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs are fragments kept alive and
 * shown or hidden, plus overlays, queued dialogs and a toolbar that follows whichever fragment is
 * in front. Control flows one way: taps, deep links, notifications and authorization results
 * become store actions, and the store's events come back through render, which switches tabs,
 * opens links, checks the app version or refreshes the toolbar. render runs only between onStart
 * and onStop, while the store subscription exists. The class also answers the party-invitation
 * ticket picker from the loaded invitation and the stored tickets, and keeps its network
 * subscriptions until onDestroy.
 */
package app.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.apple.android.sdk.authentication.AuthenticationManager
import com.apple.android.sdk.authentication.TokenError
import com.apple.android.sdk.authentication.TokenResult
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.WebViewActivity
import com.solbevia.fespli.api.CreatePartiesParams
import com.solbevia.fespli.api.PartyInvitationParams
import com.solbevia.fespli.api.TicketTransferParams
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.Menu2
import com.solbevia.fespli.model.Notification
import com.solbevia.fespli.model.PlaylistMakerCanceled
import com.solbevia.fespli.model.Ticket
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import com.solbevia.fespli.service.RemoteResourceType
import com.spotify.sdk.android.auth.AuthorizationResponse
import com.spotify.sdk.android.auth.AuthorizationClient
import fm.radiocrazy.R
import bindings.ActivityFespliMainBinding
import app.admission.AdmissionFragment
import app.festival.App
import app.festival.AuthenticationException
import app.festival.LinkTarget
import app.festival.PartyInvitation
import app.festival.Route
import app.home.HomeFragment
import app.imageviewer.ImageViewerFragment
import introduction.IntroductionFragment
import app.lineup.LineupFragment
import app.map.MapFragment
import merch.MerchDetailFragment
import mypage.MyPageFragment
import app.parcel.AppHelpers
import app.playlistmaker.ui.PlaylistMakerFragment
import app.profile.ProfileFragment
import app.questionnaire2.QuestionnaireParentScreen
import app.reservation.ReservationFragment
import app.schedule.TimetableContainerFragment
import signin.SignInDialogFragment
import state.store.Subscription
import app.ticket.ui.TicketRegistrationFragment
import app.ticketpicker.AcceptanceDialog
import app.ui.applySchedulers
import app.ticketpicker.TicketPickerListener
import app.walkthrough.WalkthroughDialogFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlin.jvm.internal.Ref

open class MainActivity : AppCompatActivity(),
        KeyboardListener,
        ToolbarUpdater,
        TicketPickerListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Main-looper handler for delayed work such as opening launch links, recreating on reload and
     * retrying queued dialogs.
     */
    val handler : Handler = Handler(Looper.getMainLooper())
    /**
     * Set in onStart and cancelled in onStop, so store events are rendered only while the activity
     * is started.
     */
    var storeSubscription : Subscription? = null
    /**
     * Maps a tapped bottom item to the Menu2 entry with the same menuId and dispatches it; the tab
     * itself changes later, when render receives NavigationMenuChanged from the store.
     */
    val navigationListener : BottomNavigationView.OnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            val selectedMenu = Menu2.values().find { it.menuId == item.itemId }
            if (selectedMenu != null) {
                // A plain tap carries no link, hence the null.
                store?.dispatch(Action.NavigationMenuSelected(selectedMenu, null))
                return true
            } else {
                // An id with no matching Menu2 returns false, so the navigation view leaves that
                // item unselected.
                return false
            }
        }
    }
    /**
     * The queued dialog now on screen, with its queue name; while it is set showNextDialog shows
     * nothing else, and only clearCurrentDialog resets it.
     */
    var currentDialog : Pair<String, DialogFragment>? = null
    /**
     * First-in, first-out list of dialogs shown one at a time; enqueueDialog keeps names unique
     * across this list and currentDialog.
     */
    var dialogQueue : ArrayList<Pair<String, DialogFragment>> = ArrayList<Pair<String, DialogFragment>>()
    /**
     * Keyboard-visibility layout listener added in onStart and removed in onStop.
     */
    var globalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener? = null
    lateinit var toolbar : Toolbar
    lateinit var bottomNavigation : BottomNavigationView
    /**
     * The invitation loaded by a PartyInvitation link; the ticket-picker callbacks read its party,
     * confirm message and code, each treating null as no invitation.
     */
    @JvmField var state : PartyInvitation? = null
    lateinit var appleMusicAuthManager : AuthenticationManager
    /**
     * Kept so a new CheckAppVersion event can dismiss the previous update dialog before deciding
     * on another.
     */
    var alertDialog : AlertDialog? = null
    /**
     * Subscriptions of the API calls started here; disposed in onDestroy so results never reach a
     * destroyed activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null when the application object is not of the expected type, so every store use is
     * null-safe and quietly does nothing then.
     */
    val store get() = fespliApplication?.store

    /**
     * The tab fragment for the store's current menu, found by that menu's tag; null before that
     * tab has been added.
     */
    val currentFragment : Fragment? get() = store?.state?.menu?.let {
        supportFragmentManager.findFragmentByTag(it.tag)
    }

    val fespliApplication : FespliApplication? get() = application as? FespliApplication

    /**
     * Reacts to one store event with the state at that time; for OpenUrl it resolves the link and
     * either opens it outside the app, shows a dialog or overlay, starts an API call, or switches
     * to the bottom tab the route belongs to.
     */
    private fun render(event : AppEvent, state : AppState){
        when (event) {
            is AppEvent.Initialized -> {
                if (store?.state?.user?.isLoggedIn == true) {
                    this@MainActivity.fespliApplication?.let {
                    }
                }
            }
            is AppEvent.NavigationMenuChanged -> {
                // Creates or reveals the tab fragment and hands it the optional link.
                showScreen(event.menu, event.urlLink)
            }
            is AppEvent.RetrieveRemoteResource -> {
                // Only cart and merch-order loads affect the toolbar, so only they rebuild it.
                if (event.resourceType == RemoteResourceType.CART || event.resourceType == RemoteResourceType.MERCH_ORDER) {
                    updateToolbar()
                }
            }
            is AppEvent.OpenUrl -> {
                val link = event.url
                // With no user in the state, no link is handled at all.
                val user = store?.state?.user ?: return
                when {
                    // A link that needs sign-in while signed out opens the sign-in dialog, passing
                    // the link's URL and opener as its completion arguments instead of opening the
                    // link.
                    link.needsAuth && !user.isLoggedIn -> {
                        showSignIn(link.url, link.opener)
                    }
                    else -> {
                        // resolve decides between a web page, an in-app route and an external app;
                        // any other result is ignored.
                        when (val result = link.resolve(this)) {
                            is LinkTarget.Web -> {
                                when (link.opener) {
                                    DeepLink.Opener.WEBVIEW -> {
                                        // A failure to start the web view activity is swallowed,
                                        // so a bad link simply does nothing.
                                        runCatching {
                                            val intent = Intent(this, WebViewActivity::class.java)
                                            intent.putExtra("webview_url", result.url.toString())
                                            startActivity(intent)
                                        }
                                    }
                                    DeepLink.Opener.PLAYER -> {
                                        openPlayer(this, result.url)
                                    }
                                    DeepLink.Opener.SYSTEM -> {
                                        openUri(this, result.url)
                                    }
                                    // The URL is shown as a web image in the image viewer dialog
                                    // rather than as a page.
                                    DeepLink.Opener.VIEWER -> {
                                        val fragment = ImageViewerFragment()
                                        fragment.arguments = Bundle().apply {
                                            putParcelable("image", Image(ImageType.WEB, result.url.toString(), null, null))
                                        }
                                        fragment.show(supportFragmentManager, "image_viewer")
                                    }
                                    DeepLink.Opener.BROWSER -> {
                                        openCustomTab(this, result.url)
                                    }
                                }
                            }
                            is LinkTarget.InternalApp -> {
                                // Each route either maps to the bottom tab it lives under, handled
                                // after this when, or acts directly and returns so the tab stays
                                // unchanged.
                                val menu = when (val route = result.link) {
                                    is Route.Home,
                                    is Route.Messages,
                                    is Route.News,
                                    is Route.Search,
                                    is Route.Settings,
                                    is Route.MedicalQuestionnaire,
                                    is Route.UserList,
                                    is Route.Favorites,
                                    is Route.Notifications,
                                    is Route.Festivals,
                                    is Route.Profile,
                                    is Route.Guide -> {
                                        Menu2.HOME
                                    }
                                    is Route.Tickets -> {
                                        Menu2.RESERVATION
                                    }
                                    is Route.Lineup,
                                    is Route.Artist -> {
                                        Menu2.LINEUP
                                    }
                                    is Route.Timetable -> {
                                        Menu2.TIMETABLE
                                    }
                                    is Route.Map,
                                    is Route.Feed,
                                    is Route.SpotCategory,
                                    is Route.Spot -> {
                                        Menu2.MAP
                                    }
                                    is Route.Account,
                                    is Route.Help -> {
                                        Menu2.RESERVATION
                                    }
                                    is Route.Logout -> {
                                        // Pushes a my-page fragment onto the current tab's own
                                        // back stack when that tab is a BackStackFragmentView;
                                        // otherwise nothing is shown.
                                        val myPage = MyPageFragment()
                                        (currentFragment as? BackStackFragmentView)?.pushFragment(myPage, "my_page")
                                        return
                                    }
                                    is Route.Terms -> {
                                        TicketRegistrationFragment().show(supportFragmentManager, "ticket_registration")
                                        return
                                    }
                                    is Route.Welcome -> {
                                        // Without an admission helper on the application, the
                                        // route does nothing.
                                        val welcome = fespliApplication?.admissionCompletionHelper ?: return
                                        showOverlay(AdmissionFragment())
                                        // The introduction shows only when the helper has one and
                                        // the admission introduction is not marked completed;
                                        // missing preferences count as not completed, because the
                                        // check compares against true.
                                        if (welcome.introduction != null && store?.state?.sharedPreferences?.let { AppHelpers.isIntroductionCompleted(it, "admission") } != true) {
                                            welcome.introduction?.let {
                                                val fragment = IntroductionFragment()
                                                fragment.arguments = Bundle().apply {
                                                    putParcelable("introduction", it)
                                                }
                                                fragment
                                            }?.show(supportFragmentManager, "introduction")
                                            // When the introduction fragment posts its
                                            // "introduction" result, it is saved as completed and
                                            // the toolbar is rebuilt.
                                            supportFragmentManager.setFragmentResultListener("introduction", this) { _, _ ->
                                                store?.state?.sharedPreferences?.let { AppHelpers.setIntroductionCompleted(it, "admission", true) }
                                                updateToolbar()
                                            }
                                        }
                                        return
                                    }
                                    is Route.Questionnaire -> {
                                        // An id not among the loaded questionnaires shows nothing.
                                        showQuestionnaire(route.id)
                                        return
                                    }
                                    is Route.Onboarding -> {
                                        PlaylistMakerFragment().show(supportFragmentManager, "playlist_maker")
                                        return
                                    }
                                    is Route.TicketTransfer -> {
                                        val api = store?.state?.api
                                        val transfer = if (api == null) {
                                            Observable.error(Exception("FespliApi isn't initialized"))
                                        } else {
                                            // A resource that converts to null throws inside map;
                                            // the error reaches the error handler below and is
                                            // shown as a message.
                                            api.ticketTransferApi.transfer(route.id, TicketTransferParams(route.code)).map { app.festival.TicketTransfer.fromResource(it)!! }
                                        }
                                        // The user confirms the transfer (PartyInviteCallbacks 1), then its token takes the ticket over (0) and the new ticket list is stored.
                                        disposables.add(transfer.applySchedulers()
                                                .flatMap { PartyInviteCallbacks(this, 1).apply(it) as Observable<*> }
                                                .flatMap { PartyInviteCallbacks(this, 0).apply(it) as Observable<*> }
                                                .doOnNext { (it as? List<*>)?.filterIsInstance<Ticket>()?.let { tickets -> store?.dispatch(Action.UpdateTickets(tickets)) } }
                                                .doOnNext { selectNavigationItem(Menu2.RESERVATION) }
                                                .doOnNext { store?.dispatch(Action.NavigationMenuSelected(Menu2.RESERVATION, null)) }
                                        .subscribe({
                                            updateToolbar()
                                        },{
                                            showMessage(null, it.message)
                                        }))
                                        return
                                    }
                                    is Route.PartyInvitation -> {
                                        val api = store?.state?.api
                                        val invitation = if (api == null) {
                                            Observable.error(Exception("FespliApi isn't initialized"))
                                        } else {
                                            // As with transfers, a null conversion becomes an
                                            // error that is shown as a message.
                                            api.partyApi.acceptPartyInvitation(route.id, PartyInvitationParams(route.code)).map { PartyInvitation.createFromResource(it)!! }
                                        }
                                        disposables.add(invitation.applySchedulers()
                                            .subscribe({
                                                // The loaded invitation feeds getNote,
                                                // getAvailableTickets, getSelectedTickets and the
                                                // party code used in onTicketsConfirmed; the picker
                                                // then shows.
                                                this.state = it
                                                AcceptanceDialog().show(supportFragmentManager, "party_invitation_acceptance")
                                            },{
                                                showMessage(null, it.message)
                                            }))
                                        return
                                    }
                                    is Route.UserVerification,
                                    is Route.TwitterLoginCallback,
                                    is Route.Custom -> {
                                        // These routes are accepted here but change nothing.
                                        return
                                    }
                                    is Route.Merch -> {
                                        // Only merch items already loaded into the home state can
                                        // be opened; an unknown id does nothing.
                                        store?.state?.home?.merchItems?.find {
                                            it.id == route.id
                                        }?.let {
                                            val fragment = MerchDetailFragment()
                                            fragment.arguments = Bundle().apply {
                                                putInt("merch_item_id", it.id)
                                            }
                                            showOverlay(fragment)
                                        }
                                        return
                                    }
                                }
                                // Checking the item does not run navigationListener, so the
                                // dispatch below is what switches the tab, and it also carries the
                                // original link.
                                selectNavigationItem(menu)
                                store?.dispatch(Action.NavigationMenuSelected(menu, link))
                            }
                            is LinkTarget.ExternalApp -> {
                                // External app links are handed to the system through openUri.
                                openUri(this, result.url)
                            }
                            else -> {}
                        }
                    }
                }
            }
            is AppEvent.NextDialogRequested -> {
                showNextDialog()
            }
            is AppEvent.CheckAppVersion -> {
                // Any earlier update dialog is closed first, so at most one is on screen.
                alertDialog?.dismiss()
                val app = event.app
                val packageinfo = packageManager.getPackageInfo(packageName, 0)
                // Both versions are split into major, minor and patch for the comparison below.
                val versionName = App.parseVersion(packageinfo.versionName)
                val newVersion = App.parseVersion(app.version)
                // 2: a major or minor update is required, 1: a patch update that may be skipped
                val updateLevel = when {
                    // Worked cases: installed 2.3.1 against 2.4.0 gives 2, because the minor is
                    // behind; 2.4.1 against 2.4.3 gives 1; 3.0.0 against 2.9.9 gives 0, because a
                    // major or minor that differs without being behind ends the check. A negative
                    // installed part is outside 0 until n and also ends at 0.
                    versionName.major in 0 until newVersion.major -> 2
                    versionName.major != newVersion.major -> 0
                    versionName.minor in 0 until newVersion.minor -> 2
                    versionName.minor != newVersion.minor -> 0
                    versionName.patch in 0 until newVersion.patch -> 1
                    else -> 0
                }
                // The dialog can't be cancelled by back or an outside tap; only a patch update
                // adds a close button, so for a required update the store button is the only way
                // out.
                if (updateLevel != 0) {
                    alertDialog = MaterialAlertDialogBuilder(this).apply {
                        setTitle(R.string.version_up_title)
                        setMessage(R.string.version_up_message)
                        // The button opens this package's store page through a market URI.
                        setPositiveButton(R.string.version_up_button) { _, _ ->
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        }
                        setCancelable(false)
                        if (updateLevel == 1) {
                            setNegativeButton(R.string.close_button, null)
                        }
                    }.show()
                }
            }
            is AppEvent.Reload ->{
                // After a short delay the activity is recreated; the recreated activity gets a
                // saved state, so onCreate skips the start-up actions and only restores the
                // current tab.
                handler.postDelayed({ recreate() }, 200L)
            }
            is AppEvent.CartUpdated -> {
                updateToolbar()
            }
            is AppEvent.MerchOrderUpdated -> {
                updateToolbar()
            }
            is AppEvent.SignedOut -> {
                if (store?.state?.user?.isLoggedIn == true) {
                    this@MainActivity.fespliApplication?.let {
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Adds the menu's fragment on first use, home in its own container and the rest in the shared
     * one, then hides every other tab fragment and shows this one in one transaction, so tab
     * fragments keep their state between switches.
     */
    fun showScreen(menu: Menu2, urlLink: DeepLink?) {
        val transaction = supportFragmentManager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(menu.tag)
        if (fragment == null) {
            fragment = when (menu) {
                Menu2.HOME -> {
                    HomeFragment()
                }
                Menu2.LINEUP -> {
                    LineupFragment()
                }
                Menu2.TIMETABLE -> {
                    TimetableContainerFragment()
                }
                Menu2.MAP -> {
                    MapFragment()
                }
                Menu2.RESERVATION -> {
                    ReservationFragment()
                }
                Menu2.MY_PROFILE -> {
                    ProfileFragment()
                }
            }
            transaction.add(if (menu == Menu2.HOME) R.id.content_frame_for_home else R.id.content_frame,
                    fragment,
                    menu.tag)
        }
        // Every menu tag is checked, so only the chosen tab stays visible.
        Menu2.values().forEach {
            supportFragmentManager.findFragmentByTag(it.tag)?.let { f ->
                if (f != fragment) {
                    transaction.hide(f)
                }
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.show(fragment)
        transaction.commit()
        (fragment as? BackStackFragmentView)?.let{
            // Only BackStackFragmentView tabs drive the toolbar and receive a link; the link is
            // passed to showLink right after the transaction is committed.
            configureToolbar(it)
            urlLink?.let { link ->
                it.showLink(link)
            }
        }
    }

    /**
     * Wraps a raw URI as a link opened in the browser and dispatches it as an OpenUrl action.
     */
    fun openUrl(uri: Uri) {
        val url = DeepLink(uri.toString(),DeepLink.Opener.BROWSER)
        store?.dispatch(Action.OpenUrl(url))
    }

    /**
     * The invitation's confirm message, or null when there is no invitation.
     */
    override fun getNote() : String? = state?.confirmMessage

    /**
     * Title and button text come from string resources looked up by name, and are empty when none
     * is found.
     */
    override fun getTicketPickerTitle() : String = getStringByName("party_invitation_acceptance_title") ?: ""
    override fun getTicketPickerNext() : String = getStringByName("party_invitation_acceptance_accept") ?: ""

    /**
     * Lets the picker go on when the config needs no picks (cardinality at ordinal 0) or when at
     * least one ticket is selected.
     */
    override fun hasSelectedTickets(acceptanceDialog: AcceptanceDialog) : Boolean {
        // with the first ticket cardinality no tickets have to be picked
        return ticketConfig()?.cardinality?.ordinal == 0 || acceptanceDialog.getSelectedTickets().isNotEmpty()
    }

    /**
     * Ignores a name already queued or on screen, so a repeated request does not stack; it never
     * shows anything itself, so showNextDialog must follow.
     */
    fun enqueueDialog(fragment : DialogFragment, name : String) {
        if (dialogQueue.find { it.first == name } != null) return
        if (currentDialog?.first == name) return
        dialogQueue.add(Pair(name,fragment))
    }

    /**
     * Called when the dialog on screen is done; it frees the slot and shows the next queued
     * dialog.
     */
    fun clearCurrentDialog() {
        currentDialog = null
        showNextDialog()
    }

    /**
     * Takes the oldest queued dialog, and only when none is on screen; every queued dialog uses
     * the tag AUTO_DIALOG.
     */
    fun showNextDialog() {
        if (currentDialog != null) return
        if (dialogQueue.isEmpty()) return
        dialogQueue.removeAt(0).let {
            currentDialog = it
            it.second.show(supportFragmentManager,"AUTO_DIALOG")
        }
    }

    /**
     * Looks the id up among the loaded questionnaires and opens the questionnaire screen with it.
     */
    fun showQuestionnaire(id: Int) {
        val questionnaire = store?.state?.questionnaires?.find {
            it.id == id
        } ?: return
        QuestionnaireParentScreen()
                .apply {
                    arguments = Bundle().apply {
                        putInt("questionnaire_id",questionnaire.id)
                    }
                }.show(supportFragmentManager,"questionnaire")
    }

    /**
     * Passes the completion URL and opener to the sign-in dialog as arguments; the URL may be
     * null.
     */
    fun showSignIn(completionUrl: String?, completionOpener: DeepLink.Opener) {
        val signInFragment = SignInDialogFragment()
        val bundle = Bundle().apply {
            putString("completion_url",completionUrl)
            putParcelable("completion_opener",completionOpener)
        }
        signInFragment.arguments = bundle
        signInFragment.show(supportFragmentManager, "signin")
    }

    /** The name the Java callbacks (PartyInviteCallbacks) call showMessage by. */
    fun showAlert(title: String?, message: String?) = showMessage(title, message)

    /**
     * A plain alert with an Ok button; title and message may be null.
     */
    fun showMessage(title: String?,message: String?) {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton("Ok",null)
        }.show()
    }

    /**
     * With an invitation party, drops the matching tickets already in that party; without one,
     * returns the matching tickets unchanged. Example: of matching tickets A and B, where B
     * already has the party, only A is returned.
     */
    override fun getAvailableTickets() : ArrayList<Ticket> {
        val party = state?.party ?: return getSelectedTickets()
        return ArrayList(getSelectedTickets().filter {
            !it.hasParty(party)
        })
    }

    /**
     * At cardinality ordinal 0 nothing is offered. Otherwise it keeps the stored tickets that
     * match the party's festival date and area, where a null date or area sets no limit; for
     * example, area 3 keeps a ticket whose type lists areas 1 and 3 and drops one that lists only
     * 2.
     */
    override fun getSelectedTickets() : ArrayList<Ticket> {
        if (ticketConfig()?.cardinality?.ordinal == 0) {
            return arrayListOf()
        }
        val tickets = store?.state?.tickets ?: listOf()
        return tickets.filter { ticket ->
            val festivalDate = state?.party?.festivalDate
            val area = state?.party?.areaId
            (festivalDate == null || ticket.hasFestivalDate(festivalDate)) && (area == null || ticket.type.areaIds.any {
                it == area
            })
        }.let {
            ArrayList(it)
        }
    }

    /**
     * A ticket already in the party is refused with a message; any other ticket, or every ticket
     * when there is no party, can be selected.
     */
    override fun isTicketSelectable(ticket : Ticket) : Boolean {
        state?.party?.let {
            if (ticket.hasParty(it)) {
                showMessage(null, getStringByName("party_invitation_acceptance_already_exist"))
                return false
            }
        }
        return true
    }

    /**
     * Sends the chosen ticket ids with the invitation code to create parties and closes the picker
     * on success; at cardinality ordinal 0 it sends every stored ticket instead of the picked
     * list.
     */
    override fun onTicketsConfirmed(acceptanceDialog : AcceptanceDialog,tickets: ArrayList<Ticket>) {
        var selectedTickets : List<Ticket> = tickets
        if (ticketConfig()?.cardinality?.ordinal == 0) {
            selectedTickets = store?.state?.tickets ?: listOf()
        }
        val ticketIds = selectedTickets.map {
            it.id
        }
        // Without an API the method returns and the picker stays open.
        val task = store?.state?.api ?: run {
            return
        }
        // A missing invitation sends an empty code.
        disposables.add(task.partyApi.createParties(CreatePartiesParams(state?.code ?: "", ticketIds)).map { it.data }
                .applySchedulers().subscribe({
            acceptanceDialog.dismiss()
        },{ error ->
            showMessage(null, error.message)
        }))
    }

    /**
     * Turns music-service authorization results into store actions, chosen by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 10: Spotify authorization, 20: Apple Music authorization
        if (requestCode == 10) {
            val response = AuthorizationClient.getResponse(resultCode, intent)
            // A token or a code is passed on, and an error becomes a failure carrying its message;
            // any other response type becomes a PlaylistMakerCanceled failure.
            when (response.type) {
                AuthorizationResponse.Type.TOKEN -> {
                    store?.dispatch(Action.ReceiveSpotifyAuthorizationToken(response.accessToken,response.expiresIn))
                }
                AuthorizationResponse.Type.CODE -> {
                    store?.dispatch(Action.ReceiveSpotifyAuthorizationCode(response.code))
                }
                AuthorizationResponse.Type.ERROR -> {
                    store?.dispatch(Action.FailToReceiveSpotifyAuthorizationCode(Exception(response.error)))
                }
                else -> {
                    store?.dispatch(Action.FailToReceiveSpotifyAuthorizationCode(PlaylistMakerCanceled()))
                }
            }
        } else if (requestCode == 20) {
            // the Apple Music manager has to be set up before its result arrives
            appleMusicAuthManager
            // The token extra is checked before the error extra; with neither, or with no intent,
            // the result is an unknown error.
            val result = if (intent != null && intent.hasExtra("music_user_token")) {
                TokenResult(intent.getStringExtra("music_user_token"))
            } else if (intent != null && intent.hasExtra("music_user_token_error")) {
                TokenResult(TokenError.getErrorFromValue(intent.getIntExtra("music_user_token_error", 4)))
            } else {
                TokenResult(TokenError.UNKNOWN)
            }
            if (!result.isError) {
                // A result that is not an error is taken to carry a token, and an error result an
                // error, hence the non-null assertions.
                store?.dispatch(Action.ReceiveAppleMusicUserToken(result.musicUserToken!!))
            } else {
                store?.dispatch(Action.FailToReceiveAppleMusicUserToken(AuthenticationException(result.error!!)))
            }
        }
    }

    /**
     * Back goes to the first handler that takes it, in this order: the overlay, the fragment back
     * stack, the current tab's own back stack, then a switch to the home tab; only on the home tab
     * does the activity handle back itself.
     */
    override fun onBackPressed() {
        val overlay = supportFragmentManager.findFragmentByTag("overlay")
        if (overlay is BackStackHost && overlay.handlesBack()) {
            return
        }
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        currentFragment?.let {
            if ((it as? BackStackFragmentView)?.handlesBack() == true) {
                return
            }
        }
        val menu = store?.state?.menu
        if (menu != Menu2.HOME) {
            // Setting the selected id runs navigationListener like a tap, so the tab switch goes
            // through the store.
            bottomNavigation.selectedItemId = Menu2.HOME.menuId
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Sets up the layout, toolbar and bottom navigation on every creation; start-up work (the
     * Start action, launch link, notification and walkthrough) runs only on a fresh start, while
     * the current tab is restored every time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it is initialised before any result can arrive in onActivityResult.
        appleMusicAuthManager = AuthenticationManager(applicationContext, 0)
        val binding = DataBindingUtil.setContentView<ActivityFespliMainBinding>(this,R.layout.activity_fespli_main)
        binding.setColors(store?.state?.colors)
        binding.executePendingBindings()
        toolbar = findViewById(R.id.toolbar)
        bottomNavigation = findViewById(R.id.main_bottom_navigation)
        setSupportActionBar(toolbar)
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)
        if (savedInstanceState == null) {
            store?.dispatch(Action.Start)
            // A launch link is opened after a delay, not at once.
            intent?.data?.let { uri ->
                handler.postDelayed({ openUrl(uri) }, 1000L)
            }
            // A notification in the launch intent is recorded, then its URL is opened; when it has
            // no URL that parses, the notifications deep link is opened instead.
            Notification.fromIntent(intent)?.let { n ->
                store?.dispatch(Action.ReceiveNotification(n))
                (n.url?.let {
                    AppHelpers.parseUriOrNull(it)
                } ?: deepLinkUri("notifications"))?.let { uri ->
                    handler.post { openUrl(uri) }
                }
            }
            val walkthrough = fespliApplication?.walkthrough
            // The walkthrough is queued only when it exists and has not been completed, and it
            // can't be dismissed by back or an outside tap.
            if (!sharedPreferences().getBoolean("is_walkthrough_completed",false) && walkthrough != null) {
                val walkthroughFragment = WalkthroughDialogFragment()
                val walkthroughFragmentBundle = Bundle()
                walkthroughFragmentBundle.putParcelable("WALKTHROUGH",walkthrough)
                walkthroughFragment.arguments = walkthroughFragmentBundle
                walkthroughFragment.isCancelable = false
                enqueueDialog(walkthroughFragment, "walkthrough")
            }
            // Shows the walkthrough, or whatever else is queued, when nothing is on screen.
            showNextDialog()
        }
        // Without a menu in the state no tab is shown and the back-stack listener is not
        // registered.
        val menu = store?.state?.menu ?: return
        showScreen(menu, null)
        selectNavigationItem(menu)
        // From here on, back-stack changes refresh the toolbar through onBackStackChanged.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A link that arrives in the running activity opens on the next pass of the main loop.
        intent?.data?.let { uri ->
            handler.post { openUrl(uri) }
        }
    }

    /**
     * Only marks the item checked; it does not run navigationListener.
     */
    fun selectNavigationItem(menu: Menu2) {
        bottomNavigation.menu.findItem(menu.menuId)?.isChecked = true
    }

    /**
     * The overlay gets the item first and the current tab next; after that the up button acts like
     * back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val overlay = supportFragmentManager.findFragmentByTag("overlay")
        if (overlay is BackStackHost && overlay.onOptionsItemSelected(item)) {
            return true
        }
        currentFragment?.let {
            if (it is BackStackFragmentView && it.onOptionsItemSelected(item)) {
                return true
            }
        }
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * The fragment's currentTab value sets the toolbar's visibility, and the fragment fills the
     * action bar with its own menu.
     */
    fun configureToolbar(f: BackStackFragmentView) {
        toolbar.visibility = f.currentTab
        supportActionBar?.let {
            f.inflateMenu(it, layoutInflater)
        }
    }

    /**
     * The overlay goes on the back stack under the name overlay, so back pops it and
     * onBackStackChanged then rebuilds the toolbar.
     */
    fun showOverlay(f: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            add(R.id.content_overlay_frame,f,"overlay")
            addToBackStack("overlay")
            show(f)
            commit()
        }
    }

    /**
     * An overlay that is a BackStackHost owns the toolbar menu; otherwise the current tab
     * configures it. Unlike onBackStackChanged, this does not force the toolbar visible.
     */
    override fun updateToolbar() {
        supportActionBar?.let {
            val overlay = supportFragmentManager.findFragmentByTag("overlay")
            if (overlay is BackStackHost) {
                overlay.inflateMenu(it, layoutInflater)
            } else {
                currentFragment?.let { f ->
                    if (f is BackStackFragmentView) {
                        configureToolbar(f)
                    }
                }
            }
        }
    }

    /**
     * Runs after each back-stack change: an overlay forces the toolbar visible and supplies its
     * menu, and once the overlay is gone the current tab configures the toolbar again.
     */
    override fun onBackStackChanged() {
        val overlay = supportFragmentManager.findFragmentByTag("overlay")
        if (overlay is BackStackHost) {
            toolbar.visibility = View.VISIBLE
            supportActionBar?.let {
                overlay.inflateMenu(it, layoutInflater)
            }
        } else {
            currentFragment?.let {
                if (it is BackStackFragmentView) {
                    configureToolbar(it)
                }
            }
        }
    }

    override fun onKeyboardShown() {
        // The bottom bar is hidden while the keyboard is up.
        bottomNavigation.gone()
    }

    override fun onKeyboardHidden() {
        bottomNavigation.visible()
        // After the keyboard closes, a queued dialog gets another chance to show after a short
        // delay.
        handler.postDelayed({ showNextDialog() }, 200L)
    }

    override fun onStart() {
        super.onStart()
        // Any earlier subscription is cancelled first, so render is never registered twice.
        storeSubscription?.cancel()
        storeSubscription = store?.subscribe(::render)
        // The listener gets a mutable flag seeded with the current keyboard visibility, plus this
        // activity as its KeyboardListener.
        Ref.BooleanRef().apply {
            element = isKeyboardVisible
            globalLayoutListener = KeyboardVisibilityListener(this@MainActivity, this , this@MainActivity)
            rootContentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    override fun onStop() {
        super.onStop()
        // Events that arrive while the activity is stopped are not rendered here.
        storeSubscription?.cancel()
        storeSubscription = null
        globalLayoutListener?.let {
            rootContentView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    override fun onDestroy() {
        // Dropping the subscriptions before teardown stops any callback from touching dialogs or
        // the store after the activity is gone.
        disposables.dispose()
        super.onDestroy()
    }

    companion object
}
