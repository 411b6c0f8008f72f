/*
 * Shows one agreement row per QuestionnaireItem, each with a title, a linkified message, a
 * checkbox image and a label. The adapter keeps no checked state of its own: every bind asks
 * itemListener, and a tap on a checkbox container reads the item from that view's tag and passes
 * it to itemListener.onItemClicked. The listener must therefore refresh the row itself for a
 * toggle to show.
 */
package app.questionnaire2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.QuestionnaireAgreementItemBinding
import app.main.getAppState as getStore
import app.main.getStringByName
import app.ui.TextBinding
import app.main.getNamedImage
import app.main.setGone
import app.main.setVisible
import app.ui.inflateBinding as inflate
import app.ui.setImage
import app.ui.widgets.LinkHandler
import app.ui.widgets.SkippableDividerItemDecoration
import app.ui.widgets.UrlLinkMovementMethod
import com.solbevia.fespli.model.QuestionnaireItem
import fm.radiocrazy.R

class QuestionnaireAgreementAdapter(val questionnaireItems: List<QuestionnaireItem>,
                                    val stringProvider: LinkHandler,
                                    val itemListener: QuestionnaireItemListener,
                                    val linkListener: UrlLinkMovementMethod.UrlClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

  /**
   * Looks up each child view once when the row is inflated, so binds do not search the layout
   * again.
   */
  class AgreementViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView), SkippableDividerItemDecoration.NoDividerItem {
    val titleView: TextView = itemView.findViewById(R.id.questionnaire_agreement_item_title)
    val messageView: TextView = itemView.findViewById(R.id.questionnaire_agreement_item_message)
    val checkboxContainer: View = itemView.findViewById(R.id.questionnaire_agreement_item_checkbox)
    val checkboxImage: ImageView = itemView.findViewById(R.id.questionnaire_agreement_item_checkbox_image)
    val checkboxText: TextView = itemView.findViewById(R.id.questionnaire_agreement_item_checkbox_text)
    val bottomSpace: View = itemView.findViewById(R.id.questionnaire_agreement_item_bottom_space)
  }

  override fun getItemCount(): Int = questionnaireItems.size

  /**
   * The store may be missing, in which case the binding gets null colors.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val store = parent.context.getStore()
    val binding = parent.inflate<QuestionnaireAgreementItemBinding>(R.layout.questionnaire_agreement_item)
    binding.colors = store?.state?.colors
    // Applies the colors at once, so a new row does not draw a frame before they are set.
    binding.executePendingBindings()
    return AgreementViewHolder(binding.root)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // This cast holds because onCreateViewHolder only creates AgreementViewHolder; any other
    // holder type would throw here.
    holder as AgreementViewHolder
    val context = holder.rootView.context
    val item = questionnaireItems[position]

    TextBinding.setText(holder.titleView, item.resolveName(context))
    // The resource name comes from the item name; an item named "terms" uses
    // "questionnaire_terms_message". A missing string gives empty text.
    holder.messageView.text = stringProvider.linkify(context.getStringByName("questionnaire_${item.name}_message") ?: "")
    // Without this movement method the linkified spans would not receive taps; clicks go to
    // linkListener.
    holder.messageView.movementMethod = UrlLinkMovementMethod(linkListener)

    // The checked state is asked for again on every bind, so notifyItemChanged is enough to show a
    // toggle.
    if (itemListener.isItemChecked(item)) {
      holder.checkboxImage.setImage(context.getNamedImage("checkbox_checked"))
    } else {
      holder.checkboxImage.setImage(context.getNamedImage("checkbox_unchecked"))
    }

    holder.checkboxText.text = context.getStringByName("questionnaire_${item.name}_label") ?: ""

    // The tag tells the one shared click listener, the adapter itself, which row was tapped;
    // rebinding overwrites it, so recycled views report their current item.
    holder.checkboxContainer.tag = item
    holder.checkboxContainer.setOnClickListener(this)
    // Only the last row keeps its bottom spacing
    if (position == questionnaireItems.size - 1) {
      holder.bottomSpace.setVisible()
    } else {
      holder.bottomSpace.setGone()
    }
  }

  /**
   * Every row uses the same layout, so there is only one view type.
   */
  override fun getItemViewType(position: Int): Int = 0

  override fun onClick(v: View?) {
    // Clicks from views without a QuestionnaireItem tag are ignored.
    val item = v?.tag as? QuestionnaireItem ?: return
    itemListener.onItemClicked(item)
  }
}
