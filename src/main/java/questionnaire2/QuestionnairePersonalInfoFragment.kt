/*
 * Shows the personal-information step of a questionnaire as a list of message, section and
 * inline-choice rows, and collects answers into a parcelled QuestionnaireResult and into the
 * current user object. onAttach reads the result and sections from the arguments. onViewCreated
 * fills in a "name" answer from the matching ticket, then builds the rows and the adapter. The
 * adapter calls back through the listener interfaces for text input, dates, tick boxes, choices
 * and links. Every answer change ends in updateNextButtonState, and on next the result goes either
 * to an AdmissionFragment parent or, after the user is dispatched, to an agreement
 * QuestionnaireFragment shown by the parent screen.
 */
package questionnaire2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.Action
import app.action.AppState
import app.address.PostalCodeAddressLookup
import app.admission.AdmissionFragment
import app.festival.QuestionnaireItemSection
import app.festival.QuestionnaireRow
import app.main.DatePickedListener
import app.main.DatePickerFragment
import app.main.Labeled
import app.main.getColorCompat
import app.main.hideKeyboard
import app.main.resolveStageColor
import app.parcel.AppHelpers
import app.questionnaire2.ChoiceSelectionListener
import app.questionnaire2.QuestionnaireFragment
import app.questionnaire2.QuestionnaireItemListener
import app.questionnaire2.QuestionnaireParentScreen
import app.questionnaire2.TitledScreen
import app.ui.widgets.UrlLinkMovementMethod
import app.util.indexOfFirstOrNull
import bindings.FragmentQuestionnairePersonalInfoBinding
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.QuestionnaireChoice
import com.solbevia.fespli.model.QuestionnaireItem
import com.solbevia.fespli.model.QuestionnaireItemInputType
import com.solbevia.fespli.model.QuestionnaireResult
import com.solbevia.fespli.model.User
import fm.radiocrazy.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar

