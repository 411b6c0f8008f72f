/*
 * Bottom sheet that lists the sections and choices of one dialog row, read from the "item"
 * argument. It acts as the QuestionnaireChoiceListener for the nested ChoiceAdapters, so their
 * taps come back here. Each tap goes with the row to the target fragment, if that fragment
 * implements QuestionnaireDialogListener, and then the sheet closes.
 */
package app.questionnaire2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.databinding.FragmentQuestionnaireChoiceDialogBinding
import app.festival.QuestionnaireRow
import app.imageviewer.MenuItemClickListener
import app.parcel.activityHost
import tracking.ScreenTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.QuestionnaireChoice
import fm.radiocrazy.R

class QuestionnaireChoiceDialog : BottomSheetDialogFragment(), QuestionnaireChoiceListener {

    /**
     * Set in onCreateView, which runs before onViewCreated reads them.
     */
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView

    private var selectedItem: QuestionnaireRow.ChoicesDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding: FragmentQuestionnaireChoiceDialogBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_questionnaire_choice_dialog, container, false
        )
        binding.colors = activityHost?.state?.colors
        val view = binding.root
        toolbar = view.findViewById(R.id.questionnaire_choice_dialog_toolbar)
        recyclerView = view.findViewById(R.id.questionnaire_choice_dialog_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        toolbar.inflateMenu(R.menu.dialog)
        toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))
        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first.
        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item: QuestionnaireRow.ChoicesDialog? =
            arguments?.getParcelable("item")
        this.selectedItem = item
        toolbar.title = item?.item?.resolveName(view.context)
        // Without an argument no adapter is set, and the list stays empty.
        val selected = selectedItem ?: return
        recyclerView.adapter = SectionAdapter(selected, this)
    }

    private fun getCallbacks(): QuestionnaireDialogListener? {
        val t = targetFragment
        // Any other target, or none, gives null, so the callbacks are skipped.
        return if (t is QuestionnaireDialogListener) t else null
    }

    override fun onChoiceSelected(choice: QuestionnaireChoice) {
        // With no row the tap is ignored and the sheet stays open. With a row the sheet closes
        // even when no target received the choice.
        val item = this.selectedItem ?: return
        getCallbacks()?.onChoiceConfirmed(item, choice)
        dismiss()
    }

    override fun isChoiceSelected(choice: QuestionnaireChoice): Boolean {
        val item = this.selectedItem ?: return false
        // Nothing is highlighted when the row or the target is missing.
        return getCallbacks()?.isChoiceSelectedFor(item, choice) ?: false
    }

    companion object

}
