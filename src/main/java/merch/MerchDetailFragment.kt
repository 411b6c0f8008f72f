/*
 * Shows the detail page for one merch item that is picked by id from the home state when the
 * fragment attaches. On view creation it first binds a partial detail built from that item, then
 * loadData requests the full detail twice, cached and then normal, and every successful response
 * rebinds all views through bindDetail. merchItemDetail holds whatever was bound last, and the
 * action button reads it to open a URL or offer orderables. Choosing an orderable leads to a cart
 * message dialog, whose confirm button runs a deferred action. The options menu shows a cart count
 * and an account entry only for a signed-in session, and onDestroyView releases the state
 * subscription, the pending requests and the link helper.
 */
package merch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bindings.FragmentMerchDetailBinding
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.ImageType
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.MerchItemDetail
import com.solbevia.fespli.model.MerchOrderable
import com.solbevia.fespli.service.CartUpdater
import com.solbevia.fespli.view.PageControl
import com.solbevia.fespli.view.RoundFrameLayout
import com.solbevia.fespli.view.TagView
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.account.UserAccountFragment
import app.cart.CartFragment
import app.home.DeferredActionRunnable
import app.home.MultiClickListener
import app.main.BackStackHost
import app.main.Labeled
import app.main.MainActivity
import app.main.dpToPx
import app.main.logAnalyticsEvent
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.parcel.AppHelpers
import app.ui.MerchUrlOpenEvent
import app.ui.MerchViewEvent
import app.ui.applySchedulers
import app.ui.setImage
import widgets.CartDialogListener
import widgets.CartMessageDialog
import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler
import app.ui.widgets.PageControlScrollListener
import fm.radiocrazy.R
import androidx.appcompat.app.ActionBar
import com.solbevia.fespli.model.Tag
import tracking.ScreenTracker
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import app.ui.TextBinding

class MerchDetailFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    ClickableTextHandler,
    Labeled, BackStackHost,
    ImageClickListener,
    CartDialogListener,
    MerchOrderableCallback {

    /**
     * Falls back to a stored preference and then to an empty string, so the title still resolves
     * when no item matched the id.
     */
    override val label: String get() = merchItem?.title ?:
    AppHelpers.getPreference(this, "merch_detail_title") ?: ""

    override fun inflateMenu(host: ActionBar, inflater: LayoutInflater) {
        activity?.invalidateOptionsMenu()
        TextBinding.bindTitle(host, label)
    }

    var subscription: Subscription? = null
    var pendingDisposable: CompositeDisposable? = null
    var merchItem: MerchItem? = null
    var merchItemDetail: MerchItemDetail? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var imageRecyclerView: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var pageContol: PageControl
    lateinit var tagsContainer: LinearLayout
    lateinit var primaryTitleTextView: TextView
    lateinit var secondaryTextView: TextView
    lateinit var tertiaryTextView: TextView
    lateinit var quaternaryTextView: TextView
    lateinit var divider: View
    lateinit var supportingTextView: TextView
    lateinit var actionButtonContainer: FrameLayout
    lateinit var actionButton: MaterialButton
    lateinit var footerImageView: ImageView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // -1 is used when the argument is missing, so the lookup below finds nothing.
        val id = arguments?.getInt("merch_item_id") ?: -1
        val items = AppHelpers.getActivityHost(this)?.state
            ?.home?.merchItems
        // When no item matches, the elvis return leaves before the assignment, so merchItem keeps
        // its previous value and no analytics event is logged.
        merchItem = items?.find { it.id == id } ?: return
        // The !! holds because the assignment on the line above has just succeeded.
        context.logAnalyticsEvent(MerchViewEvent(merchItem!!))
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Without this call the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)

        val binding = DataBindingUtil.inflate<FragmentMerchDetailBinding>(
            inflater, R.layout.fragment_merch_detail, container, false)
        val colors = AppHelpers.getActivityHost(this)?.state?.colors
        binding.colors = colors
        val view = binding.root

        // 0 is used when the stage attribute cannot be resolved.
        val colorPrimary = view.context.resolveStageColor("colorPrimary") ?: 0
        swipeRefreshLayout = view.findViewById(R.id.merch_detail_swipe_refresh_layout)
        swipeRefreshLayout.setColorSchemeColors(colorPrimary, colorPrimary, colorPrimary)

        imageRecyclerView = view.findViewById(R.id.merch_detail_image_recycler_view)
        pageContol = view.findViewById(R.id.merch_detail_page_control)
        tagsContainer = view.findViewById(R.id.merch_detail_tags)
        primaryTitleTextView = view.findViewById(R.id.merch_detail_primary_title)
        secondaryTextView = view.findViewById(R.id.merch_detail_secondary_text)
        tertiaryTextView = view.findViewById(R.id.merch_detail_tertiary_text)
        quaternaryTextView = view.findViewById(R.id.merch_detail_quaternary_text)
        divider = view.findViewById(R.id.merch_detail_divider)
        supportingTextView = view.findViewById(R.id.merch_detail_supporting_text)
        actionButtonContainer = view.findViewById(R.id.merch_detail_action_button_container)
        actionButton = view.findViewById(R.id.merch_detail_action_button)
        footerImageView = view.findViewById(R.id.merch_detail_footer_image)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription so that a recreated view does not stack a second
        // listener.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)?.subscribe { event: AppEvent, state: AppState ->
            render(event, state)
        }

        swipeRefreshLayout.setOnRefreshListener(this)
        actionButton.setOnClickListener(this)

        imageRecyclerView.setHasFixedSize(true)
        // A horizontal list combined with PagerSnapHelper makes the images page one at a time.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageRecyclerView.layoutManager = layoutManager
        imageRecyclerView.isFocusable = false
        PagerSnapHelper().attachToRecyclerView(imageRecyclerView)

        // The helper is created for each view and released in onDestroyView, so linkHandler is
        // null while no view exists.
        helper = LinkHandler(view.context, this)

        // Builds a partial detail from the list item: title and subtitle fill the primary and
        // secondary text, and the images and orderables lists are empty, so the page can render
        // before the fetch returns.
        merchItem?.run {
            bindDetail(MerchItemDetail(id, title, subtitle, null, null, null, null, 0, url, image,
                null, emptyList(), emptyList(), tags))
        }

        // The first load runs here, after the views it binds into have been found.
        loadData()
    }

    // State changes need no re-render here.
    fun render(event: AppEvent, state: AppState) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown mirrors onViewCreated: subscription, in-flight requests, then the link helper.
        subscription?.unsubscribe()
        subscription = null
        pendingDisposable?.let { ScreenTracker.dispose(it) }
        pendingDisposable = null
        helper?.release()
        helper = null
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Sign-out is never offered on this screen.
        menu.findItem(R.id.menu_signout).isVisible = false
        if (isSignedIn()) {
            val countItem = menu.findItem(R.id.menu_cart)
            val accountItem = menu.findItem(R.id.menu_user_account)
            countItem.isVisible = true
            accountItem.isVisible = true
            // The cart action view is replaced on every prepare, so the count always comes from
            // the current first cart.
            countItem.setActionView(R.layout.cart_icon)
            countItem.actionView.findViewById<RoundFrameLayout>(R.id.cart_icon_count_container).run {
                val cartIconView = countItem.actionView.findViewById<TextView>(R.id.cart_icon_count_text)
                val cart = AppHelpers.getActivityHost(this@MerchDetailFragment)
                    ?.state?.carts?.firstOrNull()
                val text = cart?.countText()
                TextBinding.setText(cartIconView, text)
                // INVISIBLE rather than gone keeps the badge's space when there is no count text.
                if (text != null) setVisible() else visibility = View.INVISIBLE
                // Clicks on a custom action view do not reach onOptionsItemSelected, so the
                // listener is attached to the view itself.
                countItem.actionView.setOnClickListener(MultiClickListener(this@MerchDetailFragment))
            }
            return
        } else {
            // Signed-out users get neither the cart entry nor the account entry.
            menu.findItem(R.id.menu_cart).isVisible = false
            menu.findItem(R.id.menu_user_account).isVisible = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates only when the cart item is absent, so the entries are not duplicated if the
        // menu already holds them.
        if (menu.findItem(R.id.menu_cart) == null) inflater.inflate(R.menu.option_merch_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is left unhandled while signed out.
        if (!isSignedIn()) return false
        return when (item.itemId) {
            R.id.menu_cart -> {
                openCart()
                true
            }
            R.id.menu_user_account -> {
                (activity as? MainActivity)?.showOverlay(UserAccountFragment())
                true
            }
            else -> false
        }
    }

    override fun onRefresh() {
        // The spinner stops only in the fetch callbacks in fetchImages.
        loadData()
    }

    override fun onClick(view: View) {
        // A URL takes precedence over orderables. When the detail has neither, or nothing is bound
        // yet, the click does nothing.
        merchItemDetail?.let { detail ->
            val url = detail.url
            if (url != null) {
                AppHelpers.getActivityHost(this)
                    ?.dispatch(Action.OpenUrl(DeepLink(url, DeepLink.Opener.BROWSER)))
                context?.logAnalyticsEvent(MerchUrlOpenEvent(detail))
            } else if (detail.orderables.isNotEmpty()) {
                val dialog = MerchOrderableDialog()
                dialog.arguments = Bundle().apply {
                    // The orderables are copied into an ArrayList because Bundle stores parcelable
                    // lists only in that form.
                    putParcelableArrayList("orderables", ArrayList(detail.orderables))
                    putString("title", merchItemDetail?.actionLabel)
                }
                dialog.show(childFragmentManager, "merch_orderables_dialog")
            }
        }
    }

    override fun onOrderableAdded(dialog: MerchOrderableDialog, orderable: MerchOrderable) {
        // The selection dialog is closed first, then a confirmation built from four preference
        // strings is shown under the tag CART_MESSAGE.
        dialog.dismiss()
        CartMessageDialog().also {
            it.setContent(
                AppHelpers.getPreference(this, "added_to_cart_title"),
                AppHelpers.getPreference(this, "added_to_cart_message"),
                AppHelpers.getPreference(this, "added_to_cart_cart_button"),
                AppHelpers.getPreference(this, "added_to_cart_continue_button"))
        }.show(childFragmentManager, "CART_MESSAGE")
    }

    override fun onCartDialogConfirmed(dialog: CartMessageDialog) {
        dialog.dismiss()
        // Posts DeferredActionRunnable with this fragment to the main thread 500 ms after the
        // dialog is dismissed.
        Handler(Looper.getMainLooper()).postDelayed(DeferredActionRunnable(this), 500)
    }

    override fun onCartDialogCancelled(dialog: CartMessageDialog) {
        // Cancelling only closes the dialog and leaves the page as it is.
        dialog.dismiss()
    }

    /**
     * Rebinds the detail that is already held, so loaded HTML images show; nothing is fetched.
     */
    override fun refresh() {
        merchItemDetail?.let { bindDetail(it) }
    }

    /**
     * Nothing needs to happen here when the dismissal is reported.
     */
    override fun onDismissed() {}

    override fun onImageClicked(image: Image) {
        // Only FULL images open, in the viewer opener. Every other type is ignored.
        when (image.type) {
            ImageType.FULL -> {
                val h = AppHelpers.getActivityHost(this) ?: return
                h.dispatch(Action.OpenUrl(DeepLink(image.url, DeepLink.Opener.VIEWER)))
            }
            else -> Unit
        }
    }

    /**
     * Reports false when the application or its session checker is unavailable.
     */
    fun isSignedIn() =
        AppHelpers.getFespliApplication(this)?.sessionChecker?.isSignedIn(requireContext()) ?: false

    fun openCart() {
        // Only the first cart is used, and it may be null when handed to the cart screen.
        val cart = AppHelpers.getActivityHost(this)?.state?.carts?.firstOrNull()
        (activity as? MainActivity)?.showOverlay(CartFragment().also {
            it.withCart(cart)
        })
    }

    /**
     * Does nothing when no item was resolved on attach.
     */
    fun loadData() = merchItem?.let { item ->
        pendingDisposable?.let { ScreenTracker.dispose(it) }
        pendingDisposable = CompositeDisposable().also {
            // The cached request is added first and the normal request second. Each success
            // rebinds, so the response that arrives later is the one left on screen.
            it.add(fetchImages(item.id, CacheMode.CACHE))
        }
        pendingDisposable?.add(fetchImages(item.id, CacheMode.NORMAL))

        CartUpdater.refreshIfWaiting(true)
    }

    /**
     * Stores the detail and then rebuilds every section from it. It must run on the main thread
     * after onCreateView has assigned the lateinit views.
     */
    fun bindDetail(detail: MerchItemDetail) {
        val context = requireContext()
        merchItemDetail = detail
        // Clears the old tags so that a rebind does not append duplicates.
        tagsContainer.removeAllViews()
        detail.tags?.forEach {
            val tagView = TagView(context)
            val color = it.resolveColor(context)
            tagView.bind(it.name, color.backgroundColor, color.textColor)
            tagView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Each tag gets 4 dp of start, top and bottom margin, converted to whole pixels.
                marginStart = dpToPx(context, 4f).toInt()
                topMargin = dpToPx(context, 4f).toInt()
                bottomMargin = dpToPx(context, 4f).toInt()
            }
            tagsContainer.addView(tagView)
        }
        // Hides the container when tags are null or empty, so no empty row is shown.
        if (detail.tags.isNullOrEmpty()) {
            tagsContainer.setGone()
        } else {
            tagsContainer.setVisible()
        }

        TextBinding.setText(primaryTitleTextView, detail.primaryTitle)
        TextBinding.setText(secondaryTextView, detail.secondaryText)
        TextBinding.setText(tertiaryTextView, detail.tertiaryText)
        TextBinding.setText(quaternaryTextView, detail.quaternaryText)
        val supportingText = detail.supportingText
        // A null or empty supporting text hides both the text and the divider above it.
        if (supportingText.isNullOrEmpty()) {
            supportingTextView.setGone()
            divider.setGone()
        } else {
            setClickableSpanText(supportingTextView, supportingText)
            divider.setVisible()
        }
        actionButton.text = detail.actionLabel
        // The button's container is hidden when there is no label, which also removes the only
        // route to onClick.
        if (detail.actionLabel.isNullOrEmpty()) {
            actionButtonContainer.setGone()
        } else {
            actionButtonContainer.setVisible()
        }
        footerImageView.setImage(detail.footerImage)
        if (detail.footerImage == null) {
            footerImageView.setGone()
        } else {
            footerImageView.setVisible()
        }

        // A new adapter is set on every bind, replacing the images of the previous detail.
        imageRecyclerView.adapter = ImageAdapter(detail.images, this@MerchDetailFragment)
        pageContol.apply {
            // itemCount is read after the adapter is set, so it equals the size of detail.images.
            pageCount = layoutManager.itemCount
            imageRecyclerView.addOnScrollListener(PageControlScrollListener(layoutManager, this))
        }
        // With 0 or 1 image there is nothing to page through, so the control is hidden.
        if (detail.images.size <= 1) {
            pageContol.setGone()
        } else {
            pageContol.setVisible()
        }
    }

    /**
     * Created in onViewCreated and released and nulled in onDestroyView.
     */
    var helper: LinkHandler? = null

    /**
     * Exposes the current helper for clickable text. It is null while no view exists.
     */
    override val linkHandler get() = helper

    override fun onUrlClick(textView: TextView, uri: Uri) {
        val h = AppHelpers.getActivityHost(this) ?: return
        // Links in the supporting text open with the SYSTEM opener, unlike the BROWSER opener used
        // by the action button.
        h.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    fun fetchImages(id: Int, cacheMode: CacheMode): Disposable {
        val h = AppHelpers.getActivityHost(this)
        // Without an API it returns an already disposed Disposable, so callers can still add it.
        // In that case the refresh spinner is not stopped.
        val api = h?.state?.api ?: return Disposable.disposed()
        return api.merchApi.getMerchItemDetail(id, cacheMode.value)
            .applySchedulers()
            .subscribe({ resource ->
                val a = resource.data.attributes
                // Maps the response onto the detail: the string id becomes an Int, the thumbnail
                // fills the single image slot, each image becomes an Image, and every included
                // resource becomes a MerchOrderable.
                bindDetail(MerchItemDetail(resource.data.id.toInt(), a.primaryTitle, a.secondaryText, a.tertiaryText,
                    a.quaternaryText, a.supportingText, a.actionLabel, a.priority, a.url, a.thumbnail?.let { Image(it) },
                    a.footerImage?.let { Image(it) }, a.images.map { Image(it) },
                    resource.included.orEmpty().map { MerchOrderable(it) }, a.tags?.map { Tag(it) }))
                // The spinner is stopped after a successful bind and also in the error callback
                // below.
                swipeRefreshLayout.isRefreshing = false
            }, { swipeRefreshLayout.isRefreshing = false })
    }

    /**
     * The companion object declares no members.
     */
    companion object {

    }
}
