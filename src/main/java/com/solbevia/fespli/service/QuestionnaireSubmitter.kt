/*
 * Submits every questionnaire result in the draft store that is not yet marked as submitted to the
 * questionnaire API. For each result, every answer becomes a request parameter. An image answer
 * first loads its bitmap from the draft store, encodes it as JPEG, creates a direct upload and
 * uploads the bytes, so the parameter can be built from the returned signed id. The answers of one
 * result are zipped into a single request, and the per-result streams are zipped again. The
 * combined stream then goes through a context step and is subscribed under one Disposable that
 * each new run replaces.
 */
package com.solbevia.fespli.service

import app.action.AppState
import app.action.ViewEvent
import com.solbevia.fespli.api.CreateDirectUploadParams
import com.solbevia.fespli.api.DirectUploadBlob
import com.solbevia.fespli.api.QuestionnaireAnswerParam
import com.solbevia.fespli.model.QuestionnaireAnswer
import com.solbevia.fespli.model.QuestionnaireResult
import updater.CommonFunctions
import app.ui.BindingInflater as RxExtensions
import updater.QuestionnaireCallbacks
import app.network.StorageAPI as StorageApi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import updater.AnswerParamMapper
import updater.ResultsZipper
import updater.ContextFunction
import updater.UploadBytesFunction
import updater.BitmapUtils

object QuestionnaireSubmitter : UpdaterService() {

    /**
     * The base handling runs first, and then saving a questionnaire, resuming and stopping each
     * start a submission run.
     */
    override fun handleEvent(event: ViewEvent, appState: AppState) {
        super.handleEvent(event, appState)
        when (event) {
            is ViewEvent.QuestionnaireSaved -> scheduleUpdate(true)
            is ViewEvent.Resumed -> scheduleUpdate(true)
            is ViewEvent.Stop -> scheduleUpdate(true)
            else -> {}
        }
    }

    override fun scheduleUpdate(ifExpired: Boolean) {
        // Without a context the method returns before touching the disposable, so any submission
        // already running is left as is.
        val context = state?.state?.context?.get() ?: return
        val store = state
        val draftStore = store?.state?.stores?.draftStore ?: return
        val updateObservable: Observable<Boolean> = if (store == null) {
            Observable.just(true)
        } else if (!store.isAttached()) {
            Observable.just(true)
        } else {
            // A null result list counts as empty; filtering leaves only unsubmitted drafts, and
            // when none are left the run emits true without calling the API.
            val resultList = (store.state.stores.draftStore.getResults() ?: ArrayList())
                .filter { !it.isSubmitted }

            if (resultList.isEmpty()) {
                Observable.just(true)
            } else {
                val all = resultList.map { questionnaireResult: QuestionnaireResult ->
                    val resultStore = state
                    // Each empty branch completes without an item. Since zip emits only when every
                    // source has emitted, one empty source makes the whole run complete without
                    // emitting.
                    val submission: Observable<out Any> = if (resultStore == null) {
                        Observable.empty()
                    } else if (!resultStore.isAttached()) {
                        Observable.empty()
                    } else {
                        val questionnaireApi = resultStore.state.api?.questionnaires
                        if (questionnaireApi == null) {
                            Observable.empty()
                        } else {
                            val answersObservableList = questionnaireResult.answers.map { answer: QuestionnaireAnswer ->
                                val resultKey = questionnaireResult.key()
                                val answerObservable: Observable<QuestionnaireAnswerParam> =
                                    if (answer.name == "image" && answer.value == "true") {
                                        val imageContext = state?.state?.context?.get()
                                        if (imageContext == null) {
                                            Observable.just(answer.toParam(null))
                                        } else {
                                            val bitmap = state?.state?.stores?.draftStore?.loadImage(
                                                imageContext,
                                                resultKey,
                                                answer.name
                                            )
                                            // The blob name is the result key string, an
                                            // underscore and the answer name; for example, key
                                            // "q1" gives "q1_image".
                                            val blobName = resultKey.asString() + "_" + answer.name
                                            val api = state?.state?.api
                                            // Uploads the image first so the answer can carry its signed id.
                                            val signedId: Observable<String> = if (api == null) {
                                                Observable.empty()
                                            } else {
                                                // When no bitmap is found, or encoding or the
                                                // checksum yields null, the answer is mapped from an
                                                // empty string and no upload is made.
                                                val byteArray = if (bitmap == null) null else BitmapUtils.toJpegBytes(bitmap)
                                                if (byteArray == null) {
                                                    Observable.just("")
                                                } else {
                                                    val checksum = StorageApi.checksum(byteArray)
                                                    if (checksum == null) {
                                                        Observable.just("")
                                                    } else {
                                                        // The blob records the byte count and checksum of
                                                        // the exact bytes that UploadBytesFunction later
                                                        // sends, so both must come from the same array.
                                                        val blob = DirectUploadBlob(blobName, "image/jpeg", byteArray.size, checksum)
                                                        api.storageApi.createDirectUpload(CreateDirectUploadParams(blob, true))
                                                            .flatMap(UploadBytesFunction(byteArray, 0))
                                                    }
                                                }
                                            }
                                            // AnswerParamMapper turns the signed id into the
                                            // parameter for this answer.
                                            signedId.map(AnswerParamMapper(answer))
                                        }
                                    } else {
                                        Observable.just(answer.toParam(null))
                                    }
                                answerObservable
                            }

                            // ANSWERS_ZIPPER combines one parameter per answer in answer order,
                            // and the combined parameters are sent through the questionnaire API
                            // for this result.
                            val answersObservable = Observable.zip(answersObservableList, CommonFunctions.ANSWERS_ZIPPER)
                                .flatMap(QuestionnaireCallbacks(questionnaireApi, questionnaireResult))
                            // The API response is then passed to a callback holding the store and
                            // this result.
                            answersObservable.map(QuestionnaireCallbacks(resultStore, questionnaireResult))
                        }
                    }
                    submission
                }

                // Waits for one item from every result's submission before ResultsZipper produces
                // the single Boolean for the run.
                Observable.zip<Any, Boolean>(all, ResultsZipper.INSTANCE)
            }
        }

        val submitted = updateObservable.flatMap(ContextFunction(context, 0))
        // Disposing the previous subscription before storing the new one means a new call cancels
        // any submission still in flight.
        disposable?.dispose()
        // applySchedulers wraps the stream before subscribing; errors go to ERROR_LOGGER and
        // completion does nothing.
        disposable = RxExtensions.applySchedulers(submitted).subscribe(
            QuestionnaireCallbacks(draftStore, context),
            CommonFunctions.ERROR_LOGGER,
            Functions.EMPTY_ACTION,
        )
    }

    /**
     * Holds only the latest run's subscription and is replaced on each scheduleUpdate that gets
     * past the context and draft store checks.
     */
    private var disposable: Disposable? = null
}
