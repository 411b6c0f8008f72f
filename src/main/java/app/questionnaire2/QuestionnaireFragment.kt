/*
 * Second questionnaire step, shown as "2/2": it lists agreement items taken from the arguments and
 * stores each toggle as an "ok" or "ng" answer in the QuestionnaireResult from the same arguments.
 * The adapter calls back through isItemChecked and onItemClicked; each toggle rebinds that row and
 * re-evaluates the next button. The button is enabled only when all items are accepted, and a tap
 * on it submits the result to the parent screen's holder and then moves on. Links in item messages
 * are dispatched as OpenUrl actions to the system opener.
 */
package app.questionnaire2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.databinding.QuestionnaireAgreementBinding
import app.parcel.activityHost
import app.parcel.getPreference as resolve
import app.main.getColorCompat
import app.main.resolveStageColor
import app.ui.widgets.LinkHandler
import app.ui.widgets.UrlLinkMovementMethod
import app.util.indexOfFirstOrNull
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireResult
import fm.radiocrazy.R

class QuestionnaireFragment : Fragment(), TitledScreen, QuestionnaireItemListener, View.OnClickListener,
  LinkHandler.SelectionCallbacks.SelectionListener, UrlLinkMovementMethod.UrlClickListener {

  lateinit var recyclerView: RecyclerView
  lateinit var nextButton: Button
  /**
   * Stays null if the "result" argument is missing; then nothing reads as checked, toggles are
   * dropped and the next button does nothing.
   */
  var result: QuestionnaireResult? = null
  var items = arrayListOf<QuestionnaireItem>()

  override val title: String get() = resolve("questionnaire_personal_info") ?: ""
  /**
   * Returns the step label and its color; the stage color takes priority over the resource color.
   */
  override val progress: Pair<String, Int?> get() {
    val color = requireContext().resolveStageColor("textColorTertiary") ?: requireContext().getColorCompat(R.color.textColorTertiary)
    return "2/2" to color
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Read in onAttach so both values exist before onViewCreated hands items to the adapter.
    result = arguments?.getParcelable<QuestionnaireResult>("result")
    // A missing list becomes empty.
    items = arguments?.getParcelableArrayList<QuestionnaireItem>("items") ?: arrayListOf<QuestionnaireItem>()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val binding = DataBindingUtil.inflate<QuestionnaireAgreementBinding>(inflater, R.layout.fragment_questionnaire_agreement, container, false)
    binding.colors = this.activityHost?.state?.colors
    binding.strings = this.activityHost?.state?.strings

    val rootView = binding.root
    recyclerView = rootView.findViewById(R.id.questionnaire_agreement_recycler_view)
    nextButton = rootView.findViewById(R.id.questionnaire_agreement_next_button)
    nextButton.text = resolve("questionnaire_next")
    return rootView
  }

  /**
   * Runs after the view exists, so nextButton is initialized, and it re-syncs the button whenever
   * the screen returns to the foreground.
   */
  override fun onStart() {
    super.onStart()
    updateNextButton()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val linkHandler = LinkHandler(view.context, this)
    val layoutManager = LinearLayoutManager(view.context)
    // The fragment acts as both item listener and URL listener, and the adapter receives this same
    // items list.
    val adapter = QuestionnaireAgreementAdapter(items, linkHandler, this, this)
    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    nextButton.setOnClickListener(this)
  }

  override fun isItemChecked(item: QuestionnaireItem): Boolean {
    // An unanswered item, or a null result, counts as unchecked.
    return result?.answerFor(item.name)?.isAccepted() ?: false
  }

  override fun onItemClicked(item: QuestionnaireItem) {
    // Toggles the agreement between "ok" and "ng"
    if (isItemChecked(item)) {
      result?.setAnswer(item.name, "ng", "ng")
    } else {
      result?.setAnswer(item.name, "ok", "ok")
    }
    // The row is found by name; for items [a, b], toggling b refreshes index 1. If no name
    // matches, neither the row nor the button is updated.
    val index = items.indexOfFirstOrNull { it.name == item.name } ?: return
    recyclerView.adapter?.notifyItemChanged(index)
    updateNextButton()
  }

  /**
   * Only the next button's id is acted on, and only when a result exists.
   */
  override fun onClick(v: View?) {
    val parent = parentFragment as? QuestionnaireParentScreen
    val result = result ?: return
    when(v?.id) {
      R.id.questionnaire_agreement_next_button -> {
        (parentFragment as? QuestionnaireParentScreen)?.holder?.submit(result)
        parent?.goNext()
      }
    }
  }

  /**
   * Rebinds every row, which re-queries each checked state.
   */
  override fun refresh() {
    recyclerView.adapter?.notifyDataSetChanged()
  }

  override fun onPageSelected() {
  }

  override fun onUrlClick(widget: TextView, url: Uri) {
    // Without an activity host the tap is ignored.
    val store = this.activityHost ?: return
    store.dispatch(Action.OpenUrl(DeepLink(url.toString(), DeepLink.Opener.SYSTEM)))
  }

  // The next button is enabled only once every item has been accepted
  fun updateNextButton() {
    // Returns early when the fragment is not attached, since the colors need a context.
    val context = context ?: return

    // With two items, one "ok" and one "ng", the button stays disabled. An empty item list makes
    // all() true, so the button is enabled.
    if (items.all {result?.answerFor(it.name)?.isAccepted() ?: false}) {
      nextButton.setTextColor(context.resolveStageColor("textColorPrimary") ?: context.getColorCompat(R.color.textColorPrimary))
      nextButton.setBackgroundColor(context.resolveStageColor("colorPrimary") ?: context.getColorCompat(R.color.colorPrimary))
      nextButton.isEnabled = true
    } else {
      nextButton.setTextColor(context.resolveStageColor("textColorTertiary") ?: context.getColorCompat(R.color.textColorTertiary))
      nextButton.setBackgroundColor(context.resolveStageColor("windowBackgroundTint") ?: context.getColorCompat(R.color.windowBackgroundTint))
      nextButton.isEnabled = false
    }
  }

  companion object {
  }
}
