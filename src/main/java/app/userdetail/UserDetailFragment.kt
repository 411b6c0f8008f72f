/*
 * Shows one user's profile and that user's artists, and keeps the list in step with app events.
 * onCreateView inflates the layout and keeps the refresh layout and list. onViewCreated subscribes
 * to host events, reads the profile from the arguments, attaches a UserDetailAdapter that shares
 * the items list, and starts loadUser. After loadUser fetches the artists through the API,
 * rebuildItems rewrites items in place and the adapter is told to redraw; the same rebuild runs on
 * matching events. onDestroyView ends both subscriptions, and clicks come back through the
 * UserDetailListener methods to open URLs, an edit dialog or an artist detail screen.
 */
package app.userdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.artistdetail.ArtistDetailFragment
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.UserProfile
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.LineupEvent
import databinding.FragmentUserDetailBinding
import fm.radiocrazy.R
import app.parcel.AppHelpers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import app.festival.LineupItem
import app.main.FragmentDisplayer
import app.main.Labeled
import app.main.MainActivity
import app.main.getDividerDrawable
import app.main.getStringByName
import tracking.ScreenTracker
import state.store.Subscription
import app.useredit.UserEditFragment
import app.ui.BindingInflater.applySchedulers
import app.ui.widgets.SkippableDividerItemDecoration

