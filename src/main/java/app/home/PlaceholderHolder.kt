/*
 * Row holder that adds nothing to BaseHomeViewHolder and only wraps the given view.
 */
package app.home

import android.view.View

class PlaceholderHolder(view: View) : BaseHomeViewHolder(view)
