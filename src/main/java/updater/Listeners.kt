package updater

import app.action.AppState
import app.action.ViewEvent
import app.sideeffects.FcmTopics
import app.sideeffects.SyncEffects
import app.sideeffects.TwitterConnectHandler
import com.solbevia.fespli.service.UpdaterService
import com.solbevia.fespli.service.UserUpdater
import java.util.TimerTask

// Store listeners (Store.subscribe takes an (event, state) function) and timer tasks that Application
// attaches to the background services.

class SyncEffectsListener(private val effects: SyncEffects) : (ViewEvent, AppState) -> Unit {
    override fun invoke(event: ViewEvent, state: AppState) = effects.handleEvent(event, state)
}

class FcmTopicsListener(private val topics: FcmTopics) : (ViewEvent, AppState) -> Unit {
    override fun invoke(event: ViewEvent, state: AppState) = topics.handleEvent(event, state)
}

class TwitterConnectListener(private val handler: TwitterConnectHandler) : (ViewEvent, AppState) -> Unit {
    override fun invoke(event: ViewEvent, state: AppState) = handler.handleEvent(event, state)
}

class UserUpdaterListener(private val updater: UserUpdater) : (ViewEvent, AppState) -> Unit {
    override fun invoke(event: ViewEvent, state: AppState) = updater.handleEvent(event, state)
}

class UpdaterServiceListener(private val service: UpdaterService) : (ViewEvent, AppState) -> Unit {
    override fun invoke(event: ViewEvent, state: AppState) = service.handleEvent(event, state)
}

/** The periodic run of an UpdaterService (the questionnaire submitter), on the main thread. */
class UpdaterServiceTask(private val service: UpdaterService) : TimerTask() {
    override fun run() {
        service.mainHandler.post { service.scheduleUpdate(false) }
    }
}
