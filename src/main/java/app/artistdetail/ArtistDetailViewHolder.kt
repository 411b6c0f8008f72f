/*
 * Common base type for the artist detail list's view holders.
 */
package app.artistdetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal abstract class ArtistDetailViewHolder(view: View) : RecyclerView.ViewHolder(view)
