/*
 * Shows one button per choice of a single section. Each button carries its choice in its tag, and
 * the adapter itself is the one click listener for all buttons, so a tap reads the tag and
 * forwards that choice to the listener. The selected highlight is asked of the listener each time
 * a button is bound.
 */
package app.questionnaire2

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.databinding.QuestionnaireChoiceBinding
import app.festival.QuestionnaireRow
import app.main.getAppState
import app.ui.BindingInflater
import com.solbevia.fespli.model.QuestionnaireChoice
import fm.radiocrazy.R

open class ChoiceAdapter(
    val questionnaireItem: QuestionnaireRow.ChoicesDialog,
    val choices: ArrayList<QuestionnaireChoice>,
    val listener: QuestionnaireChoiceListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int = choices.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChoiceViewHolder
        val item = choices[position]
        // The tag is rewritten on every bind, so a recycled button always reports the choice it
        // now shows.
        holder.button.tag = item
        holder.button.text = item.resolveText(
            questionnaireItem.item.name,
            holder.itemView.context
        )
        holder.button.isSelected = listener.isChoiceSelected(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val storeImpl = parent.context.getAppState()
        val binding = BindingInflater.inflate<QuestionnaireChoiceBinding>(
            parent, R.layout.questionnaire_choice
        )
        // The colors stay null when no app state is found from the context.
        binding.colors = storeImpl?.state?.colors
        binding.executePendingBindings()
        val holder = ChoiceViewHolder(binding.root)
        holder.button.setOnClickListener(this)
        return holder
    }

    override fun onClick(view: View?) {
        // Views without a choice tag are ignored.
        val choice = view?.tag as? QuestionnaireChoice ?: return
        listener.onChoiceSelected(choice)
    }

    class ChoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button = view.findViewById<AppCompatButton>(R.id.questionnaire_choice_button)
    }
}
