package passview

import android.widget.ImageView
import app.ui.setImage
import java.util.TimerTask

class AnimationTimerTask(private val view: AnimatedPassView) : TimerTask() {

    override fun run() {
        // run() is called on the Timer's own thread, so the frame change is posted to the view's
        // handler. It advances to the next image, wrapping around at the end.
        // Ticks that arrive while the view has no handler are skipped.
        val handler = view.handler ?: return
        handler.post {
            view.index = (view.index + 1) % view.images.size
            view.imageView.setImage(view.images[view.index], scaleType = ImageView.ScaleType.CENTER_CROP)
        }
    }
}
