/*
 * Plays a looping three-frame image animation while the first pass in a bound bundle is available.
 * bind starts a Timer whose AnimationTimerTask advances index through images on the view's
 * handler. Any other status, an explicit stopAnimation call or detaching from the window cancels
 * the timer. index, images and imageView are public so the task can read and change them.
 */
package passview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.PassBundle
import com.solbevia.fespli.model.PassStatus
import bindings.SimplePassBinding2
import fm.radiocrazy.R
import app.main.getAppState
import app.main.getNamedImage
import app.ui.BindingInflater
import java.util.Timer

class AnimatedPassView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PassBlockBase(context, attrs = null, defStyleAttr) {

    private var timer: Timer? = null
    lateinit var imageView: ImageView
    @JvmField var images: List<Image> = emptyList()
    @JvmField var index = 0

    init {
        BindingInflater.inflate<SimplePassBinding2>(this, R.layout.simple_pass, attachToParent = true).also { binding ->
            binding.colors = context.getAppState()?.state?.colors
            binding.strings = context.getAppState()?.state?.strings
            // Applies colors and strings at once, before the image view is looked up.
            binding.executePendingBindings()
        }
        imageView = findViewById(R.id.simple_pass_anim_image)
        images = listOf("pass_anim0", "pass_anim1", "pass_anim2").map {
            context.getNamedImage(it)
        }
    }

    override fun bind(bundle: PassBundle) {
        if (bundle.passes.firstOrNull()?.status == PassStatus.AVAILABLE) {
            // Only one timer runs, so repeated binds while available keep the current one.
            if (timer == null) {
                val tt = Timer()
                // First frame change comes after one second, then one every second.
                tt.schedule(AnimationTimerTask(this), INITIAL_DELAY, DELAY_MILLIS)
                timer = tt
            }
        } else {
            stopAnimation()
        }
    }

    fun stopAnimation() {
        timer?.cancel()
        timer?.purge()
        // A cancelled Timer cannot be scheduled again, so clearing the reference lets a later bind
        // create a fresh one.
        timer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    companion object {

        private const val INITIAL_DELAY = 1000L
        private const val DELAY_MILLIS = 1000L
    }
}
