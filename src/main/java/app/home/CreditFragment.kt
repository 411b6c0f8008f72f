/*
 * Inflates the credit layout and gives each of its three images a CreditLinkClickListener with its
 * own index, 0 to 2, so one listener class can tell the taps apart. As a Labeled, it keeps the
 * inherited sortOrder and reads its label from the settings_credit preference.
 */
package app.home

import android.widget.ImageView
import androidx.fragment.app.Fragment
import fm.radiocrazy.R
import app.main.Labeled
import app.parcel.getPreference

class CreditFragment(): Fragment(), Labeled {
  companion object {
    const val DEFAULT_ID = 0
  }

  override val sortOrder: Int?
    get() = super.sortOrder

  override val label: String
    get() = getPreference("settings_credit") ?: ""

  override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
    val v = inflater.inflate(R.layout.fragment_credit, container, false)
    v.findViewById<ImageView>(R.id.service_eyecatch).setOnClickListener(CreditLinkClickListener(this, 0))
    v.findViewById<ImageView>(R.id.service_logo).setOnClickListener(CreditLinkClickListener(this, 1))
    v.findViewById<ImageView>(R.id.developer_logo).setOnClickListener(CreditLinkClickListener(this, 2))

    return v
  }
}
