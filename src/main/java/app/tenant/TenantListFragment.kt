/*
 * Bottom-sheet dialog that lists the application's tenants and acts as their selection listener.
 * onCreateView wraps each tenant from fespliApplication in a TenantListItem.Item, falling back to
 * an empty list when the application is unavailable. It then attaches a TenantAdapter, a linear
 * layout manager and, if the drawable resolves, a divider decoration. Choosing a row dispatches
 * Action.Initialize with the context and tenant to the activity host, then closes the sheet.
 */
package app.tenant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.main.getDrawable
import app.parcel.activityHost
import app.parcel.fespliApplication
import app.ui.widgets.SkippableDividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fm.radiocrazy.R

class TenantListFragment : BottomSheetDialogFragment(), TenantSelectListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun onTenantSelected(item: TenantListItem.Item) {
        // Without an attached context nothing happens, and the sheet is not dismissed.
        context?.let { context ->
            val activity = this.activityHost
            // If activityHost is null, no action is dispatched but the sheet still dismisses.
            activity?.dispatch(
                Action.Initialize(
                    context,
                    item.tenant
                )
            )
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tenant_list, container, false)
        recyclerView = view.findViewById<RecyclerView>(R.id.tenant_list_recycler_view).apply {
            // The RecyclerView's own size does not depend on its contents.
            setHasFixedSize(true)
            viewManager = LinearLayoutManager(context)
            val application = this@TenantListFragment.fespliApplication
            // The tenants are copied into items once, so later changes to the application's list
            // appear only when the view is recreated.
            val tenants = application?.tenants?.map { tenant ->
                TenantListItem.Item(tenant)
            } ?: arrayListOf()

            viewAdapter = TenantAdapter(
                tenants,
                this@TenantListFragment
            )
            // Dividers are added only when the drawable resolves; otherwise rows have no
            // separators.
            getDrawable(context, R.drawable.divider)?.let { drawable ->
                addItemDecoration(
                    SkippableDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        .apply { setDrawable(drawable) }
                )
            }
            layoutManager = viewManager
            adapter = viewAdapter
        }
        return view
    }

}
