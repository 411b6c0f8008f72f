/*
 * Shows an introduction as a bottom sheet: a title, a description whose links can be tapped, one
 * row per introduction item, and a button that closes the sheet. The Introduction is read from the
 * arguments in onAttach. onCreateView builds the item rows from it, and onViewCreated fills in the
 * title, description and button text. Every displayed text is a key from the model passed through
 * getPreference. Tapping the button dismisses the sheet and posts an empty "introduction" result
 * on the parent fragment manager, and tapping a link dispatches an OpenUrl action to the activity
 * host.
 */
package introduction

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.DataBindingUtil
import app.ui.TextBinding

import bindings.FragmentIntroductionBinding2
import bindings.IntroductionItemBinding2

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solbevia.fespli.model.DeepLink
import com.solbevia.fespli.model.Introduction

import fm.radiocrazy.R

import app.parcel.activityHost
import app.parcel.getPreference

import app.main.getNamedImage

import app.action.Action

import tracking.ScreenTracker

import app.ui.widgets.ClickableTextHandler
import app.ui.widgets.LinkHandler

class IntroductionFragment : BottomSheetDialogFragment(), View.OnClickListener, ClickableTextHandler {

    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var nextButton: AppCompatButton
    private lateinit var itemsView: LinearLayout

    private var introduction: Introduction? = null
    override var linkHandler: LinkHandler? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Read here, so it is set before onCreateView and onViewCreated use it; if the argument is
        // absent it stays null and no item rows are built.
        introduction = arguments?.getParcelable(ARG_INTRODUCTION)
    }

    override fun onClick(view: View?) {
        view ?: return

        if (view.id == R.id.introduction_button) {
            dismiss()

            // Deliver the result to a started listener, otherwise keep it until one is registered.
            val fragmentManager = parentFragmentManager
            val result = Bundle()
            // The bundle is empty, so a listener learns only that the button was pressed, not
            // anything about the introduction.
            fragmentManager.setFragmentResult("introduction", result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentIntroductionBinding2>(
            inflater,
            R.layout.fragment_introduction,
            container,
            false
        )
        // Both stay null when no activity host is available.
        binding.colors = activityHost?.state?.colors
        binding.strings = activityHost?.state?.strings

        val view = binding.root

        titleTextView = view.findViewById(R.id.introduction_title)
        descriptionTextView = view.findViewById(R.id.introduction_description)
        nextButton = view.findViewById<AppCompatButton>(R.id.introduction_button).apply {
            setOnClickListener(this@IntroductionFragment)
        }
        itemsView = view.findViewById(R.id.introduction_items)

        // Adds one row per item, in list order; a null item list adds no rows.
        introduction?.items?.forEach { item ->
            val itemBinding = DataBindingUtil.inflate<IntroductionItemBinding2>(
                inflater,
                R.layout.introduction_item,
                null,
                false
            ).apply {
                // Each row gets the same colors and strings as the sheet; a null title, message or
                // imageName leaves that binding field null.
                colors = activityHost?.state?.colors
                strings = activityHost?.state?.strings

                title = item.title?.let { getPreference(it) }
                description = item.message?.let { getPreference(it) }

                image = item.imageName?.let { requireContext().getNamedImage(it) }
            }

            itemBinding.root.apply {
                // The row was inflated without a parent, so it has no layout params of its own;
                // these make it span the list's width and wrap its height.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }.let(itemsView::addView)
        }

        return view
    }

    override fun onStart() {
        super.onStart()

        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TextBinding.setText(titleTextView, introduction?.title?.let { getPreference(it) })

        // Assigned before the description is applied. Until then linkHandler is null.
        linkHandler = LinkHandler(view.context, this)
        // Runs after linkHandler is assigned, so links in the description can be routed to
        // onUrlClick.
        setClickableSpanText(
            descriptionTextView,
            introduction?.message?.let { getPreference(it) }
        )

        // The layout's own button text stays unless next resolves to a non-null value.
        introduction?.next?.let { getPreference(it) }?.let { nextButton.text = it }
    }

    /**
     * Does nothing here.
     */
    override fun refresh() {
        // no-op
    }

    override fun onUrlClick(widget: TextView, uri: Uri) {
        // The URI is passed on as a string with the SYSTEM opener; if there is no activity host
        // the tap is ignored.
        activityHost?.dispatch(Action.OpenUrl(DeepLink(uri.toString(), DeepLink.Opener.SYSTEM)))
    }

    companion object {

        private const val ARG_INTRODUCTION = "introduction"
    }

}
