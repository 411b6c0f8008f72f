package app.imageviewer

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import fm.radiocrazy.R

/** Closes the dialog when its toolbar's close item (R.id.menu_close) is tapped. */
class MenuItemClickListener(private val dialog: DialogFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_close) return false
        dialog.dismiss()
        return true
    }
}
