/*
 * Callback that receives the tenant row the user picked.
 */
package app.tenant

interface TenantSelectListener {
    fun onTenantSelected(item: TenantListItem.Item)
}
