/*
 * Declares the shared RecyclerView view holder base for the home screen list.
 */
package app.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHomeViewHolder(view: View) : RecyclerView.ViewHolder(view)
