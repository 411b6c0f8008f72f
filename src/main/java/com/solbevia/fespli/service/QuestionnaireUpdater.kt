/*
 * Fetches the questionnaire list from the API and feeds it into the app. retrieveObservable loads
 * the response through the presenter's questionnaire API. storeResource takes that same response
 * type, converts it to Questionnaire models, saves them with the context and dispatches
 * LoadQuestionnaires. Both read the presenter held in apiState, which callers set through store,
 * and both emit errors while it is null.
 */
package com.solbevia.fespli.service

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.action.Action
import app.main.PresenterWithWeakView
import app.sideeffects.ResourceStore
import app.parcel.SystemClock
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.QuestionnaireAttributes
import com.solbevia.fespli.api.QuestionnaireRelationships
import com.solbevia.fespli.model.Questionnaire
import io.reactivex.rxjava3.core.Observable as Single
import io.reactivex.rxjava3.disposables.Disposable
import state.store.Subscription
import java.util.Timer

/**
 * Nothing in the type argument is the type imported from the api package, not Kotlin's built-in
 * Nothing, and it fills the included-data slot of the response.
 */
object QuestionnaireUpdater: ResourceStore<APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>> {
    /**
     * The handler is bound to the main looper, so work posted through getHandler runs on the main
     * thread whichever thread first touches this object.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var apiState: PresenterWithWeakView? = null
    override var timer: Timer? = null
    private var listener: Disposable? = null
    override var subscription: Subscription? = null
    override val resourceType: RemoteResourceType = RemoteResourceType.QUESTIONNAIRE

    override var store: PresenterWithWeakView? get() = apiState; set(state) {
        this.apiState = state
    }

    @JvmName("assignTimer") fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    @JvmName("timerOrNull") fun getTimer(): Timer? {
        return this.timer
    }

    override var fetchSubscription: Disposable? get() = listener; set(disposable) {
        listener = disposable
    }

    @JvmName("storeOrNull") fun getStore(): PresenterWithWeakView? {
        return apiState
    }

    /**
     * Uses the time of meta.lastModifiedAt; when meta or that field is null, the current
     * SystemClock reading is returned, so the result is never null.
     */
    override fun getUpdatedAt(resource: APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>): Long {
        val lastModifiedAt = resource.meta?.lastModifiedAt?.time
        return lastModifiedAt ?: SystemClock.currentTimeMillis() // TODO: do something if nil
    }

    override fun getHandler(): Handler {
        return handler
    }

    /**
     * Single is an alias for RxJava's Observable. A null anywhere in the chain, including a null
     * from load, gives an Observable that errors with this message instead of throwing.
     */
    override fun retrieveObservable(): Single<APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>> {
        return apiState?.state?.api?.questionnaireApi?.load() ?:
            Single.error(Exception("FespliApi isn't initialized"))
    }

    @JvmName("resourceTypeOf") fun getResourceType(): RemoteResourceType {
        return resourceType
    }

    /**
     * State is checked first and then the context, each with its own error; only when both exist
     * is the response converted, saved, dispatched and then emitted unchanged.
     */
    override fun storeResource(resource: APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>): Single<APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>> {
        val state = apiState?.state
        if (state != null) {
            val context = state.context.get()
            if (context != null) {
                val questionnaires =
                    Questionnaire.fromResourceList(resource)
                state.stores.questionnaires.save(context, questionnaires)
                apiState?.dispatch(Action.LoadQuestionnaires(questionnaires))
                return Single.just(resource)
            } else {
                return Single.error(Exception("context isn't initialized"))
            }
        } else {
            return Single.error(Exception("state isn't initialized"))
        }
    }

    @JvmName("assignSubscription") fun setSubscription(subscription: Subscription) {
        this.subscription = subscription
    }

    @JvmName("subscriptionOrNull") fun getSubscription(): Subscription? {
        return subscription
    }

    /**
     * The annotation ties this override to ON_START of an observed lifecycle, and the body only
     * runs the inherited onAppStart; onAppStop below does the same for ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onAppStart() {
        super.onAppStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onAppStop() {
        super.onAppStop()
    }
}
