/*
 * Sealed row model for the tenant list; each subtype reports an ItemType whose viewType and layout
 * the adapter uses.
 */
package app.tenant

import androidx.annotation.LayoutRes
import com.solbevia.fespli.model.Tenant
import fm.radiocrazy.R

sealed class TenantListItem {
    abstract val type: ItemType

    data class Item(val tenant: Tenant) : TenantListItem() {
        override val type: ItemType = ItemType.ITEM
    }

    enum class ItemType(val viewType: Int, @LayoutRes val layoutRes: Int) {
        /**
         * viewType numbers must be unique.
         */
        ITEM(0, R.layout.tenant_list_item);

        companion object {}
    }
}
