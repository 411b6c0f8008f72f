/*
 * Bottom sheet that loads all pickup dates, splits them into sections and shows one tab and pager
 * page per section. onViewCreated sets up the toolbar and starts loadPickupDates. On success the
 * sorted list and the section names are stored in public fields that each page fragment reads
 * back, and a fresh pager adapter replaces the old one. At most one load is live at a time,
 * because a new load and onDestroyView both dispose the previous subscription. A failed load shows
 * a toast and leaves the progress view in place.
 */
package app.pickupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil.inflate
import androidx.viewpager.widget.ViewPager
import tracking.ScreenTracker
import bindings.FragmentPickupDateDialogBinding as PickupDateDialogBinding
import app.imageviewer.MenuItemClickListener
import app.main.getStringByName
import app.parcel.AppHelpers.getActivityHost as fragmentStore
import app.ui.DialogPresenter
import app.ui.applySchedulers
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.solbevia.fespli.model.PickupDate
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

class PickupDateDialogFragment: BottomSheetDialogFragment(), DialogPresenter {

    companion object {}

    override var currentDialog: AlertDialog? = null

    private lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPager
    lateinit var progressContainer: FrameLayout

    @JvmField var pagerAdapter: PickupDatePagerAdapter? = null
    @JvmField var sections: List<String> = listOf()

    /**
     * Filled by loadPickupDates. Each page reads this list directly and filters it by its own
     * section.
     */
    @JvmField var pickupDates: List<PickupDate> = listOf()

    private var loadDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // View
        val binding = inflate<PickupDateDialogBinding>(inflater, R.layout.fragment_pickup_date_dialog, container, false)

        // Binding
        val store = fragmentStore(this)
        val state = store?.state
        binding.colors = state?.colors

        binding.executePendingBindings()

        val rootView = binding.root

        toolbar = rootView.findViewById(R.id.pickup_date_dialog_toolbar)

        val activity = activity ?: return rootView
        viewPager = rootView.findViewById(R.id.pickup_date_dialog_view_pager)
        progressContainer = rootView.findViewById(R.id.pickup_date_dialog_progress_container)

        // Return
        return rootView
    }

    override fun onStart() {
        super.onStart()

        ScreenTracker.track(this)
    }

    override fun onDestroyView() {
        loadDisposable?.dispose()
        loadDisposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        // UI
        toolbar.title = context.getStringByName("pickup_date_title")

        // Menu
        toolbar.inflateMenu(R.menu.dialog)

        // Listener
        val listener = MenuItemClickListener(this)
        toolbar.setOnMenuItemClickListener(listener)

        loadPickupDates()
    }

    /**
     * Can be called again, as pull-to-refresh does, and each call disposes the previous request
     * first. When no API is available it returns an already disposed handle and leaves the views
     * untouched.
     */
    fun loadPickupDates(): Disposable {
        val store = fragmentStore(this)
        val api = store?.state?.api ?: return Disposable.disposed()

        loadDisposable?.dispose()

        // Each item is converted together with the response's included records, or with an empty
        // list when none came back.
        val disposable = api.pickupDateApi
                .getPickupDates()
                .map { resource -> resource.data.map { PickupDate.fromPickupDateData(it, resource.included.orEmpty()) } }
                .applySchedulers()
                .subscribe(pickupDates@{ dates ->
                    // Set
                    val pickupDates = dates.sortedBy { pickupDate -> pickupDate.slot?.startDate?.time }
                    this.pickupDates = pickupDates

                    // Sections
                    val sections = pickupDates.mapNotNull { it.section }.groupBy { it }.keys.toList()
                    this.sections = sections

                    // Show content
                    viewPager.adapter = null
                    val pagerAdapter = PickupDatePagerAdapter(childFragmentManager, sections)
                    this.pagerAdapter = pagerAdapter
                    viewPager.adapter = pagerAdapter

                    // TabLayout
                    val tabLayout = toolbar.findViewById<TabLayout>(R.id.toolbar_tablayout)
                    // The tab layout lives inside the toolbar and may be absent. Passing true
                    // makes the tabs follow later changes to the adapter.
                    tabLayout?.setupWithViewPager(viewPager, true)

                    // Progress
                    progressContainer.visibility = View.GONE
                    viewPager.visibility = View.VISIBLE
                }, {
                    // Toast
                    val context = context ?: return@subscribe
                    // Uses the error's own message when it has one, otherwise the general error
                    // text.
                    val message = it.localizedMessage ?: context.getStringByName("error_general")
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                })
        loadDisposable = disposable
        return disposable
    }

}
