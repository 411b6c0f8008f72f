/*
 * Shows the cropped photo held by the parent QuestionnaireImageFragment, with two buttons. Retake
 * pops this step off the back stack it was pushed on, returning to the step under it. Use calls
 * the parent's useImage, which saves the photo and clears the steps. Without that parent, the
 * image stays empty and use does nothing.
 */
package questionnaire.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.parcel.activityHost
import bindings.FragmentQuestionnaireImageConfirmBinding
import fm.radiocrazy.R

/**
 * Shows the photo just taken (the parent's croppedImage): retake goes back to the camera, use
 * keeps it for the questionnaire.
 */
class QuestionnaireImageConfirmFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentQuestionnaireImageConfirmBinding>(inflater, R.layout.fragment_questionnaire_image_confirm, container, false)
        binding.colors = activityHost?.state?.colors
        val parent = parentFragment as? QuestionnaireImageFragment
        // The bitmap is read once when the view is created; a null one shows nothing.
        binding.root.findViewById<ImageView>(R.id.questionnaire_image_confirm_image).setImageBitmap(parent?.croppedImage)
        binding.root.findViewById<Button>(R.id.questionnaire_image_confirm_retake_button).setOnClickListener {
            // parentFragmentManager here is the parent's child manager, so only this step is
            // removed.
            parentFragmentManager.popBackStack()
        }
        binding.root.findViewById<Button>(R.id.questionnaire_image_confirm_use_button).setOnClickListener {
            parent?.useImage()
        }
        return binding.root
    }
}
