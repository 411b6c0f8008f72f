/*
 * Callbacks through which the settings rows report toggles and taps on plain, custom,
 * questionnaire and info rows to their host.
 */
package app.home

interface SettingsListener {

    fun onToggleChanged(item: HomeListItem.SwitchItem, checked: Boolean)
    fun onItemClick(item: HomeListItem.Item)
    fun onTenantClick(item: HomeListItem.CustomItem)
    fun openQuestionnaire(item: HomeListItem.QuestionnaireItem2)
    fun onSpacerClick(item: HomeListItem.InfoItem)

}
