/*
 * Starts at most one upload of the liked item ids per UPDATING phase. handleEvent checks the state
 * and the running disposable, reads the database and calls the API off the main thread, and the
 * store set beforehand receives Action.Loading when the stream ends.
 */
package app.sideeffects

import app.action.Action
import app.action.AppState
import app.action.ViewEvent
import app.main.PresenterWithWeakView
import com.solbevia.fespli.api.MyTimetablesAttributes
import com.solbevia.fespli.model.UpdateState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import state.store.Subscription
import java.util.Timer

/**
 * Uploads the liked timetable ids (my timetable) while the state's myTimetableUpdateState is
 * UPDATING (Action.Ready), then dispatches Action.Loading (back to WAIT).
 */
object SyncEffects {
    var store: PresenterWithWeakView? = null
    var interval: Long = 0L
    var timer: Timer? = null
    var subscription: Subscription? = null
    var disposable: Disposable? = null

    fun handleEvent(event: ViewEvent, state: AppState) {
        // A null disposable counts as not running, so the first upload goes ahead; while one is
        // live, later events return here without doing anything.
        if (state.myTimetableUpdateState != UpdateState.UPDATING || disposable?.isDisposed == false) return
        val api = state.api ?: return
        val database = state.database ?: return
        // doFinally runs on success, on error and on disposal, so Loading is dispatched in each
        // case.
        disposable = Observable.fromCallable { database.timetableItemDao().getAll().filter { it.isLiked }.map { it.id } }
            .flatMap { ids -> api.myTimetablesApi.upload(MyTimetablesAttributes(ids)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { store?.dispatch(Action.Loading) }
            .subscribe({}, { it.printStackTrace() })
    }
}
