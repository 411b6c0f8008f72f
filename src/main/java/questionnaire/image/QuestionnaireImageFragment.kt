/*
 * Keeps the photo state of one image questionnaire and hosts its camera and confirmation steps as
 * child fragments in questionnaire_image_container. The questionnaire and result arrive as
 * arguments through setQuestionnaire, and currentResult keeps that result from the first view
 * creation on. useImage saves the confirmed cropped image to the draft store, marks the result's
 * image answer and pops every step. Each child back stack change rebuilds the header, image and
 * info rows and enables send only when the image answer is "true". send pops this screen and
 * passes the result to an AdmissionFragment parent.
 */
package questionnaire.image

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.admission.AdmissionFragment
import app.main.Labeled
import app.main.getStringByName
import app.parcel.activityHost
import app.parcel.formatImageTakenAt
import app.ui.inflateBinding
import bindings.FragmentQuestionnaireImageBinding
import bindings.LayoutBinding
import com.solbevia.fespli.model.Questionnaire
import com.solbevia.fespli.model.QuestionnaireResult
import fm.radiocrazy.R
import java.util.Date

/**
 * An image questionnaire (vaccination certificate, test result): shows the questionnaire and the
 * photo taken for it, opens the camera (QuestionnaireImageCameraFragment) and, once a photo is
 * confirmed (QuestionnaireImageConfirmFragment), sends the result to the admission screen.
 */
class QuestionnaireImageFragment : Fragment(), Labeled {

    /**
     * Read by the confirm step and by refresh, which prefers it to the image kept in the draft
     * store.
     */
    var croppedImage: Bitmap? = null
    var originalImage: Bitmap? = null
    /**
     * When set, the info row shows this time formatted, instead of the "none" text.
     */
    var capturedAt: Date? = null

    /**
     * Read from the arguments on each access; null until setQuestionnaire has run.
     */
    val questionnaire: Questionnaire?
        get() = arguments?.getParcelable("questionnaire")

    val result: QuestionnaireResult?
        get() = arguments?.getParcelable("result")

    /**
     * Holds the one result object that useImage marks and that refresh and send read.
     */
    private var currentResult: QuestionnaireResult? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var sendButton: Button

    override val label: String
        get() = questionnaire?.title ?: ""

    /**
     * Replaces the whole arguments bundle, so both values must be given together before the
     * fragment is shown.
     */
    fun setQuestionnaire(questionnaire: Questionnaire, result: QuestionnaireResult) {
        arguments = Bundle().apply {
            putParcelable("questionnaire", questionnaire)
            putParcelable("result", result)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentQuestionnaireImageBinding>(inflater, R.layout.fragment_questionnaire_image, container, false)
        binding.colors = activityHost?.state?.colors
        // Keeps the held result when the view is created again, and takes it from the arguments
        // only the first time.
        currentResult = currentResult ?: result
        recyclerView = binding.root.findViewById(R.id.questionnaire_image_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        sendButton = binding.root.findViewById(R.id.questionnaire_image_send_button)
        sendButton.setOnClickListener { send() }
        binding.root.findViewById<Button>(R.id.questionnaire_image_camera_button).setOnClickListener {
            pushFragment(QuestionnaireImageCameraFragment().apply {
                // The camera step gets its prompt text through its arguments under "message".
                arguments = Bundle().apply { putString("message", inflater.context.getStringByName("questionnaire_image_camera_message")) }
            }, "CAMERA")
        }
        // Pushing or popping a step rebuilds the rows and the send state, so they follow the
        // latest photo.
        childFragmentManager.addOnBackStackChangedListener { refresh() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first build; later ones come from back stack changes.
        refresh()
    }

    /** Shows a step (camera, confirmation) over this screen; back returns. */
    fun pushFragment(fragment: Fragment, tag: String) {
        // Each step replaces the previous one in the container and is added to the back stack
        // under its tag, so back returns one step.
        childFragmentManager.beginTransaction()
            .replace(R.id.questionnaire_image_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** The confirmed photo: kept as the result's image for QuestionnaireSubmitter to upload. */
    fun useImage() {
        // Without both a photo and a result, nothing is saved or marked.
        val image = croppedImage ?: return
        val result = currentResult ?: return
        // Stored under the result's key with the name image_local.
        activityHost?.state?.stores?.draftStore?.saveImage(requireContext(), image, result.key(), "image_local")
        // This is the answer refresh checks to enable the send button.
        result.setAnswer("image", "true", "ok")
        // Pops every step, including the first, back to this screen; the back stack listener then
        // calls refresh.
        childFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun send() {
        val result = currentResult ?: return
        // Read before the pop, so the hand-off does not depend on when the pop removes this
        // fragment.
        val parent = parentFragment
        parentFragmentManager.popBackStack()
        (parent as? AdmissionFragment)?.onQuestionnaireSubmitted(result)
    }

    private fun refresh() {
        // The back stack listener can fire when there is no view; the lateinit views are then left
        // alone.
        if (view == null) return
        val context = requireContext()
        val result = currentResult
        // Uses the photo held in memory first; otherwise it loads the image stored under the
        // result's key with the name "image".
        val image = croppedImage ?: result?.let { activityHost?.state?.stores?.draftStore?.loadImage(context, it.key(), "image") }
        // Three fixed rows, each using its layout id as its view type.
        val rows = listOf(R.layout.questionnaire_image_header, R.layout.questionnaire_image_image, R.layout.questionnaire_image_info)
        // A new adapter on every refresh rebinds all three rows with the current image.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun getItemViewType(position: Int) = rows[position]
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = parent.inflateBinding<LayoutBinding>(viewType)
                row.colors = activityHost?.state?.colors
                return object : RecyclerView.ViewHolder(row.root) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val v = holder.itemView
                when (rows[position]) {
                    R.layout.questionnaire_image_header -> {
                        v.findViewById<TextView>(R.id.questionnaire_image_header_title).text = questionnaire?.title
                        v.findViewById<TextView>(R.id.questionnaire_image_header_description).text = questionnaire?.description
                    }
                    // A null image clears the view.
                    R.layout.questionnaire_image_image -> v.findViewById<ImageView>(R.id.questionnaire_image_image_view).setImageBitmap(image)
                    else -> v.findViewById<TextView>(R.id.questionnaire_image_info_text).text =
                        capturedAt?.formatImageTakenAt(context) ?: if (image == null) context.getStringByName("questionnaire_image_none") else null
                }
            }
        }
        // Example: an image answer with the value "true" enables send; a missing answer or any
        // other value disables it.
        sendButton.isEnabled = result?.getAnswer("image")?.value == "true"
    }
}
