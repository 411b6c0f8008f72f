package app.questionnaire2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.main.getAppState
import app.ui.BindingInflater
import app.festival.QuestionnaireRow
import bindings.QuestionnaireChoiceBinding
import com.solbevia.fespli.model.QuestionnaireChoice
import fm.radiocrazy.R

/**
 * The choice buttons of an inline choice row (model of ChoiceAdapter): a tap selects the choice,
 * and the selection is asked from the listener on each bind.
 */
class ChoiceItemAdapter(
    private val row: QuestionnaireRow.ChoicesInline,
    private val listener: ChoiceSelectionListener
) : RecyclerView.Adapter<ChoiceItemAdapter.ChoiceViewHolder>(), View.OnClickListener {

    class ChoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: AppCompatButton = view.findViewById(R.id.questionnaire_choice_button)
    }

    override fun getItemCount(): Int = row.choices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
        val binding = BindingInflater.inflate<QuestionnaireChoiceBinding>(parent, R.layout.questionnaire_choice)
        binding.colors = parent.context.getAppState()?.state?.colors
        return ChoiceViewHolder(binding.root).also { it.button.setOnClickListener(this) }
    }

    override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
        val choice = row.choices[position]
        holder.button.tag = choice
        holder.button.text = choice.resolveLabel(row.item.name, holder.itemView.context)
        holder.button.isSelected = listener.isChoiceSelectedFor(row, choice)
    }

    override fun onClick(view: View?) {
        val choice = view?.tag as? QuestionnaireChoice ?: return
        listener.onSectionChoiceClicked(row, choice)
    }
}
