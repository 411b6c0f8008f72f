/*
 * Renders an artist's detail screen as a RecyclerView list built from a fixed, ordered list of
 * ArtistDetailItem values. getItemViewType maps each item subtype to an integer from the ViewType
 * enum. onCreateViewHolder turns that integer back into a ViewType, inflates the matching layout
 * and styles it from the app state's colors, strings and drawables. onBindViewHolder then fills
 * the holder from the item at that position. The holders receive the constructor's listeners and
 * are set as click listeners on their own buttons, using view tags to carry the tapped item.
 */
package app.artistdetail

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.LinkType
import com.solbevia.fespli.view.TagView
import fm.radiocrazy.R
import databinding.ArtistDetailDescriptionBinding
import databinding.ArtistDetailHeaderBinding
import databinding.ArtistDetailLinkBinding
import databinding.ArtistDetailRelatedArtistsBinding
import databinding.ArtistDetailSectionHeaderBinding
import databinding.ArtistDetailTimetableBinding
import databinding.ArtistDetailTwoColumnTimetableBinding
import databinding.ArtistDetailVideosBinding
import dispatch.DescriptionRunnable
import app.main.dpToPx
import app.main.getAppState
import app.main.getDrawableById
import app.main.getDrawableByName
import app.main.getLayoutId
import app.main.getStringByName
import app.main.resolveStageColor
import app.main.setInvisible
import app.main.setVisible
import relatedartists.RelatedArtistsAdapter
import app.ui.applyPrimaryStyle
import app.ui.inflateBinding
import app.ui.setImage
import app.ui.bindText
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import java.util.Locale

/**
 * Items are read by position only and never changed here. spanListener and movementListener go
 * only to the description holder. detailCallbacks goes to every holder except header and section
 * header.
 */