class QuestionnairePersonalInfoFragment :
  Fragment(),
  TitledScreen,
  Labeled,
  ChoiceSelectionListener,
  QuestionnaireInputHandler,
  View.OnClickListener,
  DatePickedListener,
  QuestionnaireItemListener,
  UrlLinkMovementMethod.UrlClickListener {

  /**
   * Dialog and inline choice rows both resolve through isChoiceSelected on their item, and any
   * other row kind reports no selection.
   */
  override fun isChoiceSelectedFor(
    viewItem: QuestionnaireRow,
    choice: QuestionnaireChoice,
  ): Boolean =
    when (viewItem) {
      is QuestionnaireRow.ChoicesDialog ->
        isChoiceSelected(viewItem.item, choice)

      is QuestionnaireRow.ChoicesInline ->
        isChoiceSelected(viewItem.item, choice)

      else -> false
    }

  /**
   * The text shown for an item is its stored answer value, or null when there is no result or no
   * answer for that name.
   */
  override fun formatItemText(item: QuestionnaireItem): String? =
    result?.answerFor(item.name)?.value

  /**
   * A missing result or a missing answer counts as unchecked, so the first click on a fresh
   * agreement item stores "ok".
   */
  override fun isItemChecked(item: QuestionnaireItem): Boolean =
    result?.answerFor(item.name)?.isAccepted() ?: false

  // An agreement tick box toggles between "ok" and "ng", as on the agreement page.
  override fun onItemClicked(item: QuestionnaireItem) {
    if (isItemChecked(item)) {
      result?.setAnswer(item.name, "ng", "ng")
    } else {
      result?.setAnswer(item.name, "ok", "ok")
    }
    // Only the section row holding the item is redrawn, so its tick shows the new answer; the
    // button is then recomputed because agreement items need an accepted answer to count as
    // complete.
    recyclerView.adapter?.notifyItemChanged(rows.indexOfFirst { it is Row.SectionRow && item in it.section.items })
    updateNextButtonState()
  }

  override fun onUrlClick(textView: TextView, uri: Uri) {
    // A tapped link in item text goes to the activity host as an OpenUrl action with the system
    // opener; with no host, nothing happens.
    AppHelpers.getActivityHost(this)?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
  }

  /**
   * Title and label read the same preference key, and both fall back to an empty string.
   */
  override val title: String
    get() =
      AppHelpers.getPreference(this, "questionnaire_personal_info") ?: ""

  override val label: String
    get() =
      AppHelpers.getPreference(this, "questionnaire_personal_info") ?: ""

  /**
   * The progress label is fixed at "1/2" and uses the stage's tertiary text colour, or the
   * resource colour when the stage defines none.
   */
  override val progress: Pair<String, Int>
    get() {
      val ctx = requireContext()
      val color =
        ctx.resolveStageColor("textColorTertiary")
          ?: ctx.getColorCompat(R.color.textColorTertiary)
      return "1/2" to color
    }

  /**
   * Both views are set in onCreateView; reading either one before then throws, because they are
   * lateinit.
   */
  lateinit var nextButton: Button
  lateinit var recyclerView: RecyclerView
  /**
   * Rebuilt in onViewCreated. An index into this list is an adapter position, and ItemPosition.row
   * refers to it.
   */
  var rows: ArrayList<Row> = ArrayList()

  /**
   * Kept so that onStart and onStop remove the same instance they added, which leaves at most one
   * HideKeyboardScrollListener attached.
   */
  var scrollListener:
    RecyclerView.OnScrollListener? = null

  /**
   * Taken from app state in onViewCreated through copy(). Choices whose answer type has ordinal 0
   * or 1 are written here, and onClick dispatches it as ModifyUser.
   */
  var currentUser: User? = null
  /**
   * The answer store shared by every input callback and by the button check; it is also the object
   * handed onward on next.
   */
  var result: QuestionnaireResult? = null
  var sections: ArrayList<QuestionnaireItemSection> =
    ArrayList()

  /**
   * Holds the latest postal-code lookup. A new lookup disposes the previous one, and onDestroyView
   * disposes it so a late result cannot touch views that are gone.
   */
  var pendingAddressLookup: Disposable? =
    null

  /**
   * The arguments are read before any view exists, so the sections are ready when onViewCreated
   * builds rows; a missing "sections" entry leaves an empty list.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)

    result =
      arguments?.getParcelable("result")

    sections =
      arguments
        ?.getParcelableArrayList(
          "sections",
        )
        ?: ArrayList()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The binding gets the app state's colours and strings for its layout; both are null when no
    // host is found.
    val b =
      FragmentQuestionnairePersonalInfoBinding.inflate(
        inflater,
        container,
        false,
      )

    val host =
      AppHelpers.getActivityHost(this)

    val state = host?.state as AppState?

    b.colors = state?.colors
    b.strings = state?.strings

    recyclerView =
      b.root.findViewById(R.id.questionnaire_personal_info_recycler_view)

    nextButton =
      b.root.findViewById(R.id.questionnaire_personal_info_next_button)

    // Under an AdmissionFragment the button submits directly (see onClick), so it shows the "done"
    // text instead of "questionnaire_next".
    nextButton.text =
      if (parentFragment is AdmissionFragment) {
        AppHelpers.getPreference(this, "done")
      } else {
        AppHelpers.getPreference(this, "questionnaire_next")
      }

    return b.root
  }

  override fun onStart() {
    super.onStart()

    // Any earlier listener is removed first, so a repeated onStart cannot stack listeners.
    scrollListener?.let {
      recyclerView.removeOnScrollListener(it)
    }

    val listener =
      HideKeyboardScrollListener()

    recyclerView.addOnScrollListener(listener)
    scrollListener = listener

    // Recomputed on each start, so the button matches the answers held at that moment.
    updateNextButtonState()
  }

  override fun onStop() {
    super.onStop()

    scrollListener?.let {
      recyclerView.removeOnScrollListener(it)
    }

    scrollListener = null
    // The keyboard is hidden and focus is cleared for each bound item view when the page stops.
    hideKeyboardAndClearFocus()
  }

  override fun onDestroyView() {
    pendingAddressLookup?.dispose()
    pendingAddressLookup = null
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(
      view,
      savedInstanceState,
    )

    val host =
      AppHelpers.getActivityHost(this)

    // The ticket whose id matches the result's ticketId; with no match, or no result, nothing is
    // filled in.
    val ticket =
      (host?.state as AppState?)
        ?.tickets
        ?.firstOrNull {
          it.id == result?.ticketId
        }

    // Every item named "name" in any section gets the ticket's name, or an empty string when the
    // ticket has none, and this overwrites any earlier answer.
    if (ticket != null) {
      sections.forEach { section ->
        section.items.forEach { item ->
          if (item.name == "name") {
            result?.setAnswer(
              item.name,
              ticket.name.orEmpty(),
              "ok",
            )
          }
        }
      }
    }

    // The rows start with one message row and then hold one row per section, in order, so section
    // row indexes are offset by one.
    rows = ArrayList()

    rows.add(
      Row.MessageRow(
        AppHelpers.getPreference(
          this,
          "questionnaire_personal_info_message",
        ),
      ),
    )

    // When firstOrNull yields an item with SELECT_INLINE input, the whole section becomes one inline choice
    // row; every other section becomes a SectionRow.
    sections.forEach { section ->
      val single =
        section.items.firstOrNull()

      if (single != null &&
        single.inputType ==
        QuestionnaireItemInputType.SELECT_INLINE
      ) {
        rows.add(
          Row.ChoiceRow(
            QuestionnaireRow.ChoicesInline(
              single,
              single.choices,
            ),
          ),
        )
      } else {
        rows.add(
          Row.SectionRow(section),
        )
      }
    }

    val manager =
      LinearLayoutManager(view.context)

    val adapter =
      QuestionnaireAdapter(
        rows,
        this,
        this,
        this,
        this,
      )

    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = manager
    recyclerView.adapter = adapter

    nextButton.setOnClickListener(this)

    // The user object that choice edits change and that onClick later dispatches; it is null when
    // there is no host or no user.
    currentUser =
      (AppHelpers.getActivityHost(this)
        ?.state as AppState?)
        ?.user
        ?.copy()
  }

  /**
   * Returns false when the fragment has no context. For example, an ordinal-0 item named "gender"
   * is selected when the choice value equals currentUser.gender, and an ordinal-0 item with any
   * other name is never selected.
   */
  fun isChoiceSelected(
    item: QuestionnaireItem,
    choice: QuestionnaireChoice,
  ): Boolean {
    context ?: return false

    // Branches follow the ordinals of the item's answer type
    return when (item.answerType.ordinal) {
      0 ->
        when (item.name) {
          "area" ->
            currentUser?.area == choice.value

          "age" ->
            currentUser?.age == choice.value

          "gender" ->
            currentUser?.gender == choice.value

          else -> false
        }

      1 ->
        currentUser?.hasProperty(
          item.name,
          choice.value,
        ) == true

      2 ->
        result?.isSelected(
          item.name,
          choice.value,
        ) == true

      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * Writes the choice to the same store that isChoiceSelected reads for that answer type, so the
   * redrawn row shows it as selected. An ordinal-0 item with a name other than the three fixed
   * ones changes nothing, and ordinals 1 and 2 also keep the choice label.
   */
  override fun onSectionChoiceClicked(
    viewItem: QuestionnaireRow.ChoicesInline,
    choice: QuestionnaireChoice,
  ) {
    val item = viewItem.item

    // Branches follow the ordinals of the item's answer type
    when (item.answerType.ordinal) {
      0 -> {
        when (item.name) {
          "area" -> {
            currentUser?.area =
              choice.value
          }

          "age" -> {
            currentUser?.age =
              choice.value
          }

          "gender" -> {
            currentUser?.gender =
              choice.value
          }
        }
      }

      1 ->
        currentUser?.setProperty(
          item.name,
          choice.value,
          choice.label,
        )

      2 ->
        result?.setChoice(
          item.name,
          choice.value,
          choice.label,
        )
    }

    // ChoiceRowMatcher locates the row holding this inline choice, and only a row that is found is
    // redrawn.
    val index =
      rows.indexOfFirstOrNull(
        ChoiceRowMatcher(viewItem),
      )

    if (index != null && index >= 0) {
      recyclerView
        .adapter
        ?.notifyItemChanged(index)
    }

    updateNextButtonState()
  }

  /**
   * Without a context it returns and leaves the button as it was. For example, items "name"
   * (answered) and "address_line2" (empty) enable the button, while an agreement item whose
   * non-empty answer is not accepted keeps it disabled.
   */
  fun updateNextButtonState() {
    val ctx = context ?: return

    val all = sections.flatMap { it.items }

    val ok = all.all { item ->
      val v =
        result?.answerFor(item.name)?.value

      // An item counts as complete when its stored answer is non-empty (an agreement when it is
      // accepted), except address_line2, which may stay empty. With no sections, all() is true and
      // the button is enabled.
      item.name == "address_line2" ||
        !v.isNullOrEmpty() && (item.section != "agreement" || isItemChecked(item))
    }

    // The enabled and disabled states each take stage colours with resource fallbacks, so the
    // button's look always follows isEnabled.
    if (ok) {
      nextButton.setTextColor(
        ctx.resolveStageColor("textColorPrimary")
          ?: ctx.getColorCompat(R.color.textColorPrimary),
      )
      nextButton.setBackgroundColor(
        ctx.resolveStageColor("colorPrimary")
          ?: ctx.getColorCompat(R.color.colorPrimary),
      )
      nextButton.isEnabled = true
    } else {
      nextButton.setTextColor(
        ctx.resolveStageColor("textColorTertiary")
          ?: ctx.getColorCompat(R.color.textColorTertiary),
      )
      nextButton.setBackgroundColor(
        ctx.resolveStageColor("windowBackgroundTint")
          ?: ctx.getColorCompat(R.color.windowBackgroundTint),
      )
      nextButton.isEnabled = false
    }
  }

  /**
   * Only items whose input type has ordinal 4 react here. The stored answer is parsed with the
   * device date format, and runCatching turns a failed parse into null, so the picker opens on
   * year 2000, month 1, day 1 when there is no readable answer.
   */
  override fun bindItem(
    item: QuestionnaireItem,
    position: ItemPosition,
  ) {
    val answer =
      result?.answerFor(item.name)

    // Ordinal of the date input type
    if (item.inputType.ordinal == 4) {
      val ctx = context ?: return

      val fragmentManager = parentFragmentManager

      val fmt =
        android.text.format.DateFormat
          .getDateFormat(ctx)

      val d =
        runCatching {
          fmt.parse(answer?.value ?: "")
        }.getOrNull()

      val c =
        d?.let {
          Calendar
            .getInstance()
            .apply {
              time = it
            }
        }

      // The item id goes to the picker and this fragment is its target; onDatePicked looks the
      // item up again by that id.
      DatePickerFragment().apply {
        putArguments(
          item.id,
          c?.get(Calendar.YEAR) ?: 2000,
          c?.get(Calendar.MONTH) ?: 1,
          c?.get(Calendar.DAY_OF_MONTH) ?: 1,
        )

        setTargetFragment(
          this@QuestionnairePersonalInfoFragment,
          0,
        )

        show(fragmentManager, null)
      }
    }
  }

  /**
   * Only section rows whose view holders are bound are reached; items scrolled off screen have no
   * view and are skipped by the null checks.
   */
  fun hideKeyboardAndClearFocus() {
    rows.forEachIndexed { i, row ->
      if (row is Row.SectionRow) {
        row.section.items.forEachIndexed { j, _ ->
          val v = findItemView(ItemPosition(i, j))

          v?.hideKeyboard()
          v?.clearFocus()
        }
      }
    }
  }

  /**
   * A two-level lookup: position.row finds the section holder in the outer list, and
   * position.index finds the item holder in that section's inner list. A text holder gives its
   * value text and an input holder its input view; the result is null when either holder is
   * unbound or of another kind.
   */
  fun findItemView(
    position: ItemPosition,
  ): View? {
    val h =
      recyclerView.findViewHolderForAdapterPosition(
        position.row,
      ) as? QuestionnaireAdapter.SectionViewHolder

    return when (
      val c =
        h?.itemList
          ?.findViewHolderForAdapterPosition(
            position.index,
          )
    ) {
      is QuestionnaireItemHolders.TextHolder ->
        c.valueText

      is QuestionnaireItemHolders.InputHolder ->
        c.inputView

      else -> null
    }
  }

  /**
   * The same two-level lookup as findItemView, but both holder kinds give their value text, which
   * is where date picks and address lookups show their answers.
   */
  fun findValueTextView(
    position: ItemPosition,
  ): TextView? {
    val h =
      recyclerView.findViewHolderForAdapterPosition(
        position.row,
      ) as? QuestionnaireAdapter.SectionViewHolder

    return when (
      val c =
        h?.itemList
          ?.findViewHolderForAdapterPosition(
            position.index,
          )
    ) {
      is QuestionnaireItemHolders.TextHolder ->
        c.valueText

      is QuestionnaireItemHolders.InputHolder ->
        c.valueText

      else -> null
    }
  }

  /**
   * Matches by item name, not by identity, and returns the first hit. For example, when the first
   * section is a SectionRow, its first item is at ItemPosition(1, 0), because row 0 is the
   * message.
   */
  fun findPositionOf(
    item: QuestionnaireItem,
  ): ItemPosition? {
    rows.forEachIndexed { i, row ->
      if (row is Row.SectionRow) {
        row.section.items.forEachIndexed {
          j, cur ->
          if (item.name == cur.name) {
            return ItemPosition(i, j)
          }
        }
      }
    }

    return null
  }

  /**
   * An EditText takes focus and any other view is clicked instead; the result is false only when
   * no bound view is found.
   */
  fun focusItem(
    position: ItemPosition,
  ): Boolean {
    val v =
      findItemView(position) ?: return false

    if (v is EditText) {
      v.requestFocus()
    } else {
      v.performClick()
    }

    return true
  }

  /**
   * Moves within the section first, then to the first item of the next row; in a three-item
   * section, (1, 2) moves to (2, 0). It returns false on the last row, from a row that is not a
   * section, or when the target is not bound, for example a choice row.
   */
  fun focusNextItem(
    position: ItemPosition,
  ): Boolean {
    val row =
      rows[position.row] as? Row.SectionRow
        ?: return false

    return when {
      position.index + 1 <
        row.section.items.size ->
        focusItem(
          ItemPosition(
            position.row,
            position.index + 1,
          ),
        )

      position.row + 1 <
        rows.size ->
        focusItem(
          ItemPosition(
            position.row + 1,
            0,
          ),
        )

      else -> false
    }
  }

  /**
   * The final text is stored as an "ok" answer before any lookup starts, so the closing button
   * check sees it.
   */
  override fun onInputFinished(
    editText: EditText,
    item: QuestionnaireItem,
    position: ItemPosition,
  ) {
    result?.setAnswer(
      item.name,
      editText.text.toString(),
      "ok",
    )

    if (item.name == "address_postal_code") {
      val postalCode = editText.text.toString()

      // Look up the address once the postal code has seven characters
      if (postalCode.length == 7) {
        // Errors go to AddressLookupErrorHandler. On success the handler reads the three address
        // answers back from result, not from the lookup object.
        val lookup =
          PostalCodeAddressLookup(this, postalCode)

        pendingAddressLookup?.dispose()
        pendingAddressLookup =
          Completable.create(lookup)
            // The Geocoder blocks, so the lookup runs off the main thread and the fields are
            // refreshed on it.
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              {
                // Only the three looked-up address fields are refreshed; an off-screen field keeps
                // its answer in result only.
                sections.flatMap { it.items }
                  .filter { it.name == "address_state" || it.name == "address_city" || it.name == "address_line1" }
                  .forEach { item ->
                    findPositionOf(item)?.let { findValueTextView(it) }?.text = result?.getAnswer(item.name)?.value
                  }
                updateNextButtonState()
              },
              AddressLookupErrorHandler,
            )
      }
    }

    // This check runs at once; the lookup's success handler runs it again after the fields are
    // refreshed.
    updateNextButtonState()
  }

  /**
   * Moves focus to the next item, hides the keyboard when there is none, and returns true for
   * every input.
   */
  override fun validateInput(
    editText: EditText,
    item: QuestionnaireItem,
    position: ItemPosition,
  ): Boolean = editText.run {
    if (!focusNextItem(position)) {
      hideKeyboard()
    }
    true
  }

  /**
   * Each change stores the text as an "ok" answer, so the button updates while typing; an emptied
   * field stores an empty value, which disables the button unless the item is address_line2.
   */
  override fun onInputChanged(
    editText: EditText,
    item: QuestionnaireItem,
    position: ItemPosition,
  ) {
    result?.setAnswer(
      item.name,
      editText.text.toString(),
      "ok",
    )

    updateNextButtonState()
  }

  /**
   * The item is found by id across all sections. The date is formatted with the same device format
   * that bindItem parses, so reopening the picker starts on the stored date.
   */
  override fun onDatePicked(
    itemId: Int,
    year: Int,
    month: Int,
    dayOfMonth: Int,
  ) {
    val ctx = context ?: return

    val allItems = sections.flatMap { it.items }

    val item =
      allItems.firstOrNull {
        it.id == itemId
      } ?: return

    val text =
      Calendar
        .getInstance()
        .run {
          set(year, month, dayOfMonth)
          android.text.format.DateFormat
            .getDateFormat(ctx)
            .format(time)
        }

    result?.setAnswer(
      item.name,
      text,
      "ok",
    )

    val position =
      findPositionOf(item) ?: return

    // Only a bound value view is updated and recoloured; the answer is stored either way.
    findValueTextView(position)?.run {
      setText(text)

      setTextColor(
        ctx.resolveStageColor("textColorSecondary")
          ?: ctx.getColorCompat(R.color.textColorSecondary),
      )
    }

    focusNextItem(position)
    updateNextButtonState()
  }

  override fun onClick(v: View?) {
    hideKeyboardAndClearFocus()

    val small =
      this.parentFragment
        as? QuestionnaireParentScreen

    // A missing result stops the click before anything is submitted or dispatched.
    val res =
      result ?: return

    val f = parentFragment

    when (v?.id) {
      R.id.questionnaire_personal_info_next_button -> {
        // The page is popped and the result is handed to the AdmissionFragment; the user is not
        // dispatched on this path.
        if (f is AdmissionFragment) {
          parentFragmentManager
            .popBackStack()

          f.onQuestionnaireSubmitted(result ?: return)
        } else {
          // On this path the user is dispatched when present. Then, if the parent is a
          // QuestionnaireParentScreen with a holder, an agreement page is shown with the same
          // result and only the questionnaire's items whose section is "agreement".
          val user = currentUser

          if (user != null) {
            AppHelpers
              .getActivityHost(this)
              ?.dispatch(
                Action.ModifyUser(user),
              )
          }

          if (small != null) {
            val holder = small.holder

            val f2 =
              if (holder != null) {
                QuestionnaireFragment().apply {
                  arguments =
                    Bundle().apply {
                      putParcelable(
                        "result",
                        res,
                      )

                      putParcelableArrayList(
                        "items",
                        ArrayList(
                          holder.questionnaire
                            ?.items
                            ?.filter {
                              it.section ==
                                "agreement"
                            } ?: emptyList(),
                        ),
                      )
                    }
                }
              } else {
                null
              }

            if (f2 != null) {
              small.showFragment(
                f2,
                "agreement",
              )
            }
          }
        }
      }
    }
  }

  /**
   * Hides the soft keyboard when the user starts dragging the list; the other scroll states and
   * the scroll offsets are ignored.
   */
  class HideKeyboardScrollListener :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
      recyclerView: RecyclerView,
      newState: Int,
    ) {
      if (newState ==
        RecyclerView.SCROLL_STATE_DRAGGING
      ) {
        (recyclerView.context
          .getSystemService(
            Context.INPUT_METHOD_SERVICE,
          ) as? InputMethodManager)
          ?.hideSoftInputFromWindow(
            recyclerView.windowToken,
            0,
          )
      }
    }

    override fun onScrolled(
      recyclerView: RecyclerView,
      dx: Int,
      dy: Int,
    ) = Unit
  }

  companion object
}
