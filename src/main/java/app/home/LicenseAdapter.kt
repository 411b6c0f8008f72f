/*
 * Shows License entries as rows of name and text, and reports taps to a LicenseClickListener. The
 * adapter itself is the single click listener for every row.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextBinding
import fm.radiocrazy.R

open class LicenseAdapter(
    private val licenses: List<License>,
    private val listener: LicenseClickListener
) : RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int = licenses.size

    override fun onBindViewHolder(holder: LicenseViewHolder, position: Int) {
        val data = licenses[position]
        holder.apply {
            // The position stored in the tag is how onClick finds the tapped license; for example,
            // tag 2 maps to licenses[2].
            itemView.tag = position
            nameView.text = data.name
            TextBinding.setText(contentView, data.content)
        }
    }

    /**
     * The listener is attached once per created holder; binding only refreshes the tag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LicenseViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.license_item, parent, false)
            .let { LicenseViewHolder(it) }
            .apply { itemView.setOnClickListener(this@LicenseAdapter) }

    override fun onClick(v: View?) {
        // Clicks on a view without an Int tag are ignored.
        listener.onLicenseClick(licenses[v?.tag as? Int ?: return])
    }

    class LicenseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameView: TextView = v.findViewById(R.id.license_item_name)
        val contentView: TextView = v.findViewById(R.id.license_item_content)
    }

}