open class UserDetailFragment :
        Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        Labeled,
        UserDetailListener {

    /**
     * Assigned in onCreateView; reading either one before that throws, because both are lateinit.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * The profile on screen: read from the arguments, replaced on refresh events when it belongs
     * to the signed-in user, and required by loadUser.
     */
    var userProfile: UserProfile? = null
    /**
     * The artists from the last successful response, kept so that event-driven rebuilds need no
     * new request.
     */
    var artists = ArrayList<Artist>()
    var profileMode = ProfileMode.USER
    var disposable: Subscription? = null
    var subscriptions: CompositeDisposable? = null
    /**
     * The same list instance the adapter reads, so every change to it must be followed by a notify
     * call to the adapter.
     */
    private val items: ArrayList<UserDetailRow> = arrayListOf()

    override val sortOrder: Int?
        get() = null
    /**
     * Empty when the fragment is not attached to a context.
     */
    override val label: String
        get() = context?.getStringByName("user_detail_title") ?: ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val binding: FragmentUserDetailBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_user_detail, container, false)
        val state =
                AppHelpers.getActivityHost(this)?.state
        binding.colors = state?.colors
        val view = binding.root
        swipeRefreshLayout = view.findViewById(R.id.user_detail_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.user_detail_recycler_view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both subscriptions end here because their callbacks touch recyclerView and
        // swipeRefreshLayout, which belong to the view being destroyed.
        disposable?.unsubscribe()
        disposable = null
        subscriptions?.let { ScreenTracker.dispose(it) }
        subscriptions = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Drops any earlier subscription, so a recreated view does not handle each event twice.
        disposable?.unsubscribe()
        disposable =
                AppHelpers.getActivityHost(this)
                        ?.subscribe { viewEvent: AppEvent, state: AppState ->
                            when (viewEvent) {
                                is AppEvent.Lineup -> {
                                    // Likes affect only the artist rows, so only their positions
                                    // are rebound, with one notifyItemChanged per Artist row.
                                    if (viewEvent.lineup is LineupEvent.LikedChanged) {
                                        items.forEachIndexed { index, item ->
                                            if (item is UserDetailRow.Artist) {
                                                recyclerView.adapter?.notifyItemChanged(index)
                                            }
                                        }
                                    }
                                }
                                else -> Unit
                            }
                            when (viewEvent) {
                                is AppEvent.OpenReservation,
                                AppEvent.OpenMenu,
                                AppEvent.SignedOut,
                                AppEvent.Refresh -> {
                                    // Rebuilds only when the shown profile is the signed-in user's
                                    // or the mode is MY_PROFILE; the profile is rebuilt from
                                    // state.user, while the artists stay as last loaded and no new
                                    // request is made.
                                    if (userProfile?.userId == state.user.id ||
                                                    profileMode == ProfileMode.MY_PROFILE
                                    ) {
                                        val updatedUserProfile =
                                                UserProfile(
                                                        state.user.id,
                                                        state.user.displayName,
                                                        state.user.statusText,
                                                        state.user.image,
                                                        state.user.identities)
                                        userProfile = updatedUserProfile
                                        rebuildItems(updatedUserProfile)
                                        recyclerView.adapter?.notifyDataSetChanged()
                                    }
                                }
                                else -> Unit
                            }
                        }

        // Must run before loadUser, which needs userProfile; items stay empty, so nothing is
        // drawn, until loadUser succeeds or a refresh event arrives.
        readArguments()
        val layoutManager = LinearLayoutManager(view.context)
        val adapter = UserDetailAdapter(items, this)

        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
                SkippableDividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
                        .apply { getDividerDrawable(recyclerView.context)?.let(::setDrawable) })
        recyclerView.layoutManager = layoutManager

        recyclerView.adapter = adapter
        swipeRefreshLayout.setOnRefreshListener(this)
        loadUser()
    }

    private fun loadUser() {
        // The previous set is passed to ScreenTracker.dispose and replaced, so each call tracks
        // only its own request.
        subscriptions?.let { ScreenTracker.dispose(it) }
        val newSubscription = CompositeDisposable()
        subscriptions = newSubscription

        val activityHost = AppHelpers.getActivityHost(this)
        val state: AppState? = activityHost?.state
        val api = state?.api
        val user = userProfile
        newSubscription.add(
                if (api == null || user == null) {
                    EmptyDisposable.NEVER
                } else
                        applySchedulers(
                                api.artistApi
                                        // ユーザー詳細を取得
                                        .getUserProfile(user.userId))
                                .subscribe(
                                        { response ->
                                            artists.clear()
                                            // Replaces the artists with the response's included
                                            // entries; a null included list gives no artists, and
                                            // so no artist header on the rebuild.
                                            artists.addAll(response.included.orEmpty().map { Artist(it) })
                                            rebuildItems(user)
                                            recyclerView.adapter?.notifyDataSetChanged()
                                            swipeRefreshLayout.isRefreshing = false
                                        },
                                        {
                                            // On failure only the spinner stops; the artists and
                                            // rows keep their previous contents.
                                            swipeRefreshLayout.isRefreshing = false
                                        }))
    }

    protected open fun readArguments() {
        // Expects a Parcelable UserProfile under this key; when it is missing, userProfile stays
        // null and loadUser makes no request. Subclasses may override this.
        userProfile = arguments?.getParcelable("user_profile_id")
    }

    /**
     * Rows come in a fixed order: the Header, then the EditButton only on the signed-in user's own
     * profile, then the ArtistHeader when artists is non-empty, then one Artist row per artist
     * whose id is found in the lineup. For example, three artists, one with no id and one missing
     * from the lineup, give the Header, the ArtistHeader and one Artist row.
     */
    fun rebuildItems(profile: UserProfile) {
        items.clear()
        items.add(UserDetailRow.Header(profile))
        if (profile.userId ==
                AppHelpers.getActivityHost(this)?.state?.user?.id) {
            items.add(UserDetailRow.EditButton)
        }
        if (artists.isNotEmpty()) {
            items.add(UserDetailRow.ArtistHeader)
        }
        items.addAll(
                artists.mapNotNull { artist ->
                    artist?.id?.let { id ->
                        val state = AppHelpers.getActivityHost(this)?.state
                        return@mapNotNull state?.lineup?.findItem(id)
                    }
                    null
                }.map { item -> UserDetailRow.Artist(item) })
    }

    override fun onRefresh() {
        loadUser()
    }

    /**
     * Does nothing when the host activity is not a MainActivity.
     */
    override fun openEditDialog() {
        (activity as? MainActivity)?.let { activity ->
            UserEditFragment().show(activity.supportFragmentManager, "user_edit")
        }
    }

    /**
     * The artist id is passed under the timetable_id key. This fragment is tried as the displayer
     * first, then its parent fragment; if neither is a FragmentDisplayer, nothing is shown.
     */
    override fun onArtistClick(artist: LineupItem) {
        val view = this
        val fragment =
                ArtistDetailFragment().apply {
                    arguments =
                            Bundle().apply {
                                putInt(
                                        "timetable_id",
                                        artist.artistId)
                            }
                }
        val activity: FragmentDisplayer? = view as? FragmentDisplayer
        val parent: FragmentDisplayer? = view.parentFragment as? FragmentDisplayer
        (activity ?: parent)?.showFragment(
                fragment, "artist_detail")
    }

    override fun onArtistEvent(artist: LineupItem) {}

    /**
     * The Twitter identity's userId is opened as a URL with the system opener; without that
     * identity the call returns without acting.
     */
    override fun onMessageUser() {
        val url = userProfile?.findTwitterIdentity()?.userId ?: return
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(
                DeepLink(url, DeepLink.Opener.SYSTEM)))
    }

    /**
     * Same flow as onMessageUser, using the Spotify identity's userId.
     */
    override fun onReportUser() {
        val url = userProfile?.findSpotifyIdentity()?.userId ?: return
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(
                DeepLink(url, DeepLink.Opener.SYSTEM)))
    }

    /**
     * Same flow again, using the Facebook identity's userId.
     */
    override fun onBlockUser() {
        val url = userProfile?.findFacebookIdentity()?.userId ?: return
        AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(
                DeepLink(url, DeepLink.Opener.SYSTEM)))
    }
}
