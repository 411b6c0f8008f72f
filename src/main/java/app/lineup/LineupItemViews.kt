package app.lineup

import android.view.View
import android.widget.ImageView
import app.festival.LineupItem
import app.main.getDrawableByName
import app.main.setInvisible
import app.main.setVisible
import app.ui.setImage

/**
 * The like mark of an artist: active when any of its slots is liked. An artist without slots has
 * nothing to like, so the mark is hidden but keeps its space.
 */
fun View.bindLikeState(item: LineupItem) {
    background = context.getDrawableByName(
        if (item.hasLikedSlot()) "like_lineup_single_active" else "like_lineup_single_inactive"
    )
    if (item.timetableItems.isEmpty()) {
        setInvisible()
    } else {
        setVisible()
    }
}

/** The artist's thumbnail, cropped to the view; "no_image" while loading or without one. */
fun ImageView.bindThumbnail(item: LineupItem) {
    setImage(
        item.thumbnail,
        context.getDrawableByName("no_image"),
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_CROP,
        false
    )
}
