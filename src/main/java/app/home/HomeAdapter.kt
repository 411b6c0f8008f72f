/*
 * Drives the home screen list by turning each HomeItem in `items` into a row. getItemViewType maps
 * each item subtype to a ViewType code, and onCreateViewHolder turns that code back into an
 * inflated layout and its holder. Most layouts are data-bound with the colors, drawables and
 * strings from the app state before the holder is built. onBindViewHolder picks a branch by holder
 * type, then fills the row only when the item at that position has the matching subtype. The
 * header row sizes its background image from the screen width and builds a menu of up to two rows
 * of four cells, while nested sections get fresh child adapters on every bind.
 */
package app.home

import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import bindings.HomeBannersBinding
import bindings.HomeCongestionBinding
import bindings.HomeHeadlineBinding
import bindings.HomeMediaBinding
import bindings.HomeMerchBinding
import bindings.HomeNewsBinding
import bindings.HomeNoticeBoardBinding
import bindings.HomeSocialBannersBinding
import bindings.HomeSponsorBannersBinding
import app.action.AppState
import app.main.aspectRatio
import app.main.attachNavigationTint
import app.main.dpToPx
import app.main.dpToPxForView
import app.main.getAppState
import app.main.getDrawable
import app.main.getLayoutId
import app.main.getNamedImage
import app.main.getScreenWidthDp
import app.main.getScreenWidthPx
import app.main.setGone
import app.main.setVisible
import app.main.setupNavigationTint
import app.ui.inflateBinding
import app.ui.setImage
import com.solbevia.fespli.model.Home
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.view.HomeMenuView
import fm.radiocrazy.R

/**
 * `home` is read only when building header menu cells, `mode` drives the navigation badge in the
 * header, and `listener` is handed to every holder that reacts to taps.
 */
