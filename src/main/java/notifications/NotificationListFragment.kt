/*
 * Shows the signed-in user's notifications in a swipe-to-refresh list and opens a notification's
 * link when it is tapped. onViewCreated subscribes render to the host's store, fills items from
 * the current state, starts a network load and dispatches Reset. A finished load is dispatched as
 * LoadNotifications. render copies state.notifications into items, the same list the adapter
 * reads, but only on an OpenMap event. onDestroyView ends the store subscription and any load
 * still running.
 */
package notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.databinding.DataBindingUtil
import bindings.FragmentNotificationListBinding
import app.action.Action
import app.action.ViewEvent
import app.action.AppState
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Notification
import app.ui.NotificationClickEvent
import app.ui.applySchedulers
import state.store.Subscription
import fm.radiocrazy.R
import app.parcel.activityHost
import app.parcel.getPreference
import app.parcel.parseUriOrNull
import app.main.Labeled
import app.main.getDrawable
import app.main.logAnalyticsEvent
import app.main.resolveStageColor
import io.reactivex.rxjava3.disposables.Disposable
import app.ui.widgets.SkippableDividerItemDecoration

class NotificationListFragment : Fragment(), Labeled, NotificationItemListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in onCreateView; loadNotifications and its callbacks touch it, so they must not run
     * before the view exists.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    var subscription: Subscription? = null
    var loadDisposable: Disposable? = null
    /**
     * The adapter gets this same list instance, so it is changed in place and never replaced.
     */
    val items: ArrayList<Notification> = arrayListOf()

    override fun onRefresh() {
        loadNotifications()
    }

    fun loadNotifications() {
        // Without an API or a signed-in user id this loads nothing and only stops the refresh
        // spinner.
        val api = activityHost?.state?.api ?: run { swipeRefreshLayout.isRefreshing = false; return }
        val notificationApi = api.notificationApi
        val user = activityHost?.state?.user
        // An empty user id counts as no user, the same as a null id.
        val userId = user?.id?.takeIf { it.isNotEmpty() } ?: run { swipeRefreshLayout.isRefreshing = false; return }
        // Cancels any earlier load still running, so a quick second refresh cannot dispatch stale
        // results after newer ones.
        loadDisposable?.dispose()
        // The fetched list goes to the store, whose OpenMap event refreshes the shown list.
        loadDisposable = notificationApi
                .notifications(userId)
                .map { Notification.fromResource(it) }
                .applySchedulers()
                .subscribe({
                    activityHost?.dispatch(Action.LoadNotifications(it))
                    swipeRefreshLayout.isRefreshing = false
                }, { swipeRefreshLayout.isRefreshing = false })
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val label: String
        get() = getPreference("notification_list_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentNotificationListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_list, container, false)
        binding.colors = activityHost?.state?.colors
        val view = binding.root

        val context = view.context
        // Falls back to 0 when the theme attribute does not resolve.
        val stageColor = context.resolveStageColor("colorPrimary") ?: 0

        swipeRefreshLayout = view.findViewById(R.id.notification_list_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.notification_list_recycler_view)

        // Passes the same color three times, so the refresh spinner shows a single color.
        swipeRefreshLayout.setColorSchemeColors(stageColor, stageColor, stageColor)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops render from being called after the RecyclerView it updates has been destroyed.
        subscription?.unsubscribe()
        subscription = null
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ends any earlier subscription before subscribing again, so a view created a second time
        // does not get render called twice for each event.
        subscription?.unsubscribe()
        subscription = activityHost?.subscribe(this::render)

        swipeRefreshLayout.setOnRefreshListener(this)
        val context = view.context
        val layoutManager = LinearLayoutManager(context)
        val adapter = NotificationAdapter(items, this)
        with(recyclerView) {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            this.adapter = adapter
        }

        val divider = getDrawable(context, R.drawable.divider)
        // The divider decoration is added only when the drawable resolves; otherwise rows have no
        // divider.
        if (divider != null) {
            val itemDecoration = SkippableDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            itemDecoration.setDrawable(divider)
            recyclerView.addItemDecoration(itemDecoration)
        }

        // Seeds the list from the store's current state, so rows appear before the network load
        // completes.
        items.clear()
        items.addAll(activityHost?.state?.notifications ?: listOf())

        loadNotifications()
        // Reset marks the notifications as read and clears the home badge.
        activityHost?.dispatch(Action.Reset)
    }

    private fun render(event: ViewEvent, state: AppState) {
        // Only ViewEvent.OpenMap replaces the shown list; every other event is ignored.
        when (event) {
            is ViewEvent.OpenMap -> {
                items.clear()
                items.addAll(state.notifications)
                // The whole list has been replaced, so every row is rebound rather than only the
                // changed ones.
                recyclerView.adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun onNotificationClick(item: Notification) {
        // A notification with no url, or one that does not parse, is ignored: nothing is logged
        // and nothing is dispatched.
        val deepLink = item.url?.let { parseUriOrNull(it) } ?: return
        context?.logAnalyticsEvent(NotificationClickEvent(item))
        // The parsed URI is turned back into a string and sent as a deep link that opens in the
        // browser.
        activityHost?.dispatch(Action.OpenUrl(DeepLink(deepLink.toString(), DeepLink.Opener.BROWSER)))
    }

}