internal class ArtistDetailAdapter(val items: List<ArtistDetailItem>,
                          val spanListener: LinkHandler,
                          val detailCallbacks: ArtistDetailListener,
                          val movementListener: UrlLinkMovementMethod.UrlClickListener
) : RecyclerView.Adapter<ArtistDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistDetailViewHolder {
        // State is null when getAppState returns null, and every binding setter below then
        // receives null.
        val state = parent.context.getAppState()?.state
        // from throws for an unknown integer. Only values produced by getItemViewType reach here,
        // and each of them is an enum entry.
        return when (ViewType.from(viewType)) {
            ArtistDetailAdapter.ViewType.HEADER -> {
                val header = parent.inflateBinding<ArtistDetailHeaderBinding>(R.layout.artist_detail_header)
                header.setColors(state?.colors)
                HeaderViewHolder(header.root)
            }
            ArtistDetailAdapter.ViewType.TIMETABLE -> {
                // The timetable layout is chosen by a string resource, so a resource override can
                // switch layouts. The two known names are inflated through data binding and
                // styled. Any other name is resolved with getLayoutId and inflated plainly, with
                // no colors or strings applied.
                val timetableLayout = parent.context.getString(R.string.artist_detail_timetable_layout)
                when(timetableLayout) {
                    "artist_detail_timetable" -> {
                        val timetable = parent.inflateBinding<ArtistDetailTimetableBinding>(R.layout.artist_detail_timetable)
                        timetable.setColors(state?.colors)
                        timetable.setStrings(state?.strings)
                        // Applies the variables just set right away, so the views are styled
                        // before the holder is first bound.
                        timetable.executePendingBindings()
                        TimetableViewHolder(timetable.root, detailCallbacks)
                    }
                    "artist_detail_two_column_timetable" -> {
                        val timetable = parent.inflateBinding<ArtistDetailTwoColumnTimetableBinding>(R.layout.artist_detail_two_column_timetable)
                        timetable.setColors(state?.colors)
                        timetable.setStrings(state?.strings)
                        timetable.executePendingBindings()
                        TimetableViewHolder(timetable.root, detailCallbacks)
                    }
                    else -> {
                         // This return leaves onCreateViewHolder directly instead of yielding the
                         // when's value. Either way the result is a TimetableViewHolder.
                         return TimetableViewHolder(LayoutInflater.from(parent.context).inflate(parent.context.getLayoutId(timetableLayout), parent, false), detailCallbacks)
                    }
                }
            }
            ArtistDetailAdapter.ViewType.DESCRIPTION -> {
                val description = parent.inflateBinding<ArtistDetailDescriptionBinding>(R.layout.artist_detail_description)
                description.setColors(state?.colors)
                description.setStrings(state?.strings)
                description.executePendingBindings()
                // The description holder is the only one given all three listeners.
                DescriptionViewHolder(description.root, spanListener, detailCallbacks, movementListener)
            }
            ArtistDetailAdapter.ViewType.SECTION_HEADER -> {
                val sectionHeader = parent.inflateBinding<ArtistDetailSectionHeaderBinding>(R.layout.artist_detail_section_header)
                sectionHeader.setColors(state?.colors)
                sectionHeader.executePendingBindings()
                SectionHeaderViewHolder(sectionHeader.root)
            }
            ArtistDetailAdapter.ViewType.LINK -> {
                var link = parent.inflateBinding<ArtistDetailLinkBinding>(R.layout.artist_detail_link)
                link.setColors(state?.colors)
                link.setDrawables(state?.drawables)
                link.executePendingBindings()
                LinkViewHolder(link.root, detailCallbacks)
            }
            ArtistDetailAdapter.ViewType.VIDEOS -> {
                val videoCarousel = parent.inflateBinding<ArtistDetailVideosBinding>(R.layout.artist_detail_videos)
                videoCarousel.setColors(state?.colors)
                videoCarousel.executePendingBindings()
                VideoCarouselViewHolder(videoCarousel.root, detailCallbacks)
            }
            ArtistDetailAdapter.ViewType.RELATED_ARTISTS -> {
                var relatedArtists = parent.inflateBinding<ArtistDetailRelatedArtistsBinding>(R.layout.artist_detail_related_artists)
                relatedArtists.setStrings(state?.strings)
                relatedArtists.setColors(state?.colors)
                relatedArtists.executePendingBindings()
                RelatedArtistsViewHolder(relatedArtists.root, detailCallbacks)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Because this when is an expression with no else, it must cover every ArtistDetailItem
        // subtype. A new subtype needs a ViewType entry here plus branches in onCreateViewHolder
        // and onBindViewHolder.
        return when (items[position]) {
            is ArtistDetailItem.Header -> ViewType.HEADER.viewType
            is ArtistDetailItem.Timetable -> ViewType.TIMETABLE.viewType
            is ArtistDetailItem.Description -> ViewType.DESCRIPTION.viewType
            is ArtistDetailItem.SectionHeader -> ViewType.SECTION_HEADER.viewType
            is ArtistDetailItem.Link -> ViewType.LINK.viewType
            is ArtistDetailItem.Videos -> ViewType.VIDEOS.viewType
            is ArtistDetailItem.RelatedArtists -> ViewType.RELATED_ARTISTS.viewType
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Payloads are ignored, so any partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: ArtistDetailViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ArtistDetailViewHolder, position: Int) {
        // Each branch checks the item type as well as the holder type. A mismatch binds nothing
        // and leaves the holder showing its previous content.
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> {
                if (item is ArtistDetailItem.Header) {
                    // Falls back to color 0, which is fully transparent, when the stage color
                    // cannot be resolved.
                    holder.image.setBackgroundColor(holder.image.context.resolveStageColor("artistImageBackground") ?: 0)
                    // On a first bind the image loads with the "no_image" placeholder. On a
                    // rebind, the drawable already shown and its scale type are passed to setImage
                    // along with FIT_CENTER. In both cases the detail thumbnail is preferred and
                    // the lineup thumbnail is the fallback.
                    if (holder.image.drawable == null) {
                        holder.image.setImage(item.detail.thumbnail ?: item.lineupItem.thumbnail, placeholder = holder.root.context.getDrawableByName("no_image"))
                    } else {
                        holder.image.setImage(item.detail.thumbnail ?: item.lineupItem.thumbnail, holder.image.drawable, ImageView.ScaleType.FIT_CENTER, holder.image.scaleType)
                    }
                    holder.nameText.text = item.detail.name
                    // The ratio is applied only when the tenant supplies one, and is converted
                    // with toString. For example, 1.5 becomes "1.5". Reassigning layoutParams
                    // makes the view pick up the changed ratio.
                    holder.root.context.getAppState()?.state?.tenant?.artistImageAspectRatio?.let {
                        val params = holder.image.layoutParams as ConstraintLayout.LayoutParams
                        params.dimensionRatio = it.toString()
                        holder.image.layoutParams = params
                    }
                    // A recycled holder still holds the previous artist's tags; without clearing
                    // them, tags would pile up on each bind.
                    holder.tags.removeAllViews()
                    // With null tags nothing is added, so the container stays empty.
                    item.detail.tags?.forEach { tag ->
                        val tagView = TagView(holder.root.context)
                        val colors = tag.resolveColor(holder.root.context)
                        tagView.bind(tag.name, colors.backgroundColor, colors.textColor)
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // Each tag gets a 2dp start, top and bottom margin converted to pixels.
                        // For example, at a density of 3, that is 6px.
                        layoutParams.marginStart = holder.root.context.dpToPx(2f).toInt()
                        layoutParams.topMargin = holder.root.context.dpToPx(2f).toInt()
                        layoutParams.bottomMargin = holder.root.context.dpToPx(2f).toInt()
                        tagView.layoutParams = layoutParams
                        holder.tags.addView(tagView)
                    }
                }
            }
            is TimetableViewHolder -> {
                if (item is ArtistDetailItem.Timetable) {
                    val timetableItem = item.timetableItem
                    holder.timeText.bindText(timetableItem.time)
                    holder.stageButton.bindText(timetableItem.stageName)
                    // The tag carries the timetable item so the holder's shared click handler can
                    // tell what was tapped. The like and reserved buttons get the same tag.
                    holder.stageButton.tag = timetableItem
                    holder.stageButton.setOnClickListener(holder)
                    holder.likeButton.setOnClickListener(holder)
                    holder.likeButton.tag = timetableItem

                    // likeButton may be an ImageButton or a MaterialButton depending on the
                    // inflated layout. An ImageButton only swaps its icon. A MaterialButton also
                    // changes its text, text color, icon tint and background tint between the
                    // active and inactive stage colors. Any other view type is left untouched.
                    if (timetableItem.item.isLiked) {
                        when(val button = holder.likeButton) {
                            is ImageButton -> button.setImageDrawable(holder.root.context.getDrawableById(R.drawable.like_artist_active))
                            is MaterialButton -> {
                                button.text = holder.root.context.getStringByName("artist_detail_remove_from_my_timetable")
                                button.setTextColor(holder.root.context.resolveStageColor("artistButtonTextActive") ?: 0)
                                button.icon = holder.root.context.getDrawableById(R.drawable.like_artist_active)
                                button.iconTint = ColorStateList.valueOf(holder.root.context.resolveStageColor("artistButtonTextActive") ?: 0)
                                button.backgroundTintList = ColorStateList.valueOf(holder.root.context.resolveStageColor("artistButtonBgActive") ?: 0)
                            }
                        }
                    } else {
                        when(val button = holder.likeButton) {
                            is ImageButton -> button.setImageDrawable(holder.root.context.getDrawableById(R.drawable.like_artist_inactive))
                            is MaterialButton -> {
                                button.text = holder.root.context.getStringByName("artist_detail_add_to_my_timetable")
                                button.setTextColor(holder.root.context.resolveStageColor("artistButtonTextInactive") ?: 0)
                                button.icon = holder.root.context.getDrawableById(R.drawable.like_artist_inactive)
                                button.iconTint = ColorStateList.valueOf(holder.root.context.resolveStageColor("artistButtonTextInactive") ?: 0)
                                button.backgroundTintList = ColorStateList.valueOf(holder.root.context.resolveStageColor("artistButtonBgInactive") ?: 0)
                            }
                        }
                    }

                    // The stage button is tappable and shows the spot icon only when the item has
                    // a url. Otherwise it is disabled with no icon.
                    if (timetableItem.url != null) {
                        holder.stageButton.isEnabled = true
                        holder.stageButton.icon = holder.root.context.getDrawableById(R.drawable.spot)
                    } else {
                        holder.stageButton.isEnabled = false
                        holder.stageButton.icon = null
                    }

                    // The text is set on every bind, but the button is shown only for reserved
                    // items. The tag and click listener are set either way.
                    holder.reservedButton.bindText(holder.root.context.getStringByName("timetable_reserved"))
                    if (timetableItem.item.isReserved) {
                        holder.reservedButton.applyPrimaryStyle()
                        holder.reservedButton.setVisible()
                    } else {
                        holder.reservedButton.setInvisible()
                    }
                    // Set after the visibility change, so a recycled button never keeps the
                    // previous item's tag.
                    holder.reservedButton.tag = timetableItem
                    holder.reservedButton.setOnClickListener(holder)
                }
            }
            is DescriptionViewHolder -> {
                if (item is ArtistDetailItem.Description) {
                    // The raw description goes through the holder's simpleHtml parser. A fresh
                    // movement method wrapping the holder's url listener is set on every bind.
                    holder.description.text = holder.simpleHtml.parse(item.description)
                    holder.description.movementMethod = UrlLinkMovementMethod(holder.urlClickListener)
                    holder.seeAllButton.setOnClickListener(holder)
                    // Resets to the fully expanded state, with the see-all control hidden, no
                    // ellipsis and unlimited lines. This keeps a recycled holder from carrying
                    // over the previous item's collapsed state.
                    holder.seeAllContainer.setInvisible()
                    holder.description.ellipsize = null
                    holder.description.maxLines = Int.MAX_VALUE
                    // When the full description is not requested, DescriptionRunnable is posted
                    // rather than run inline. It therefore runs after this bind returns, once the
                    // expanded text has had a chance to lay out.
                    if (!item.seeAllDescription) {
                        holder.seeAllContainer.post(DescriptionRunnable(holder))
                    }
                }
            }
            is SectionHeaderViewHolder -> {
                if (item is ArtistDetailItem.SectionHeader) {
                    holder.title.text = item.title
                }
            }
            is LinkViewHolder -> {
                if (item is ArtistDetailItem.Link) {
                    // The icon is looked up by the lowercased enum name; for example,
                    // OFFICIAL_WEBSITE becomes "official_website". Locale.ROOT keeps the
                    // lowercasing independent of the device locale, such as Turkish dotted and
                    // dotless i.
                    holder.icon.setImageDrawable(holder.root.context.getDrawableByName(item.link.type.name.lowercase(Locale.ROOT)))
                    // Only the official website uses a localized string; every other type shows
                    // its label().
                    holder.title.text = when(item.link.type) {
                        LinkType.OFFICIAL_WEBSITE -> holder.root.context.getStringByName("artist_detail_official_website")
                        else -> item.link.type.label()
                    }
                    // The whole row is clickable, and the tag hands the link to the holder's click
                    // handler.
                    holder.root.tag = item.link
                    holder.root.setOnClickListener(holder)
                }
            }
            is VideoCarouselViewHolder -> {
                if (item is ArtistDetailItem.Videos) {
                    holder.recyclerView.setHasFixedSize(true)
                    holder.recyclerView.layoutManager = holder.layoutManager
                    // A new VideoAdapter is built on every bind, replacing whatever adapter the
                    // carousel had.
                    val adapter = VideoAdapter(item, holder)
                    holder.recyclerView.adapter = adapter
                    holder.recyclerView.isFocusable = false
                }
            }
            is RelatedArtistsViewHolder -> {
                if (item is ArtistDetailItem.RelatedArtists) {
                    holder.recyclerView.setHasFixedSize(true)
                    holder.recyclerView.layoutManager = holder.layoutManager
                    holder.recyclerView.isFocusable = false
                    // An existing adapter is only told to refresh, keeping the list it was built
                    // with. A RelatedArtistsAdapter is created from this item's lineupItems only
                    // when the carousel has no adapter yet.
                    val adapter = holder.recyclerView.adapter
                    if (adapter != null) {
                        adapter.notifyDataSetChanged()
                    } else {
                        holder.recyclerView.adapter = RelatedArtistsAdapter(item.lineupItems, holder)
                    }
                }
            }
        }
    }

    /**
     * These integers are the keys RecyclerView uses to pool and reuse holders. They must stay
     * unique, because from returns the first entry whose value matches.
     */
    enum class ViewType(val viewType: Int) {
        HEADER(0),
        TIMETABLE(1),
        DESCRIPTION(2),
        SECTION_HEADER(3),
        LINK(4),
        VIDEOS(5),
        RELATED_ARTISTS(6);

        companion object {
            // Throws NoSuchElementException for an unknown view type
            fun from(viewType: Int): ViewType = values().first { it.viewType == viewType }
        }
    }
}
