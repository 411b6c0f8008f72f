package app.artistdetail

import android.content.Context
import app.festival.ArtistDetail
import app.main.PresenterWithWeakView
import app.main.getAppState
import app.ui.widgets.LinkHandler
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.LinkType
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.ReservationCategory

// The names the artist detail files use for members that the shared classes declare under another name.

/** The artist's image, as the header shows it. */
internal val ArtistDetail.thumbnail: Image? get() = image

internal fun LinkType.label(): String = getDisplayName()

internal fun LinkHandler.parse(html: String?): CharSequence? = linkify(html)

/** The category a pass belongs to (the first field of its PassBundle). */
internal val Pass.info: ReservationCategory? get() = category

internal fun Context.findStore(): PresenterWithWeakView? = getAppState()
