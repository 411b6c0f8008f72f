/*
 * Lays out sponsor banners as a grid of horizontal rows inside an inner container and sends banner
 * taps to onSponsorClick. Every cell gets the same size, worked out from the available width, the
 * column count, the spacing and the first sponsor's image aspect ratio. Each bind clears the inner
 * container and rebuilds all rows. An empty sponsor list adds no rows.
 */
package app.home

import android.util.SizeF
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.Sponsor
import com.solbevia.fespli.view.RoundCorner
import com.solbevia.fespli.view.home.BannerView
import app.main.aspectRatio
import app.main.dpToPx
import app.ui.setImage
import app.ui.setSizedPlaceholder
import fm.radiocrazy.R
import kotlin.math.ceil

internal class SponsorsViewHolder(
    private val container: LinearLayout,
    private val listener: HomeListener
) : BaseHomeViewHolder(container), View.OnClickListener {
    /**
     * Looked up once from the outer container's layout, so that layout must contain this id.
     */
    private val sponsorsContainer: LinearLayout = container.findViewById(R.id.home_sponsor_banners_container)
    private val cornerRadius: Float = 4f
    /**
     * In dp and taken off both sides of availableWidth when sizing cells.
     */
    private val sidePadding: Float = 15f

    fun bindSponsors(sponsors: HomeItem.Sponsors, columns: Int, availableWidth: Int, spacing: Int) {
        val context = container.context
        sponsorsContainer.removeAllViews()

        // Only the first sponsor's image sets the aspect ratio, so every cell uses that shape.
        sponsors.items.firstOrNull()?.also {
            it.bannerImage.prepare(context)
            val aspectRatio = aspectRatio(it.bannerImage.size())
            // Rounds up so a partly filled last row is still built: 5 sponsors in 2 columns gives
            // ceil(2.5) = 3 rows.
            val rowCount = ceil(sponsors.items.size / columns.toFloat()).toInt()
            // Width is (availableWidth - 30 - spacing*(columns-1))/columns, and height divides
            // that by aspectRatio. For example, 360, spacing 10, 2 columns and ratio 2 gives 160
            // by 80, which are then converted from dp.
            val sponsorDimension =
                SizeF(
                    ((availableWidth - sidePadding * 2 - spacing * (columns - 1)) / columns.toFloat()).let { w -> w },
                    ((availableWidth - sidePadding * 2 - spacing * (columns - 1)) / columns.toFloat()).let { w -> w / aspectRatio }
                )

            for (row in 0 until rowCount) {
                val rowContainer = LinearLayout(context)
                rowContainer.orientation = LinearLayout.HORIZONTAL
                rowContainer.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only rows after the first get a top gap, so the grid starts flush with
                        // its container.
                        if (row != 0) {
                            topMargin = dpToPx(context, spacing.toFloat()).toInt()
                        }
                    }

                val start = row * columns
                // Clamped so the last row stops at the list end: row 2 of 5 items in 2 columns
                // covers only index 4.
                val end = ((row + 1) * columns).coerceAtMost(sponsors.items.size)
                for (index in start until end) {
                    // Each row's start is a multiple of columns, so this is the position within
                    // the row, and only non-first cells get a start gap.
                    val columnIndex = index % columns
                    val sponsor = sponsors.items[index]
                    val bannerView = BannerView(context).apply {
                        setCornerRadius(dpToPx(context, cornerRadius))
                        setRoundCorners(
                            arrayOf(
                                RoundCorner.TOP_LEFT,
                                RoundCorner.BOTTOM_LEFT,
                                RoundCorner.BOTTOM_RIGHT,
                                RoundCorner.TOP_RIGHT
                            )
                        )
                        // onClick finds the sponsor through this tag.
                        backgroundView.tag = sponsor
                        backgroundView.setOnClickListener(this@SponsorsViewHolder)
                        getImageView().adjustViewBounds = true
                        // The placeholder is set before the image so the cell keeps its size until
                        // the image loads.
                        getImageView().setSizedPlaceholder(sponsor.bannerImage)
                        getImageView().setImage(sponsor.bannerImage)
                        getImageView().scaleType = ImageView.ScaleType.CENTER_CROP
                        layoutParams = LinearLayout.LayoutParams(
                            dpToPx(context, sponsorDimension.width).toInt(),
                            dpToPx(context, sponsorDimension.height).toInt()
                        ).apply {
                            this.gravity = Gravity.CENTER
                            if (columnIndex != 0) {
                                marginStart = dpToPx(context, spacing.toFloat()).toInt()
                            }
                        }
                    }

                    rowContainer.addView(bannerView)
                }

                sponsorsContainer.addView(rowContainer)
            }
        }
    }

    /**
     * Clicks whose view tag is not a Sponsor are ignored.
     */
    override fun onClick(v: View?) {
        (v?.tag as? Sponsor)?.also {
            listener.onSponsorClick(it)
        }
    }
}
