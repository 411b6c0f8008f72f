/*
 * Fills a simpler pass header from the first pass in a bundle only, with title, subtitle,
 * reference-number label and number each set through TextBinding.setText. The layout is inflated
 * and given the app state's colors and strings at construction, before the text views are looked
 * up. An empty bundle leaves the views untouched.
 */
package passview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.solbevia.fespli.model.PassBundle
import bindings.SimplePassHeaderBinding2
import fm.radiocrazy.R
import app.main.getAppState
import app.ui.TextBinding
import app.ui.BindingInflater

class SimplePassHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PassHeaderBase(context, attrs = null, defStyleAttr) {

    var titleTextView: TextView
    var subtitleTextView: TextView
    var refNumberTextView: TextView
    var numberTextView: TextView

    init {
        BindingInflater.inflate<SimplePassHeaderBinding2>(this, R.layout.simple_pass_header, attachToParent = true).also { binding ->
            binding.colors = context.getAppState()?.state?.colors
            binding.strings = context.getAppState()?.state?.strings
            // Applies colors and strings at once rather than on the next frame.
            binding.executePendingBindings()
        }
        titleTextView = findViewById(R.id.simple_pass_header_title)
        subtitleTextView = findViewById(R.id.simple_pass_header_subtitle)
        refNumberTextView = findViewById(R.id.simple_pass_header_ref_number)
        numberTextView = findViewById(R.id.simple_pass_header_number)
    }

    override fun bind(bundle: PassBundle) {
        val pass = bundle.passes.firstOrNull() ?: return
        TextBinding.setText(titleTextView, pass.title)
        TextBinding.setText(subtitleTextView, pass.subtitle)
        // The ?. call means a pass with no type hands null to TextBinding instead of a label.
        TextBinding.setText(refNumberTextView, pass.type?.getRefNumberLabel(context))
        TextBinding.setText(numberTextView, pass.number)
    }
}
