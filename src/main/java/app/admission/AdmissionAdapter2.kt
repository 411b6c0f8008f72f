/*
 * Builds one card per AdmissionRegistrationItem and recreates its date buttons and questionnaire
 * lines as child views on every bind. A date tap reports to the AdmissionItemListener, then puts a
 * copy of the item with the new selected date into the list and rebinds that row. The
 * questionnaire lines are the ones keyed by null, followed by those of the selected date. Each
 * line takes its label and colour from answerStateMap. The completion button appears only when
 * isCompletedMap marks the selected date true.
 */
package app.admission

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.dpToPx
import app.main.getAppState
import app.main.getStringByName
import app.main.resolveStageColor
import app.main.setGone
import app.main.setVisible
import app.ui.TextBinding
import app.ui.inflateBinding
import bindings.AdmissionRegistrationItemBinding
import com.google.android.material.button.MaterialButton
import fm.radiocrazy.R

/**
 * One row per customer: name, the dates to choose from, the questionnaires of the chosen date with
 * their answer state, and the completion button once every questionnaire of the date is answered.
 */
class AdmissionAdapter2(
    private val items: MutableList<AdmissionRegistrationItem>,
    val listener: AdmissionItemListener
) : RecyclerView.Adapter<AdmissionAdapter2.ViewHolder>() {

    /**
     * The views are looked up once per holder. The two containers are cleared and refilled on each
     * bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.admission_registration_item_name)
        val dateDescription: TextView = view.findViewById(R.id.admission_registration_item_date_description)
        val dates: LinearLayout = view.findViewById(R.id.admission_registration_item_dates)
        val questionnaires: LinearLayout = view.findViewById(R.id.admission_registration_item_questionnaires)
        val completionButton: MaterialButton = view.findViewById(R.id.admission_registration_item_completion_button)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = parent.inflateBinding<AdmissionRegistrationItemBinding>(R.layout.admission_registration_item)
        binding.colors = parent.context.getAppState()?.state?.colors
        // Applies the colors before the holder is returned, not on a later frame.
        binding.executePendingBindings()
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        TextBinding.setText(holder.name, item.customerName)
        // Passes null when the item has no dates, so the description is shown only when there are
        // dates to pick from.
        TextBinding.setTextOrGone(holder.dateDescription, item.dateDescription.takeIf { item.dates.isNotEmpty() })

        // Clearing first keeps a recycled holder from piling up buttons from earlier rows.
        holder.dates.removeAllViews()
        item.dates.forEach { date ->
            holder.dates.addView(MaterialButton(context).apply {
                text = date.dateText
                // The selected date's button is disabled so it can't be picked again.
                isEnabled = date != item.selectedDate
                setOnClickListener {
                    listener.setSelectedDate(item, date)
                    // The row shows the new date at once; the fragment keeps it for its next rebuild.
                    val index = holder.bindingAdapterPosition
                    if (index != RecyclerView.NO_POSITION) {
                        // Here item is the instance captured at bind time, so the copy changes
                        // only selectedDate.
                        items[index] = item.copy(selectedDate = date)
                        notifyItemChanged(index)
                    }
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

        holder.questionnaires.removeAllViews()
        // For example, a map of {null: [A], d1: [B]} with d1 selected gives [A, B]. With no
        // selected date the result is just [A].
        val questionnaires = item.questionnairesMap[null].orEmpty() +
                (item.selectedDate?.let { item.questionnairesMap[it] }.orEmpty())
        val padding = dpToPx(context, 12f).toInt()
        questionnaires.forEach { questionnaire ->
            val state = item.answerStateMap[questionnaire] ?: RegistrationState.UNAVAILABLE
            val stateText = context.getStringByName("admission_registration_state_${state.lowerName}")
            holder.questionnaires.addView(TextView(context).apply {
                // The questionnaire's name and its state are joined with " : ". listOfNotNull
                // drops whichever lookup comes back null.
                text = listOfNotNull(context.getStringByName("questionnaire_${questionnaire.type.name.lowercase()}"), stateText).joinToString(" : ")
                setPadding(0, padding, 0, padding)
                // A colour attribute that doesn't resolve falls back to 0.
                setTextColor(context.resolveStageColor(when (state) {
                    RegistrationState.REGISTERED -> "colorSuccess"
                    RegistrationState.NOT_REGISTERED -> "colorAlert"
                    RegistrationState.UNAVAILABLE -> "textColorTertiary"
                }) ?: 0)
                // A questionnaire that is not open yet (or any more) can't be answered.
                if (state != RegistrationState.UNAVAILABLE) {
                    setOnClickListener { listener.onQuestionnaireClick(item, questionnaire) }
                }
            })
        }

        // The lookup uses the selected date, which may be null. A missing entry hides the button.
        if (item.isCompletedMap[item.selectedDate] == true) {
            holder.completionButton.setVisible()
            holder.completionButton.setOnClickListener { listener.onCompletionRequested(item, item.selectedDate) }
        } else {
            holder.completionButton.setGone()
        }
    }
}
