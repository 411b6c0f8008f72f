/*
 * Shows one reservation's festival dates for each customer, marks the dates that already have
 * orders, and opens an order batch screen when a date is tapped. loadDates fetches the orders and
 * stores them in reservationDetail. updateItems, findOrdersFor and onDateClicked all read that
 * field, and updateItems rebuilds the adapter from it and the host state. A RenderFunction
 * subscribed to the host in onViewCreated calls updateItems again on store events. onCreateView
 * must run before updateItems, because it assigns the recycler and swipe layout that updateItems
 * writes to.
 */
package app.reservation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bindings.FragmentReservationDatesBinding2 as FragmentReservationDatesBinding
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.festival.Customer2 as ReservationCustomer
import app.festival.Customer2.AnonymousCustomer
import app.festival.Customer2.TicketCustomer
import app.festival.ReservationDetail
import app.festival.ReservationOrderBatch
import app.home.DeferredActionRunnable
import app.main.BackStackFragmentView
import app.main.Labeled
import app.main.logUriEvent
import app.main.resolveStageColor
import app.ui.applySchedulers
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.parcel.activityHost
import app.parcel.getPreference
import com.solbevia.fespli.model.FestivalDate
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationBatch
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.model.SaveAction
import com.solbevia.fespli.model.TargetCustomer
import com.solbevia.fespli.reservation.ReservationDatesAdapter
import fm.radiocrazy.R

