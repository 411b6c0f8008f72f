/*
 * Fragment that shows one user list with pull to refresh and load-more paging, driven by a store
 * reached through activityHost. It dispatches Fetch when the view is created and on refresh, and
 * FetchNext when scrolling asks for more; store events come back through render. The adapter
 * shares the users list, so render refills it in place and then notifies the adapter. The
 * subscription lives from onViewCreated to onDestroyView and the scroll listener from onStart to
 * onStop.
 */
package app.userlist

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.action.Action as AppAction
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.action.UserListAction
import app.action.UserListEvent
import app.festival.TimetableKey
import app.main.FragmentDisplayer
import app.main.Labeled
import app.main.getDividerDrawable
import app.main.resolveStageColor as readIntegerSetting
import app.ui.widgets.LoadMoreScrollListener
import app.ui.widgets.SkippableDividerItemDecoration
import app.userdetail.UserDetailFragment
import app.parcel.activityHost
import app.parcel.getPreference
import databinding.FragmentUserListBinding
import fm.radiocrazy.R
import state.store.Subscription

class UserListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
  Labeled, UserListItemListener {

  /**
   * Handed to UserListAdapter by reference and only mutated, never replaced, so the adapter always
   * sees the current rows.
   */
  private val users = mutableListOf<UserListItem>()

  private lateinit var recyclerView: RecyclerView
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private var scrollListener: RecyclerView.OnScrollListener? = null
  /**
   * Defaults to AllTimetable unless the user_list_id argument overrides it in onViewCreated.
   */
  private var userListId: TimetableKey = TimetableKey.AllTimetable
  private var subscription: Subscription? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binder: FragmentUserListBinding =
      DataBindingUtil.inflate(inflater, R.layout.fragment_user_list, container, false)
    binder.colors = (activityHost?.state as AppState?)?.colors

    val root = binder.root

    activity ?: return root

    recyclerView = root.findViewById(R.id.user_list_recycler_view)

    swipeRefreshLayout = root.findViewById(R.id.user_list_swipe_refresh_layout)
    // Falls back to transparent when colorPrimary cannot be resolved; the one color fills all
    // three spinner slots.
    val color = root.context.readIntegerSetting("colorPrimary") ?: Color.TRANSPARENT
    swipeRefreshLayout.setColorSchemeColors(color, color, color)

    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    subscription?.unsubscribe()
    subscription = null
  }

  override fun onStart() {
    super.onStart()

    // Removes any listener left from an earlier start so two are never attached.
    scrollListener?.let { recyclerView.removeOnScrollListener(it) }

    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
    // Each load-more request asks for the next page of the current userListId.
    val scrollListener = LoadMoreScrollListener(layoutManager) {
      activityHost?.dispatch(AppAction.UserList(UserListAction.FetchNext(userListId)))
    }
    recyclerView.addOnScrollListener(scrollListener)
    this.scrollListener = scrollListener
  }

  override fun onStop() {
    super.onStop()
    scrollListener?.let { recyclerView.removeOnScrollListener(it) }
    scrollListener = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Drops any earlier subscription so a recreated view does not get events twice.
    subscription?.unsubscribe()
    subscription = activityHost?.subscribe(::render)

    val context = view.context

    recyclerView.apply {
      setHasFixedSize(false)
      val layoutManager = LinearLayoutManager(context)
      val adapter = UserListAdapter(users, this@UserListFragment)

      getDividerDrawable(recyclerView.context)?.let {
        val divider = SkippableDividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(it)
        addItemDecoration(divider)
      }

      this.layoutManager = layoutManager
      this.adapter = adapter
    }

    swipeRefreshLayout.setOnRefreshListener(this)

    // Read before loadUserList so the first fetch targets the requested list.
    arguments?.getParcelable<TimetableKey>("user_list_id")?.let {
      userListId = it
    }

    loadUserList()
  }

  private fun render(event: AppEvent, state: AppState) {
    if (event !is AppEvent.UserList) return

    // Each branch first ignores events whose id differs from userListId.
    when (val userListEvent = event.userList) {
      is UserListEvent.Fetched -> {
        if (userListEvent.id != userListId) return
        // A Fetched event with no stored list keeps the current rows but still stops the spinner;
        // followees are placed before users.
        val userList = state.userList.userListOf[userListEvent.id]
        if (userList != null) {
          users.clear()
          users.addAll(userList.followees.map { UserListItem.Followee(it) })
          users.addAll(userList.users.map { UserListItem.User(it) })
          recyclerView.adapter?.notifyDataSetChanged()
          swipeRefreshLayout.isRefreshing = false
        }
        swipeRefreshLayout.isRefreshing = false
      }
      is UserListEvent.Fetching -> {
        if (userListEvent.id != userListId) return
        swipeRefreshLayout.isRefreshing = true
      }
      is UserListEvent.FailedToFetch -> {
        if (userListEvent.id != userListId) return
        swipeRefreshLayout.isRefreshing = false
      }
    }
  }

  private fun loadUserList() {
    activityHost?.dispatch(AppAction.UserList(UserListAction.Fetch(userListId)))
  }

  override fun onRefresh() {
    loadUserList()
  }

  /**
   * Both item kinds carry a UserProfile, passed to UserDetailFragment as user_profile_id; the tap
   * does nothing unless the parent is a FragmentDisplayer.
   */
  override fun onItemClick(item: UserListItem) {
    val fragment = UserDetailFragment()
    val profile = when (item) {
      is UserListItem.Followee -> item.value
      is UserListItem.User -> item.value
    }
    fragment.arguments = Bundle().also {
      it.putParcelable("user_profile_id", profile)
    }
    (parentFragment as? FragmentDisplayer)?.showFragment(fragment, "user_detail")
  }

  companion object {}

  /**
   * The sort order reuses the menu_settings id, and the label is empty when the preference is
   * unset.
   */
  override val sortOrder: Int?
    get() = R.id.menu_settings
  override val label: String
    get() = getPreference("user_list_title") ?: ""
}
