/*
 * Holds the views of the artist description row: the text, a see-all container and its button,
 * plus the link handler and URL click listener kept for whoever binds the row. A click on any view
 * this holder is registered on ends in onSeeAllClicked.
 */
package app.artistdetail

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import app.ui.widgets.UrlLinkMovementMethod
import fm.radiocrazy.R

internal class DescriptionViewHolder(
    view: View,
    val simpleHtml: LinkHandler,
    private val listener: ArtistDetailListener,
    val urlClickListener: UrlLinkMovementMethod.UrlClickListener
) :
    ArtistDetailViewHolder(view),
    SkippableDividerItemDecoration.NoDividerItem,
    View.OnClickListener {
    val description: AppCompatTextView =
        view.findViewById(R.id.artist_detail_description_text)
    val seeAllContainer: FrameLayout =
        view.findViewById(R.id.artist_detail_description_see_all)
    val seeAllButton: AppCompatButton =
        view.findViewById(R.id.artist_detail_description_see_all_button)

    companion object {
        private const val NO_OFFSET = 0
    }

    /**
     * Ignores which view was clicked; every click routed here means see-all.
     */
    override fun onClick(v: View?) {
        listener.onSeeAllClicked()
    }
}