class ReservationDatesFragment : Fragment(), Labeled, ReservationDateClickListener, ClickableTextHandler, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Set from the fragment arguments in onAttach; only its id is read, as the key for the fetch in
   * loadDates.
   */
  private var reservation: Reservation? = null
  @JvmField
  var reservationDetail: ReservationDetail? = null

  private lateinit var recyclerView: RecyclerView
  private lateinit var viewAdapter: RecyclerView.Adapter<*>
  private lateinit var viewManager: RecyclerView.LayoutManager
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout

  private var htmlHelper: LinkHandler? = null
  private var subscription: Subscription? = null
  /**
   * The fetch in flight; onRefresh and onViewCreated dispose the previous fetch before starting
   * another.
   */
  private var disposable: Disposable? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Without this argument, loadDates returns a disposed Disposable and does not fetch.
    this.reservation = arguments?.getParcelable<Reservation>("reservation")
  }

  override fun onRefresh() {
    this.disposable?.dispose()
    this.disposable = loadDates()
  }

  fun onPageShown() {
    // Posting to the main looper makes the runnable run on a later pass of the message loop, not
    // inside this call.
    Handler(Looper.getMainLooper()).post(DeferredActionRunnable(this))
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding: FragmentReservationDatesBinding =
      DataBindingUtil.inflate(inflater, R.layout.fragment_reservation_dates, container, false)
    val state = activityHost?.state
    binding.colors = state?.colors
    val view = binding.root
    this.recyclerView = view.findViewById<RecyclerView>(R.id.reservation_dates_recycler_view)
    this.viewManager = LinearLayoutManager(view.context)
    // Starts with an empty adapter; updateItems replaces it with a new one holding the built rows.
    this.viewAdapter = ReservationDatesAdapter(arrayListOf(), this, this)
    this.recyclerView.setHasFixedSize(true)
    this.recyclerView.setLayoutManager(viewManager)
    this.recyclerView.adapter = this.viewAdapter
    // If the stage color can't be resolved, 0 is passed for all three spinner colors.
    val colorPrimary = resolveStageColor(view.context, "colorPrimary") ?: 0
    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.reservation_dates_swipe_refresh_layout)
    swipeRefreshLayout.setColorSchemeColors(colorPrimary, colorPrimary, colorPrimary)
    this.swipeRefreshLayout = swipeRefreshLayout
    // Draws rows from whatever detail is already held, before the fetch below returns.
    updateItems()
    this.disposable = loadDates()
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unsubscribing stops RenderFunction from calling updateItems once the view is gone; the fetch
    // and the link handler are released for the same reason.
    this.subscription?.unsubscribe()
    this.subscription = null
    this.disposable?.dispose()
    this.disposable = null
    this.htmlHelper?.release()
    this.htmlHelper = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    this.htmlHelper = LinkHandler(view.context, this)
    // Drops any earlier subscription so store events don't reach this fragment twice.
    subscription?.unsubscribe()
    this.subscription = activityHost?.subscribe(RenderFunction(this))
    this.swipeRefreshLayout.setOnRefreshListener(this)
    // Replaces the fetch started in onCreateView with a new one.
    this.disposable?.dispose()
    this.disposable = loadDates()
  }

  /**
   * Fetches the orders for this reservation; on the main thread the parsed detail is stored
   * before updateItems, so the redraw uses it, and an error stops the spinner. If there is no
   * host, api or reservation id, it returns a disposed Disposable instead of null, so callers
   * always get a value.
   */
  fun loadDates(): Disposable {
    // The return inside the argument leaves loadDates before fetchOrders is called, so no request
    // is made without a reservation id.
    return activityHost?.state?.api
      ?.reservationApi
      ?.fetchOrders(reservation?.id ?: return Disposable.disposed(), emptyList())
      ?.applySchedulers()
      ?.subscribe(
        { resource ->
          reservationDetail = ReservationDetail.fromResource(resource)
          updateItems()
        },
        { swipeRefreshLayout.isRefreshing = false }
      ) ?: Disposable.disposed()
  }

  fun updateItems() {
    // Without a host state the list is left unchanged, and so is the refresh spinner.
    val state = activityHost?.state ?: return
    val items = ArrayList<ReservationListItem>()
    val descriptionList = reservationDetail?.reservation?.description
    items.add(ReservationListItem.Header(descriptionList))
    val targetCustomer = reservationDetail?.reservation?.targetCustomer
    // TICKET and PARTY give one customer per ticket in the state, USER and IDENTIFIED_USER give
    // the single AnonymousCustomer, and no detail or any other target gives only the header.
    val customers: List<ReservationCustomer> = when (targetCustomer) {
      TargetCustomer.TICKET, TargetCustomer.PARTY -> state.tickets.map { TicketCustomer(it) }
      TargetCustomer.USER, TargetCustomer.IDENTIFIED_USER -> listOf(AnonymousCustomer)
      else -> emptyList()
    }
    // For example, two tickets with three festival dates each give 1 header + 2 ticket headers + 6
    // items = 9 rows. With one ticket it is 1 + 3 = 4 rows and no ticket header.
    customers.forEach { customer ->
      // A ticket header is only shown when there is more than one customer to choose from
      val showTicket = customers.size > 1 && customer is TicketCustomer
      if (showTicket) {
        items.add(ReservationListItem.TicketSectionHeader((customer as TicketCustomer).ticket))
      }
      (if (customer is TicketCustomer) customer.ticket.type.festivalDates else state.timetable.dates).forEach { date ->
        val hasOrder = findOrdersFor(customer, date).isNotEmpty()
        items.add(ReservationListItem.Item(customer, date, hasOrder))
      }
    }
    // A new adapter is set on each call rather than updating the old one's data.
    this.recyclerView.adapter = ReservationDatesAdapter(items, this, this)
    this.swipeRefreshLayout.isRefreshing = false
  }

  fun findOrdersFor(customer: ReservationCustomer, date: FestivalDate): List<ReservationOrder> {
    // Without loaded detail, no date counts as ordered.
    val reservation = this.reservationDetail?.reservation ?: return emptyList()
    // Orders of this customer for the current reservation that cover the given date
    return activityHost?.state?.reservationOrders?.filter { o ->
      val areEqualTickets = o.ticketId == customer.inviteId
      val areEqualReservations = o.orderable?.reservation?.id == reservation.id
      val isBetweenDate = o.orderable?.isWithinPeriod(date) ?: false
      areEqualTickets && areEqualReservations && isBetweenDate
    } ?: emptyList()
  }

  override fun onDateClicked(customer: ReservationCustomer, date: FestivalDate) {
    val reservationDetail: ReservationDetail = this.reservationDetail ?: return
    val orders = findOrdersFor(customer, date)
    // Any matching order, even an inactive one, makes this an UPDATE; CREATE is used only when
    // none match.
    val action = when {
      orders.isEmpty() -> SaveAction.CREATE
      else -> SaveAction.UPDATE
    }
    // Empty slots per priority, filled below with the orderables of the existing orders
    val slots = hashMapOf(
      ReservationBatch.PRIMARY to arrayListOf<ReservationOrderable?>(null),
      ReservationBatch.SECONDARY to arrayListOf<ReservationOrderable?>(null, null, null),
      ReservationBatch.TERTIARY to arrayListOf<ReservationOrderable?>(null, null, null)
    )
    // For example, two active SECONDARY orders fill indices 0 and 1 and leave index 2 null, while
    // a fourth would be appended, giving four entries. Orders whose priority has no slot list are
    // dropped.
    orders.forEach { reservationOrder ->
      if (!reservationOrder.status.isActive) return@forEach
      val orderable = reservationOrder.orderable
      slots[reservationOrder.priority]?.let { references ->
        val index = references.indexOfFirst { it == null }
        if (index != -1) {
          references[index] = orderable
        } else {
          references.add(orderable)
        }
      }
    }
    val batch = ReservationOrderBatch(action, reservationDetail, date, reservationDetail.reservation.area, slots)
    // If the parent is not a BackStackFragmentView, nothing is shown.
    val displayer: BackStackFragmentView = this.parentFragment as? BackStackFragmentView ?: return
    val reservationFragment = ReservationOrderBatchFragment()
    reservationFragment.arguments = Bundle().apply {
      putParcelable("customer", customer)
      putParcelable("reservation_order_batch", batch)
    }
    displayer.showFragment(reservationFragment, "reservation_order_batch")
  }

  override val label: String
    get() = getPreference("reservation_dates_title") ?: ""

  override val linkHandler get() = this.htmlHelper

  /**
   * Link taps are only logged here.
   */
  override fun onUrlClick(textView: TextView, uri: Uri) {
    logUriEvent(this, uri)
  }

  override val sortOrder: Int? get() = R.id.menu_help

  companion object
}
