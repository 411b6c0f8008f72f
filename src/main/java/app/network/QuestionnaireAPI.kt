/*
 * Declares Retrofit calls that load the questionnaires and post the answers to one of them.
 * Loading takes no parameters and returns questionnaires with attributes, relationships and meta.
 * Posting returns its own response type rather than the shared resource envelope.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.Nothing
import com.solbevia.fespli.api.QuestionnaireAPIParams
import com.solbevia.fespli.api.QuestionnaireAPIResponse
import com.solbevia.fespli.api.QuestionnaireAttributes
import com.solbevia.fespli.api.QuestionnaireRelationships
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface QuestionnaireAPI {
    /**
     * Lists questionnaires; there is no included list.
     */
    @GET("v1/questionnaires")
    fun load(): Observable<APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, Nothing, APIResourceMeta>>

    /**
     * Sends the answers of one questionnaire; an image answer carries the signed id of its
     * uploaded blob.
     */
    @POST("v1/questionnaire_answers")
    fun postQuestionnaire(
        @Body params: QuestionnaireAPIParams
    ): Observable<QuestionnaireAPIResponse>
}
