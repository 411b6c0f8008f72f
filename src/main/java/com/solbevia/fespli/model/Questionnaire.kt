/*
 * Models a questionnaire from the API together with its items. The API constructor maps message to
 * description and startAt and finishAt to openAt and closeAt. It takes the festival date id from
 * the relationship and leaves it null when that id is not numeric. sections groups the items with
 * groupBy, which keeps the order in which each section first appears, and builds new lists on
 * every read. fromResource sorts the questionnaires by priority, highest first.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import app.festival.QuestionnaireItemSection
import app.network.EpochSecondsDateSerializer
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.QuestionnaireAttributes
import com.solbevia.fespli.api.QuestionnaireRelationships
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Questionnaire(
    val id: Int,
    val priority: Int = 0,
    val type: QuestionnaireType = QuestionnaireType.SURVEY,
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val openAt: Date? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val closeAt: Date? = null,
    val editable: Boolean? = null,
    val items: List<QuestionnaireItem> = emptyList(),
    val festivalDateId: Int? = null
) : Parcelable {
    /**
     * The id must be numeric, since toInt throws otherwise; items are used as the API layer parsed
     * them.
     */
    constructor(data: APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>) : this(
        data.id.toInt(), data.attributes.priority, data.attributes.questionnaireType, data.attributes.title,
        data.attributes.subtitle, data.attributes.message, data.attributes.startAt, data.attributes.finishAt,
        data.attributes.isEditable, data.attributes.items, data.relationships?.festivalDate?.data?.id?.toIntOrNull()
    )

    val festivalId: Int? get() = festivalDateId
    val key: QuestionnaireType get() = type
    /**
     * count and questionCount both give the number of items, not the number of sections.
     */
    val count: Int get() = items.size
    val questionCount: Int get() = items.size

    /** The items grouped by their section, in order of first appearance. */
    val sections: ArrayList<QuestionnaireItemSection>
        get() = ArrayList(items.groupBy { it.section }.map { QuestionnaireItemSection(it.key, ArrayList(it.value)) })

    companion object {
        // DEFAULT differs from EMPTY only in being MEDICAL; both have id 0 and no items.
        @JvmField val DEFAULT = Questionnaire(0, type = QuestionnaireType.MEDICAL)
        @JvmField val EMPTY = Questionnaire(0)

        fun fromResource(resource: APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, *, *>): List<Questionnaire> =
            resource.data.map { Questionnaire(it) }.sortedByDescending { it.priority }

        fun fromResourceList(resource: APIResource<List<APIResourceData<QuestionnaireAttributes, QuestionnaireRelationships>>, *, *>) = fromResource(resource)
    }
}