class HomeAdapter(
    var home: Home,
    var mode: Int,
    private val listener: HomeListener
) : RecyclerView.Adapter<BaseHomeViewHolder>() {

    companion object {}

    /**
     * getItemViewType returns these codes and onCreateViewHolder matches them back with find,
     * which takes the first match, so each code must stay unique.
     */
    enum class ViewType(val code: Int) {
        HEADER(0),
        HEADLINE(1),
        NEWS(2),
        MERCH(3),
        NOTICE_BOARD(4),
        CONGESTION(5),
        MEDIA(6),
        BANNER(7),
        SOCIAL_BANNER(8),
        SPONSOR_BANNER(9),
        CUSTOM(10);

        companion object
    }

    /**
     * A copy of the sections of the Home passed at construction. Assigning a new `home` later
     * does not change what is shown; HomeFragment refills this list on each home update.
     */
    val items: ArrayList<HomeItem> = ArrayList(home.items)

    /**
     * An unknown viewType code falls back to CUSTOM. If getAppState() returns null, every setter
     * below receives null instead of app state values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHomeViewHolder {
        val context = parent.context
        val appStore = context.getAppState()
        val viewTypeEnum = ViewType.values().find { it.code == viewType }
        return when (viewTypeEnum ?: ViewType.CUSTOM) {
            ViewType.HEADER -> {
                // The header layout is looked up by the name stored in the home_header_layout
                // string resource, not by a fixed layout reference, and it is inflated without
                // data binding.
                val layout = context.getLayoutId(context.getString(R.string.home_header_layout))
                HomeHeaderHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false), listener)
            }

            ViewType.HEADLINE -> {
                // executePendingBindings applies the colors set just above to the views before the
                // holder wraps the root.
                parent.inflateBinding<HomeHeadlineBinding>(R.layout.home_headline)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { executePendingBindings() }
                    .let { HomeHeadlineViewHolder(it.root, listener) }
            }

            // News, merch, notice board, congestion and media sections all bind colors, drawables
            // and strings; headline and banner rows bind colors only, and sponsors bind colors and
            // strings.
            ViewType.NEWS -> {
                parent.inflateBinding<HomeNewsBinding>(R.layout.home_news)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setDrawables((appStore?.state as AppState?)?.drawables) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { NewsSectionHolder(it.root, listener = listener) }
            }

            ViewType.MERCH -> {
                parent.inflateBinding<HomeMerchBinding>(R.layout.home_merch)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setDrawables((appStore?.state as AppState?)?.drawables) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { MerchViewHolder(it.root, 5, listener) }
            }

            ViewType.NOTICE_BOARD -> {
                parent.inflateBinding<HomeNoticeBoardBinding>(R.layout.home_notice_board)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setDrawables((appStore?.state as AppState?)?.drawables) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { NoticeBoardHolder(it.root, 4, null, listener) }
            }

            ViewType.CONGESTION -> {
                parent.inflateBinding<HomeCongestionBinding>(R.layout.home_congestion)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setDrawables((appStore?.state as AppState?)?.drawables) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { CongestionSectionHolder(it.root, null, listener) }
            }

            ViewType.MEDIA -> {
                parent.inflateBinding<HomeMediaBinding>(R.layout.home_media)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setDrawables((appStore?.state as AppState?)?.drawables) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { MediaViewHolder(it.root, 5, listener) }
            }

            ViewType.BANNER -> {
                parent.inflateBinding<HomeBannersBinding>(R.layout.home_banners)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { executePendingBindings() }
                    .let { BannerViewHolder(it.root, listener) }
            }

            ViewType.SOCIAL_BANNER -> {
                parent.inflateBinding<HomeSocialBannersBinding>(R.layout.home_social_banners)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { executePendingBindings() }
                    .let { it.root }.let {
                        // SocialMediaAccountsViewHolder takes a LinearLayout, so the binding root
                        // is checked first. Any other root type is swapped for an empty
                        // FrameLayout whose height comes from dpToPx(0.0f), which gives a
                        // zero-height row.
                        if (it is LinearLayout) {
                            SocialMediaAccountsViewHolder(it, listener)
                        } else {
                            // Empty placeholder when the root is not a LinearLayout
                            FrameLayout(context).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    context.dpToPx(0.0f).toInt()
                                )
                            }
                                .let { PlaceholderHolder(it) }
                        }
                    }
            }

            ViewType.SPONSOR_BANNER -> {
                parent.inflateBinding<HomeSponsorBannersBinding>(R.layout.home_sponsor_banners)
                    .apply { setColors((appStore?.state as AppState?)?.colors) }
                    .apply { setStrings((appStore?.state as AppState?)?.strings) }
                    .apply { executePendingBindings() }
                    .let { it.root }.let {
                        // Same root check as the social banner branch: only a LinearLayout root
                        // yields a sponsors holder, and any other root yields the zero-height
                        // placeholder.
                        if (it is LinearLayout) {
                            SponsorsViewHolder(it, listener)
                        } else {
                            // Empty placeholder when the root is not a LinearLayout
                            FrameLayout(context).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    context.dpToPx(0.0f).toInt()
                                )
                            }
                                .let { PlaceholderHolder(it) }
                        }
                    }
            }

            ViewType.CUSTOM -> {
                // Custom sections are inflated without data binding, and the CustomSectionHolder
                // branch in onBindViewHolder leaves them unfilled.
                CustomSectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_custom, parent, false))
            }
        }
    }

    /**
     * Each branch checks both the holder type and the item subtype. A holder whose item does not
     * match keeps whatever a previous bind left in it.
     */
    override fun onBindViewHolder(holder: BaseHomeViewHolder, position: Int) {

        val item = items[position]

        when (holder) {
            is HomeHeaderHolder -> {
                if (item is HomeItem.Menus) {
                    val context = holder.view.context
                    // The earlier tint is attached before a new handler is created and stored on
                    // the holder. The badge shows only when mode > 0 and displays mode itself:
                    // mode 3 shows 3, while mode 0 hides it.
                    attachNavigationTint(holder.toolbar, holder.menuHandler, holder.navigationIcon)
                    holder.menuHandler = setupNavigationTint(holder.toolbar, 0, holder.navigationIcon).apply { setVisible(mode > 0) }.apply { setNumber(mode) }
                    (context.getAppState()?.state as AppState?)?.colors?.let {
                        // The background uses the "windowBackground" entry of the app colors and
                        // is left unchanged when the app state or its colors are null.
                        holder.view.background = ColorDrawable(it.getColor("windowBackground", context))
                    }
                    val windowSize = Size(holder.view.context.getScreenWidthPx(), holder.view.context.resources.displayMetrics.heightPixels)
                    var image = holder.view.context.getNamedImage("home_header_bg")
                    // The wide image replaces the regular one only when screen width divided by
                    // the wide image's aspectRatio() exceeds dpToPx(355). For example, 1080 / 2.0
                    // = 540 is below a dpToPx(355) of 1065, so the regular image is kept.
                    image = holder.view.context.getNamedImage("home_header_bg_wide").takeIf {
                        windowSize.width / it.size.aspectRatio() - context.dpToPx(355.0f) > 0
                    } ?: image

                    // The container height is screen width divided by the chosen image's
                    // aspectRatio(), so the CENTER_CROP image spans the full width; the same value
                    // later positions the menu.
                    val height = (holder.view.context.getScreenWidthPx() / image.size.aspectRatio()).toInt()
                    (holder.imageContainer.layoutParams as? FrameLayout.LayoutParams)?.apply {
                        this.height = height
                    }?.let { holder.imageContainer.layoutParams = it }

                    // The drawable from R.drawable.home_header_bg is shown if the named image
                    // cannot be loaded.
                    holder.backgroundImage.setImage(image, scaleType = ImageView.ScaleType.CENTER_CROP, fadeIn = true, failbackDrawable = getDrawable(context, R.drawable.home_header_bg))

                    val menu: HomeMenuView? = holder.view.findViewById(R.id.home_header_menu)
                    (menu?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                        // The menu starts 45dp above the bottom of the image so it overlaps the
                        // image. With height 600 and dpToPxForView(-45) equal to -135, topMargin
                        // becomes 465.
                        topMargin = height + holder.view.dpToPxForView(-45.0f).toInt()
                    }?.let { menu?.layoutParams = it }
                    (menu?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                        bottomMargin = holder.view.dpToPxForView(0.0f).toInt()
                    }?.let { menu?.layoutParams = it }
                    menu?.apply {
                        val items = item.items
                        // Holders are recycled, so old rows are removed first; without this step
                        // every bind would stack another copy of the menu.
                        container.removeAllViews()
                        // The first row shows items 0 to 3. Each cell has weight 1 and width 0, so
                        // fewer than four items share the row equally; for example, three items
                        // take a third each.
                        if (items.isNotEmpty()) {
                            createRow().apply {
                                container.addView(this)
                            }.let { row ->
                                (0 until 4).forEach { i ->
                                    items.getOrNull(i)?.let {
                                        row.addView(createMenuItemView(it, home), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f))
                                    }
                                }
                            }
                        }
                        // A 16dp spacer and a second row appear only when there are more than four
                        // items. Items past index 7 are never shown.
                        if (items.size > 4) {
                            container.addView(View(this.context).apply {
                                layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    dpToPxForView(16.0f).toInt()
                                )
                            })
                            createRow().apply {
                                container.addView(this)
                            }.let { row ->
                                (4 until 8).forEach { i ->
                                    items.getOrNull(i)?.let {
                                        // Empty weighted views fill missing slots in the second
                                        // row so its cells keep the first row's widths. With six
                                        // items, cells 4 and 5 hold menu items and the last two
                                        // are blanks.
                                        row.addView(createMenuItemView(it, home), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f))
                                    }
                                        ?: row.addView(
                                            View(this.context).apply {
                                                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                                            }
                                        )
                                }
                            }
                        }
                    }
                    // The header holder receives the menu's callbacks, and the menu width is
                    // forced to MATCH_PARENT after its margins are set.
                    menu?.setHomeMenuViewListener(holder)
                    menu?.layoutParams?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }

                    (holder.view.findViewById<View>(R.id.home_header_logo) as? ImageView)?.apply {
                        // Falls back to R.drawable.home_header_logo when the named
                        // "home_header_logo" image cannot be loaded.
                        setImage(context.getNamedImage("home_header_logo"), failbackDrawable = getDrawable(context, R.drawable.home_header_logo))
                    }

                    val separator = holder.view.findViewById<View>(R.id.home_header_bottom_separator)
                    // Visibility is set in both directions because a recycled header may have been
                    // hidden by an earlier bind with no menu items.
                    if (item.items.isEmpty()) {
                        menu?.setGone()
                        separator?.setGone()
                    } else {
                        menu?.setVisible()
                        separator?.setVisible()
                    }
                }
            }

            is HomeHeadlineViewHolder -> {
                if (item is HomeItem.Headlines) {
                    // A new HeadlineAdapter is created on every bind, while the holder's own
                    // layout manager is reused. isFocusable is cleared on the inner list.
                    holder.recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.layoutManager
                        adapter = HeadlineAdapter(item, holder.listener)
                        isFocusable = false
                    }
                }
            }

            is NewsSectionHolder -> {
                if (item is HomeItem.NewsItems) {
                    holder.recyclerView.apply {
                        layoutManager = holder.layoutManager
                        adapter = HomeNewsAdapter(item, holder.listener)
                        isFocusable = false
                    }
                    // The special news banner shows only when specialNews is non-null, and it is
                    // hidden again otherwise so a recycled row does not keep a stale title.
                    if (item.data.specialNews != null) {
                        holder.specialItemContainer.visibility = View.VISIBLE
                        holder.specialItemText.text = item.data.specialNews.title
                    } else {
                        holder.specialItemContainer.visibility = View.GONE
                    }
                }
            }

            is MerchViewHolder -> {
                if (item is HomeItem.MerchItems) {
                    holder.recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.layoutManager
                        adapter = MerchAdapter(item, holder.columns, holder.listener)
                    }
                }
            }

            is NoticeBoardHolder -> {
                if (item is HomeItem.NoticeBoard) {
                    // The notice and congestion parts are shown or hidden separately, but both
                    // lists always get a new adapter, built on an ArrayList copy of the item's
                    // lists.
                    if (item.content.notices.isEmpty()) {
                        holder.titleView.setGone()
                        holder.noticeRecyclerView.setGone()
                    } else {
                        holder.titleView.setVisible()
                        holder.noticeRecyclerView.setVisible()
                    }
                    holder.noticeRecyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.noticeLayoutManager
                        adapter = NoticeAdapter(ArrayList(item.content.notices), holder.index, holder.listener)
                    }
                    if (item.content.congestions.isEmpty()) {
                        holder.congestionTitleView.setGone()
                        holder.congestionRecyclerView.setGone()
                    } else {
                        holder.congestionTitleView.setVisible()
                        holder.congestionRecyclerView.setVisible()
                    }
                    holder.congestionRecyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.congestionLayoutManager
                        // CongestionAdapter2 gets the holder's count. This holder was built with
                        // null as its third argument, as was CongestionSectionHolder.
                        adapter = CongestionAdapter2(ArrayList(item.content.congestions), holder.count, holder.listener)
                    }
                }
            }

            is CongestionSectionHolder -> {
                if (item is HomeItem.Congestions) {
                    holder.recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.layoutManager
                        // Standalone congestion sections use the same CongestionAdapter2 as the
                        // notice board, fed a copy of item.items.
                        adapter = CongestionAdapter2(ArrayList(item.items), holder.count, holder.listener)
                    }
                }
            }

            is MediaViewHolder -> {
                if (item is HomeItem.MediaItems) {
                    holder.recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = holder.layoutManager
                        // MediaAdapter gets the holder's maxCount together with the whole
                        // MediaItems item.
                        adapter = MediaAdapter(item, holder.maxCount, holder.listener)
                    }
                }
            }

            is BannerViewHolder -> {
                if (item is HomeItem.Banners) {
                    // Screens wider than 600dp pass 2 to bindBanners and all others pass 1; a
                    // width of exactly 600dp takes the 1 branch.
                    if (holder.view.context.getScreenWidthDp() > 600) {
                        holder.bindBanners(item, 2)
                    } else {
                        holder.bindBanners(item, 1)
                    }
                }
            }

            is SocialMediaAccountsViewHolder -> {
                if (item is HomeItem.SocialMediaAccounts) {
                    if (holder.itemView.context.getScreenWidthDp() > 600) {
                        // Wide screens center the accounts with 150, while screens of 600dp or
                        // less align them to the edge with 9.
                        holder.bindAccounts(item, SocialMediaAccountsViewHolder.Alignment.AlignCenter(150))
                    } else {
                        holder.bindAccounts(item, SocialMediaAccountsViewHolder.Alignment.AlignToTheEdge(9))
                    }
                }
            }

            is SponsorsViewHolder -> {
                if (item is HomeItem.Sponsors) {
                    val width = holder.itemView.context.getScreenWidthDp()
                    if (width > 600) {
                        // The width passed to bindSponsors is capped at 600dp: an 800dp screen
                        // passes 600, and a 400dp screen passes 400.
                        holder.bindSponsors(item, 2, 600, 9)
                    } else {
                        holder.bindSponsors(item, 2, width, 9)
                    }
                }
            }

            is CustomSectionHolder -> {
                // Custom items match here, but nothing in them is bound to the view.
                if (item is HomeItem.Custom) {
                }
            }
        }
    }

    /**
     * Payloads are not inspected. Every partial update ends in the full two-argument bind for that
     * position.
     */
    override fun onBindViewHolder(holder: BaseHomeViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        // The count comes from the `items` copy, so it changes only when that list is changed.
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any HomeItem subtype not listed maps to the BANNER code. Its BannerViewHolder is then
        // left unfilled, because the item is not HomeItem.Banners.
        return when (items[position]) {
            is HomeItem.Menus -> ViewType.HEADER.code
            is HomeItem.Headlines -> ViewType.HEADLINE.code
            is HomeItem.NewsItems -> ViewType.NEWS.code
            is HomeItem.MerchItems -> ViewType.MERCH.code
            is HomeItem.Custom -> ViewType.CUSTOM.code
            is HomeItem.Banners -> ViewType.BANNER.code
            is HomeItem.NoticeBoard -> ViewType.NOTICE_BOARD.code
            is HomeItem.Congestions -> ViewType.CONGESTION.code
            is HomeItem.MediaItems -> ViewType.MEDIA.code
            is HomeItem.SocialMediaAccounts -> ViewType.SOCIAL_BANNER.code
            is HomeItem.Sponsors -> ViewType.SPONSOR_BANNER.code
            else -> ViewType.BANNER.code
        }
    }
}
