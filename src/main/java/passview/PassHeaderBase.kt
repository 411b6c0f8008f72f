/*
 * Base for pass header views built on a FrameLayout, which subclasses fill from a PassBundle
 * through bind.
 */
package passview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.solbevia.fespli.model.PassBundle

abstract class PassHeaderBase(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    abstract fun bind(bundle: PassBundle)
}
