/*
 * Fills a pass header from a bundle. Title and subtitle come from the first pass, and the number
 * line sums up every pass. Numbers shaped like "<block>-<part>" are split. When the first pass's
 * record is a timetable and at most one distinct block appears, the block is shown on its own
 * through the pass_block_format string and only the parts are listed. Otherwise the block line is
 * hidden and the full numbers are joined.
 */
package passview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.solbevia.fespli.model.Pass
import com.solbevia.fespli.model.PassBundle
import bindings.BlockPassHeaderBinding
import fm.radiocrazy.R
import app.main.getAppState
import app.main.getStringByName
import app.main.setGone
import app.main.setVisible
import app.ui.TextBinding
import app.ui.BindingInflater

class PassHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PassHeaderBase(context, attrs = null, defStyleAttr) {

    var titleTextView: TextView
    var subtitleTextView: TextView
    var blockTextView: TextView
    var refNumberTextView: TextView
    var numberTextView: TextView

    init {
        BindingInflater.inflate<BlockPassHeaderBinding>(this, R.layout.block_pass_header, attachToParent = true).also { binding ->
            binding.colors = context.getAppState()?.state?.colors
            binding.strings = context.getAppState()?.state?.strings
            binding.executePendingBindings()
        }
        titleTextView = findViewById(R.id.block_pass_header_title)
        subtitleTextView = findViewById(R.id.block_pass_header_subtitle)
        blockTextView = findViewById(R.id.block_pass_block)
        refNumberTextView = findViewById(R.id.block_pass_header_ref_number)
        numberTextView = findViewById(R.id.block_pass_header_number)
    }

    override fun bind(bundle: PassBundle) {
        // An empty bundle returns early and keeps whatever text the views held before.
        val pass = bundle.passes.firstOrNull() ?: return
        TextBinding.setText(titleTextView, pass.title)
        TextBinding.setText(subtitleTextView, pass.subtitle)
        bundle.passes.let { fullPass ->
            // Numbers of the form "<block>-<part>" are split into their two halves.
            val parts = fullPass.mapNotNull {
                val strings = it.number?.split("-") ?: return@mapNotNull null
                // Numbers with no hyphen or more than one, such as "A-1-2", are dropped here.
                if (strings.size == 2) Pair(strings[0], strings[1]) else null
            }
            val blocks = parts.map { it.first }.distinct()
            // For example, "A-1" and "A-2" give blocks [A], so the block line shows A through the
            // format and the numbers read "1, 2". If no number splits, blocks is empty, the block
            // text is null and the number line is empty.
            if (pass.record?.type == "timetable" && blocks.size <= 1) {
                blockTextView.setVisible()
                // If the format string is not found, the block text is null.
                blockTextView.text = blocks.firstOrNull()?.let { block ->
                    context.getStringByName("pass_block_format")?.let {
                        String.format(it, block)
                    }
                }
                refNumberTextView.text = pass.type.getRefNumberLabel(context)
                numberTextView.text = parts.mapNotNull(Pair<String, String>::second).joinToString(transform = SplitPartTransform)
            } else {
                blockTextView.setGone()
                refNumberTextView.text = pass.type.getRefNumberLabel(context)
                // Passes without a number are skipped. For example, "A-1" and "B-2" give blocks
                // [A, B], so this branch shows "A-1, B-2".
                numberTextView.text = fullPass.mapNotNull(Pass::number).joinToString(transform = PassRefTransform)
            }
        }
    }

    /**
     * Both transforms return each string unchanged, so joinToString uses its default ", "
     * separator on the raw values.
     */
    private object PassRefTransform : (String) -> CharSequence {
        override fun invoke(s: String): CharSequence = s
    }

    private object SplitPartTransform : (String) -> CharSequence {
        override fun invoke(s: String): CharSequence = s
    }
}
