package dispatch

import android.text.TextUtils
import app.artistdetail.DescriptionViewHolder
import app.main.setVisible
import fm.radiocrazy.R

/**
 * Posted after a description row is bound, so it runs once the text has been laid out: a text
 * longer than the collapsed line count is cut there with an ellipsis and the see-all button is
 * shown; a shorter text is left whole with the button hidden.
 */
internal class DescriptionRunnable(private val holder: DescriptionViewHolder) : Runnable {
    override fun run() {
        val description = holder.description
        val maxLines = description.resources.getInteger(R.integer.artist_detail_description_collapsed_lines)
        if (description.lineCount > maxLines) {
            description.maxLines = maxLines
            description.ellipsize = TextUtils.TruncateAt.END
            holder.seeAllContainer.setVisible()
        }
    }
}
