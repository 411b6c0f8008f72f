/*
 * Builds the settings screen as a list of HomeListItem rows drawn by SettingsAdapter, and handles
 * their taps and toggles through the SettingsListener callbacks it implements. Rows are assembled
 * in buildSettingsItems from the host's state, preference strings and the application object. Each
 * row carries a numeric code that SettingItemType.fromCode maps back to the action to take. A
 * subscription made in onViewCreated and released in onDestroyView rebuilds the list with a new
 * adapter on OpenMenu or SignedOut events. Actions are either dispatched to the host or routed
 * through the parent HomeFragment or MainActivity.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentSettingsBinding
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.QuestionnaireType
import app.action.Action
import app.action.ViewEvent
import app.main.Labeled
import app.main.MainActivity
import app.main.checkApplication
import app.main.getDividerDrawable
import app.main.isLoggedIn
import app.tenant.TenantListFragment
import app.ui.DialogPresenter
import app.ui.widgets.SkippableDividerItemDecoration
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.disposables.Disposable
import fm.radiocrazy.R
import state.store.Subscription
import app.parcel.activityHost
import app.parcel.fespliApplication
import app.parcel.getPreference

class SettingsFragment : Fragment(), Labeled, SettingsListener, DialogPresenter {

    private lateinit var recyclerView: RecyclerView
    override var currentDialog: AlertDialog? = null
    private var presenter: Disposable? = null
    /**
     * Kept so the host subscription can be cancelled when the view is destroyed or replaced when
     * the view is created again.
     */
    private var subscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentSettingsBinding>(
                inflater, R.layout.fragment_settings, container, false)
        // When there is no activityHost, store is null and the binding receives null colors,
        // drawables and strings.
        val store = activityHost?.state
        binding.colors = store?.colors
        binding.drawables = store?.drawables
        binding.strings = store?.strings
        val rootView = binding.root
        recyclerView = rootView.findViewById<RecyclerView>(R.id.settings_recycler_view).apply {
            setHasFixedSize(true)
            // The divider decoration is added only when getDividerDrawable returns a drawable.
            // Otherwise rows have no separators.
            getDividerDrawable(context)?.let { drawable ->
                val divider = SkippableDividerItemDecoration(context, LinearLayoutManager.VERTICAL)
                divider.setDrawable(drawable)
                addItemDecoration(divider)
            }
            layoutManager = LinearLayoutManager(rootView.context)
            // This is the first adapter. refreshList later replaces it with a new one rather than
            // updating this one.
            adapter = SettingsAdapter(buildSettingsItems(rootView.context), this@SettingsFragment)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops later events from rebuilding the list on the RecyclerView of a
        // view that is gone.
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any earlier subscription is cancelled first, so recreating the view does not leave two
        // handlers refreshing the list.
        subscription?.unsubscribe()
        // Both handled events rebuild every row. After SignedOut, for example, the user state may
        // now add the sign-in row.
        subscription = activityHost?.subscribe { event, _ ->
            when (event) {
                is ViewEvent.OpenMenu -> {
                    refreshList()
                }
                is ViewEvent.SignedOut -> {
                    refreshList()
                }
                else -> { }
            }
        }
    }

    /**
     * Rows are emitted in a fixed order, with Header("") entries acting as blank section breaks.
     * The first argument of each item is the code that onItemClick and onToggleChanged switch on.
     * Both switch rows (codes 9 and 10) start unchecked when there is no state.
     */
    private fun buildSettingsItems(context: Context): ArrayList<HomeListItem> {
        val store = activityHost?.state
        val items = arrayListOf<HomeListItem>(
            HomeListItem.Header(""),
            HomeListItem.Header(getPreference("settings_notification_settings")),
            HomeListItem.SwitchItem(9, getPreference("settings_news"),
                    store?.isNewsNotificationEnabled ?: false),
            HomeListItem.SwitchItem(10, getPreference("settings_my_timetable_reminder"),
                    store?.isMyTimetableReminderEnabled ?: false),
            HomeListItem.Header(""),
            HomeListItem.Item(0, getPreference("settings_comment")),
            HomeListItem.Item(1, getPreference("settings_review"))
        )
        // One row is added per SURVEY questionnaire with a positive count. All of these rows share
        // code 2 and the same label, and they differ only by questionnaire id.
        store?.questionnaires?.filter { it.type === QuestionnaireType.SURVEY && it.count > 0 }
            ?.forEach {q ->
                items.add(HomeListItem.QuestionnaireItem2(2, getPreference("settings_questionnaire"), q.id))
            }
        checkApplication(context)
        // The tenant row appears only when there is more than one tenant. A null tenant list
        // counts as empty.
        if ((fespliApplication?.tenants ?: arrayListOf()).size > 1) {
            items.add(HomeListItem.Header(""))
            items.add(HomeListItem.Item(3, getPreference("settings_tenants")))
        }

        items.addAll(arrayListOf(
            HomeListItem.Header(""),
            HomeListItem.Item(4, getPreference("settings_terms_of_service")),
            HomeListItem.Item(5, getPreference("settings_privacy_policy"))
        ))

        // Credit, license and version follow terms and privacy in the same section, with no break
        // between them.
        items.addAll(arrayListOf(
            HomeListItem.Item(6, getPreference("settings_credit")),
            HomeListItem.Item(7, getPreference("settings_license")),
            HomeListItem.Item(8, getPreference("settings_version"))
        ))

        // This local value shadows the fespliApplication property. If the application is not a
        // FespliApplication, there are no custom rows.
        val fespliApplication = context.applicationContext as? FespliApplication
        val customItems = fespliApplication?.customSettingItems ?: emptyList()
        if (customItems.isNotEmpty()) {
            items.add(HomeListItem.Header(""))
            // Every custom row gets code 13. Taps on these rows reach onTenantClick rather than
            // onItemClick.
            customItems.forEach { customSettingItem ->
                items.add(HomeListItem.CustomItem(13, customSettingItem))
            }
        }

        // A device not signed in gets the sign-in row (SettingItemType.SIGN_IN, code 11).
        if (store?.user?.isLoggedIn == false) {
            // The check is against false, so a null store or null user adds no sign-in row.
            items.addAll(arrayListOf(
                HomeListItem.Header(""),
                HomeListItem.Item(11, getPreference("signin_button"))
            ))
        }

        // A trailing blank header always closes the list.
        items.add(HomeListItem.Header(""))
        return items
    }

    override fun onToggleChanged(item: HomeListItem.SwitchItem, checked: Boolean) {
        // The row object is updated before dispatching, so a later rebind shows the new state.
        item.checked = checked
        // Codes other than NEWS and MY_TIMETABLE_REMINDER are ignored.
        when (SettingItemType.fromCode(item.id)) {
            SettingItemType.NEWS -> {
                activityHost?.dispatch(if (checked) Action.EnableNewsNotification else Action.DisableNewsNotification)
            }
            SettingItemType.MY_TIMETABLE_REMINDER -> {
                activityHost?.dispatch(if (checked) Action.EnableMyTimetableReminder else Action.DisableMyTimetableReminder)
            }
            else -> { }
        }
    }

    override fun onItemClick(item: HomeListItem.Item) {
        // This is null when the fragment is not hosted inside a HomeFragment. Several branches
        // return early in that case.
        val parent = parentFragment as? HomeFragment
        val settingsItemType = SettingItemType.fromCode(item.id)
        when (settingsItemType) {
            SettingItemType.COMMENT -> {
                openUrl(getPreference("comment_url"))
            }
            SettingItemType.REVIEW -> {
                // The store listing address is built from the running app's package name.
                val uri = Uri.parse(context?.let { "https://play.google.com/store/apps/details?id=${it.packageName}" })
                try {
                    // If starting the view intent fails, for instance because no app handles it,
                    // the error is swallowed and nothing happens.
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: Throwable) {
                }
            }
            SettingItemType.TENANT -> {
                // The tenant list is shown with MainActivity's fragment manager, yet it still
                // requires a HomeFragment parent.
                if (parent == null) return
                (activity as? MainActivity)?.apply {
                    TenantListFragment().show(supportFragmentManager, "tenant_list")
                }
            }
            SettingItemType.TERMS_OF_SERVICE -> {
                openUrl(getPreference("terms_of_service_url"))
            }
            SettingItemType.PRIVACY_POLICY -> {
                openUrl(getPreference("privacy_policy_url"))
            }
            SettingItemType.CREDIT -> {
                if (parent == null) return
                // Credit and license screens are pushed through the parent HomeFragment under the
                // tags "credit" and "license".
                parent.showFragment(CreditFragment(), "credit")
            }
            SettingItemType.LICENSE -> {
                if (parent == null) return
                parent.showFragment(LicenseFragment(), "license")
            }
            SettingItemType.SIGN_IN -> {
                if (parent == null) return
                (activity as? MainActivity)?.showSignIn(null, DeepLink.Opener.SYSTEM)
            }
            // A confirmation dialog is built with its title, message and button labels all taken
            // from preferences. Any other type falls through to no action.
            SettingItemType.SIGN_OUT -> {
                if (parent == null) return
                context?.let { context ->
                    val message = getPreference("signout_confirm_message")
                    MaterialAlertDialogBuilder(context).setTitle(getPreference("signout_button"))
                        .setMessage(message)
                        .setPositiveButton(getPreference("ok_button")) { _, _ -> }
                        .setNegativeButton(getPreference("cancel_button"), null)
                        .show()
                }
            }
            else -> { }
        }
    }

    override fun openQuestionnaire(item: HomeListItem.QuestionnaireItem2) {
        // The method returns without a HomeFragment parent. The questionnaire is then looked up
        // again in the current state by id, and if it is no longer there nothing opens.
        val parent = parentFragment as? HomeFragment ?: return
        activityHost?.state?.questionnaires
            ?.firstOrNull { q -> q.id == item.questionnaireId }
            ?.also {
                (activity as? MainActivity)?.showQuestionnaire(it.id)
            }
    }

    /**
     * Taps on info rows are ignored.
     */
    override fun onSpacerClick(item: HomeListItem.InfoItem) {

    }

    /**
     * A null URL is ignored. Otherwise the URL is dispatched to the host as an OpenUrl action
     * using the browser opener.
     */
    private fun openUrl(url: String?) {
        if (url != null) {
            activityHost?.dispatch(Action.OpenUrl(DeepLink(url, DeepLink.Opener.BROWSER)))
        }
    }

    private fun refreshList() {
        // The whole list is rebuilt and a new adapter is set. requireContext throws if the
        // fragment is no longer attached.
        recyclerView.adapter = SettingsAdapter(buildSettingsItems(requireContext()), this)
    }

    override val sortOrder: Int?
        get() = super.sortOrder

    override val label: String
        get() = getPreference("settings_title") ?: ""

    /**
     * This receives the custom rows (code 13) and opens each row's own URL.
     */
    override fun onTenantClick(item: HomeListItem.CustomItem) {
        openUrl(item.item.url)
    }

}
