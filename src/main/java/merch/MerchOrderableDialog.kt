/*
 * A bottom sheet that lists the MerchOrderable values passed in its arguments and adds the one the
 * user taps to a cart. onAttach reads the "orderables" and "title" arguments. onCreateView sets up
 * the toolbar and the RecyclerView. onViewCreated builds the rows, in sections by variation when
 * there is more than one variation theme, and installs MerchOrderableAdapter with the dialog as
 * its listener. A tap leads to onOrderableSelected, which uses the first existing cart or creates
 * one, adds the orderable, and tells the parent fragment or activity through
 * MerchOrderableCallback. The pending subscription is disposed in onDestroyView.
 */
package merch

import app.action.AppState
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.api.CartParams
import com.solbevia.fespli.model.MerchOrderable
import com.solbevia.fespli.model.Variation
import bindings.FragmentMerchOrderableDialogBinding as MerchOrderableDialogBinding
import fm.radiocrazy.R
import app.imageviewer.MenuItemClickListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import app.main.getDividerDrawable
import app.parcel.AppHelpers
import tracking.ScreenTracker
import app.ui.applySchedulers
import app.mapping.CartMapper
import app.ui.DialogPresenter
import app.ui.widgets.SkippableDividerItemDecoration

class MerchOrderableDialog : BottomSheetDialogFragment(), OrderableSelectListener, DialogPresenter {
    override var currentDialog: androidx.appcompat.app.AlertDialog? = null

    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView

    private var title: String? = null
    private var orderables = arrayListOf<MerchOrderable>()
    private var disposable: Disposable? = null

    override fun onOrderableSelected(orderable: MerchOrderable) {
        // Returns without any message when the application or its session checker is missing.
        val app = AppHelpers.getFespliApplication(this@MerchOrderableDialog) ?: return
        val sessionChecker = app.sessionChecker ?: return
        val context = requireContext()
        // The progress dialog is tracked through DialogPresenter as currentDialog and is dismissed
        // on both success and error.
        showMessage(context, context.getString(R.string.reservation_order_cancel_progress), "")
        val appState = sessionChecker.service.state
        val observable = appState.api
            ?.let { api ->
                val cart = appState.carts.firstOrNull()
                (if (cart != null) Observable.just(cart) else api.cartApi.createCart(CartParams(emptyList())).map(CartMapper))
                    .flatMap { c -> sessionChecker.addToCart(c, orderable) }
            }
            ?: Observable.error(Exception("FespliApi isn't initialized"))
        // The subscription is kept so that onDestroyView can dispose of it when the view goes
        // away.
        disposable = observable.applySchedulers()
            .subscribe({
                currentDialog?.dismiss()
                (parentFragment as? MerchOrderableCallback ?: activity as? MerchOrderableCallback)?.onOrderableAdded(this, orderable)
            }, { error ->
                currentDialog?.dismiss()
                Toast.makeText(context, error.localizedMessage, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach, before onCreateView and onViewCreated, which use title and orderables.
        // A missing list becomes an empty one.
        orderables = arguments?.getParcelableArrayList("orderables") ?: arrayListOf()
        title = arguments?.getString("title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<MerchOrderableDialogBinding>(inflater, R.layout.fragment_merch_orderable_dialog, container, false)
        // Colors are null when there is no activity host or state.
        binding.colors = (AppHelpers.getActivityHost(this)?.state as AppState?)?.colors
        val view = binding.root
        toolbar = view.findViewById(R.id.merch_orderable_dialog_toolbar)
        recyclerView = view.findViewById(R.id.merch_orderable_dialog_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        toolbar.title = title
        toolbar.inflateMenu(R.menu.dialog)
        toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))

        recyclerView.addItemDecoration(SkippableDividerItemDecoration(view.context, LinearLayoutManager.VERTICAL).apply {
            getDividerDrawable(view.context)?.let {
                setDrawable(it)
            }
        })
        recyclerView.setHasFixedSize(true)

        return view
    }

    override fun onStart() {
        super.onStart()
        ScreenTracker.track(this)
    }

    override fun onDestroyView() {
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rows = arrayListOf<MerchRow>()
        // Collects every variation theme of every orderable, keeps one per theme id, and picks the
        // highest priority only when more than one theme remains. For example, themes A with
        // priority 1 and B with priority 5 give B. With zero or one theme the result is null and
        // the list is flat.
        val variationKeyWithRank = orderables.flatMap { o -> o.variations.map{ it.theme } }.distinctBy { it.id }.takeIf { it.size > 1 }?.maxBy { it.priority }
        if (variationKeyWithRank != null) {
            // Groups orderables by their variation with the chosen theme id. Orderables without
            // one go under the null key. LinkedHashMap keeps first-seen order, and the sort below
            // keeps that order for equal priorities.
            val cells = orderables.fold(LinkedHashMap<Variation?, MutableList<MerchOrderable>>()) { map, orderable ->
                val variation = orderable.variations.firstOrNull { it.theme.id == variationKeyWithRank.id }
                map.apply {
                    getOrPut(variation) { arrayListOf() }.add(orderable)
                }
            }
            // Each group starts with a spacer, then a header when the variation is not null, then
            // its cells. VariationComparator places the null group at priority 0.
            cells.keys.sortedWith(VariationComparator()).forEach { variation ->
                rows.add(MerchRow.Placeholder)
                if (variation != null) {
                    rows.add(MerchRow.VariationSection(variation))
                }
                rows.addAll(cells[variation].orEmpty().map { MerchRow.Cell(it, it.titleFor(variationKeyWithRank), it.subtitleFor(variationKeyWithRank)) })
            }
        } else {
            rows.add(MerchRow.Placeholder)
            // In the flat case variationKeyWithRank is null, and titleFor and subtitleFor receive
            // that null.
            rows.addAll(orderables.map { MerchRow.Cell(it, it.titleFor(variationKeyWithRank), it.subtitleFor(variationKeyWithRank)) })
        }
        // A final spacer always ends the list, even when there are no orderables.
        rows.add(MerchRow.Placeholder)
        recyclerView.adapter = MerchOrderableAdapter(
            rows, this
        )
    }

    companion object
}
