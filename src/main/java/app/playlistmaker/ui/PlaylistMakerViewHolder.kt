package app.playlistmaker.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the parameters list's view holders. */
abstract class PlaylistMakerViewHolder(view: View) : RecyclerView.ViewHolder(view)
