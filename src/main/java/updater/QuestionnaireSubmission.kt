package updater

import android.content.Context
import android.graphics.Bitmap
import app.log.logDebug
import app.main.PresenterWithWeakView
import app.network.QuestionnaireAPI
import app.parcel.toJpegBytes
import app.storage.QuestionnaireResultStore
import com.solbevia.fespli.api.DirectUploadAPIResponse
import com.solbevia.fespli.api.QuestionnaireAPIParams
import com.solbevia.fespli.api.QuestionnaireAPIResponse
import com.solbevia.fespli.api.QuestionnaireAnswerParam
import com.solbevia.fespli.model.QuestionnaireAnswer
import com.solbevia.fespli.model.QuestionnaireResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.Date

// The steps of QuestionnaireSubmitter's chain: upload an image answer, send the answers, mark the
// draft submitted.

/** Uploads the bytes to the direct upload's URL, then gives its signed id. */
class UploadBytesFunction(private val bytes: ByteArray, private val kind: Int) : Function<DirectUploadAPIResponse, Observable<String>> {
    override fun apply(upload: DirectUploadAPIResponse): Observable<String> = upload.upload(bytes).map { upload.signedId }
}

/** The image answer carrying the uploaded image's signed id (none when the upload gave ""). */
class AnswerParamMapper(private val answer: QuestionnaireAnswer) : Function<String, QuestionnaireAnswerParam> {
    override fun apply(signedId: String): QuestionnaireAnswerParam = answer.toParam(signedId.ifEmpty { null })
}

object CommonFunctions {
    /** The zipped answers as one list. */
    @JvmField
    val ANSWERS_ZIPPER = Function<Array<Any>, List<QuestionnaireAnswerParam>> { answers -> answers.map { it as QuestionnaireAnswerParam } }

    @JvmField
    val ERROR_LOGGER = Consumer<Throwable> { error -> logDebug("Questionnaire submission failed: $error") }
}

/** True once every result's chain has ended. */
object ResultsZipper : Function<Array<Any>, Boolean> {
    /** The object itself, under the name the Kotlin callers use. */
    val INSTANCE get() = this

    override fun apply(results: Array<Any>): Boolean = true
}

/** The whole submission ends with the context it started with. */
class ContextFunction(private val context: Context, private val kind: Int) : Function<Boolean, Observable<Context>> {
    override fun apply(done: Boolean): Observable<Context> = Observable.just(context)
}

/**
 * (api, result): posts the answers of the result. (store, result): marks the posted result submitted
 * in the draft store. (draftStore, context): the end of a run.
 */
class QuestionnaireCallbacks private constructor(
    private val api: QuestionnaireAPI?,
    private val store: PresenterWithWeakView?,
    private val draftStore: QuestionnaireResultStore?,
    private val result: QuestionnaireResult?
) : Function<Any, Observable<Any>>, Consumer<Any> {
    constructor(api: QuestionnaireAPI, result: QuestionnaireResult) : this(api, null, null, result)
    constructor(store: PresenterWithWeakView, result: QuestionnaireResult) : this(null, store, null, result)
    constructor(draftStore: QuestionnaireResultStore, context: Context) : this(null, null, draftStore, null)

    override fun apply(value: Any): Observable<Any> {
        val result = result!!
        if (api != null) {
            @Suppress("UNCHECKED_CAST")
            return api.postQuestionnaire(
                QuestionnaireAPIParams(result.questionnaireId, result.userId, result.answeredAt ?: Date(), value as List<QuestionnaireAnswerParam>)
            ).map { it }
        }
        result.isSubmitted = true
        store?.state?.stores?.draftStore?.saveResult(result)
        return Observable.just(result)
    }

    override fun accept(value: Any) {
        logDebug("Submitted questionnaires: ${draftStore?.loadResults()?.count { it.isSubmitted }}")
    }
}

object BitmapUtils {
    fun toJpegBytes(bitmap: Bitmap): ByteArray = app.parcel.toJpegBytes(bitmap)
}
