/*
 * Lists the signed-in user's email and phone number, each under a section title, with an edit
 * button last. onCreateView builds the five rows once from the current state and shows them
 * through an inline adapter whose view type is each row's layout id, so onCreateViewHolder
 * inflates that layout directly and onBindViewHolder fills it by kind. The button opens
 * VerificationInputFragment with type CHANGE in the parent UserAccountFragment.
 */
package identifier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccountFragment
import app.main.Labeled
import app.main.getStringByName
import app.parcel.activityHost
import app.parcel.getPreference
import app.ui.inflateBinding
import app.verification.VerificationInputFragment
import bindings.FragmentUserIdentifierBinding
import bindings.LayoutBinding
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.model.UserVerificationType
import fm.radiocrazy.R

/**
 * The signed-in user's identifiers (email, phone number), with a button that changes the
 * identifier through verification (type CHANGE) in the account screen.
 */
class UserIdentifierFragment : Fragment(), Labeled {

    override val label: String
        get() = getPreference("user_identifier_title") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentUserIdentifierBinding>(inflater, R.layout.fragment_user_identifier, container, false)
        binding.colors = activityHost?.state?.colors
        // Read once; a later change in the state does not reach this list, and a null user shows
        // "-" for both values.
        val user = activityHost?.state?.user
        // Each row is a (layout, text) pair: a section title, then its value; the edit button last.
        val rows = arrayListOf<Pair<Int, String?>>()
        rows.add(R.layout.user_identifier_section to "user_identifier_email")
        rows.add(R.layout.user_identifier_value to user?.email)
        rows.add(R.layout.user_identifier_section to "user_identifier_phone_number")
        rows.add(R.layout.user_identifier_value to user?.phoneNumber)
        rows.add(R.layout.user_identifier_edit_button to "user_identifier_edit")
        val recyclerView = binding.root.findViewById<RecyclerView>(R.id.user_identifier_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            // The layout id as view type gives each row kind its own holders.
            override fun getItemViewType(position: Int) = rows[position].first
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = parent.inflateBinding<LayoutBinding>(viewType)
                // Every row binding gets the screen's colours.
                row.colors = binding.colors
                return object : RecyclerView.ViewHolder(row.root) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val view = holder.itemView
                val text = rows[position].second
                when (rows[position].first) {
                    R.layout.user_identifier_section ->
                        view.findViewById<TextView>(R.id.user_identifier_section_title).text = text?.let { view.context.getStringByName(it) }
                    R.layout.user_identifier_value ->
                        view.findViewById<TextView>(R.id.user_identifier_value_text).text = text ?: "-"
                    else -> view.findViewById<MaterialButton>(R.id.user_identifier_edit_button_button).apply {
                        // Only the button row reaches this branch, and its text is a fixed name,
                        // so it is never null.
                        this.text = view.context.getStringByName(text!!)
                        setOnClickListener { onEditClicked() }
                    }
                }
            }
        }
        return binding.root
    }

    private fun onEditClicked() {
        val child = VerificationInputFragment().withVerificationType(UserVerificationType.CHANGE)
        (parentFragment as? UserAccountFragment)?.showChildFragment(child, "user_verifiation")
    }
}
