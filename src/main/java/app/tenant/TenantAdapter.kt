/*
 * Shows the given tenants in a RecyclerView and marks the one whose name matches the tenant stored
 * in preferences. getItemViewType returns the item's ItemType.viewType. onCreateViewHolder maps
 * that number back to the enum to choose the layout and the holder class. Each row's background
 * carries its item in its tag, and the adapter's onClick passes that item to the
 * TenantSelectListener.
 */
package app.tenant

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.getPrefs
import app.main.setGone
import app.main.setVisible
import app.parcel.getSelectedTenant
import fm.radiocrazy.R

internal class TenantAdapter(
    private val items: List<TenantListItem>,
    private val listener: TenantSelectListener
)
    : RecyclerView.Adapter<TenantAdapter.TenantViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TenantViewHolder {
        // first throws if no enum entry has this viewType; values arrive here from
        // getItemViewType, so they match an entry.
        val type = TenantListItem.ItemType.values().first { it.viewType == viewType }
        val view = LayoutInflater.from(parent.context).inflate(type.layoutRes, parent, false)
        // The when covers every enum entry; adding an ItemType requires a new branch here.
        return when (type) {
            TenantListItem.ItemType.ITEM -> {
                val holder = TenantItemViewHolder(view)
                holder.background.setOnClickListener(this)
                holder
            }
        }
    }

    override fun onBindViewHolder(holder: TenantViewHolder, position: Int) {
        val item = items.get(position)
        // Binding happens only when the holder and item kinds match; any other pairing leaves the
        // row untouched.
        if (holder is TenantItemViewHolder && item is TenantListItem.Item) {
            holder.background.tag = item
            holder.name.text = item.tenant.name
            // Preferences are read on every bind, and the check compares names, so tenants sharing
            // a name would all show as selected.
            val tenant = getSelectedTenant(getPrefs(holder.view.context))
            if (tenant?.name == item.tenant.name) {
                holder.check.setVisible()
            } else {
                holder.check.setGone()
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or a missing tag ends the click without notifying the listener.
        val item = v?.tag ?: return
        if (item is TenantListItem.Item) {
            listener.onTenantSelected(item)
        }
    }

    internal class TenantItemViewHolder(override val view: View) : TenantViewHolder(view) {
        val background = view.findViewById<View>(R.id.tenant_list_item_background)
        val name = view.findViewById<TextView>(R.id.tenant_list_item_name)
        val check = view.findViewById<CheckedTextView>(R.id.tenant_list_item_check)
    }

    internal sealed class TenantViewHolder(open val view: View) : RecyclerView.ViewHolder(view)
}
