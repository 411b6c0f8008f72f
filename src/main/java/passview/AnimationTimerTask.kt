package passview

import app.home.DeferredActionRunnable
import java.util.TimerTask

class AnimationTimerTask(private val view: AnimatedPassView) : TimerTask() {

    override fun run() {
        // run() is called on the Timer's own thread, so the frame change is posted to the view's
        // handler.
        view.handler.post(DeferredActionRunnable(view))
    }
}
