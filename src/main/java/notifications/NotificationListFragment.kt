package notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import be.FragmentNotificationListBinding
import app.action.Action
import app.action.AppEvent
import app.action.AppState
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Notification
import app.ui.NotificationClickEvent
import app.ui.applyLoading
import state.store.Subscription
import fm.radiocrazy.R
import h8.RxUtils
import app.parcel.activityHost
import app.parcel.localizedString
import app.parcel.parseUriOrNull
import app.main.Labeled
import app.main.getDrawable
import app.main.logAnalyticsEvent
import app.main.resolveStageColor
import app.admission.BindingInflater
import pg.b_2
import sg.a_2
import app.ui.widgets.SkippableDividerItemDecoration

class NotificationListFragment : Fragment(), Labeled, NotificationItemListener, SwipeRefreshLayout.OnRefreshListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    var subscription: Subscription? = null
    var loadDisposable: b_2? = null
    val items: ArrayList<Notification> = arrayListOf()

    override fun onRefresh() {
        loadNotifications()
    }

    fun loadNotifications() {
        // Without an API or a signed-in user id this silently does nothing, and the refresh
        // spinner is not stopped here.
        val api = activityHost?.state?.api ?: return
        val notificationApi = api.notificationApi
        val user = activityHost?.state?.user
        val userId = user?.id ?: return
        // Any earlier request is disposed first so only one load runs at a time.
        loadDisposable?.let { RxUtils.dispose(it) }
        loadDisposable = notificationApi
                .notifications(userId)
                .applyLoading()
                .n({ swipeRefreshLayout.isRefreshing = false }, { swipeRefreshLayout.isRefreshing = false }, a_2.c, a_2.d)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLabel(): String? {
        return localizedString("notification_list_title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = BindingInflater.inflate(inflater, "inflater", inflater, R.layout.fragment_notification_list, container, false,
                "inflate(inflater, R.layo\u2026n_list, container, false)") as FragmentNotificationListBinding
        binding.colors = activityHost?.state?.colors
        val view = binding.root

        val context = view.context
        // Falls back to 0 when the theme has no stage color.
        val stageColor = context.resolveStageColor("colorPrimary") ?: 0

        swipeRefreshLayout = view.findViewById(R.id.notification_list_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.notification_list_recycler_view)

        // The same color repeated makes the spinner a single color.
        swipeRefreshLayout.setColorSchemeColors(stageColor, stageColor, stageColor)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription and load both touch views, so they are released with the view.
        subscription?.unsubscribe()
        subscription = null
        loadDisposable?.let { RxUtils.dispose(it) }
        loadDisposable = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription so a recreated view never gets render called twice.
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
        if (divider != null) {
            val itemDecoration = SkippableDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
            itemDecoration.setDrawable(divider)
            recyclerView.addItemDecoration(itemDecoration)
        }

        // Shows cached notifications at once, before the network load returns.
        items.addAll(activityHost?.state?.notifications ?: listOf())

        loadNotifications()
        activityHost?.dispatch(Action.Loading)
    }

    private fun render(event: AppEvent, state: AppState) {
        // Only AppEvent.OpenMap replaces the shown list; every other event is ignored.
        when (event) {
            is AppEvent.OpenMap -> {
                items.clear()
                items.addAll(state.notifications)
                recyclerView.adapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun onNotificationClick(item: Notification) {
        // Notifications without a parsable url do nothing and log no analytics event.
        val deepLink = item.url?.parseUriOrNull() ?: return
        context?.logAnalyticsEvent(NotificationClickEvent(item))
        activityHost?.dispatch(Action.OpenUrl(DeepLink(deepLink.toString(), DeepLink.Opener.BROWSER)))
    }

}
