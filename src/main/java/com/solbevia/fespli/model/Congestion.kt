/*
 * Holds one congestion report, either decoded directly from JSON or built from an API resource
 * envelope, and turns its status and lag into display icon and text. The secondary constructor
 * flattens the envelope's attributes and relationship id lists into plain fields, and fromResponse
 * maps a whole list response through that constructor. Icon lookup is delegated to the status
 * enum.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.graphics.drawable.Drawable
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CongestionAttributes
import com.solbevia.fespli.api.CongestionRelationships
import com.solbevia.fespli.api.Nothing
import kotlinx.serialization.Serializable
import app.network.EpochSecondsDateSerializer
import app.main.getStringByName
import java.util.Date
import kotlin.math.abs

/**
 * updatedAt goes through the epoch-seconds serializer, and omitted optional fields fall back to
 * their defaults.
 */
@Serializable
data class Congestion(
    val id: Int,
    val title: String,
    val subtitle: String? = null,
    val priority: Int,
    val status: CongestionStatus,
    val lag: Int = 0,
    val url: String? = null,
    @Serializable(with = EpochSecondsDateSerializer::class) val updatedAt: Date? = null,
    val stageIds: List<Int>,
    val spotIds: List<Int>
) {
    fun getIcon(context: Context): Drawable? {
        return status.getIcon(context)
    }

    /**
     * The sign of lag picks the string: lag -5 formats the negative string with 5, lag 7 formats
     * the positive string with 7, and lag 0 yields null. A missing string resource also yields
     * null.
     */
    fun getLagText(context: Context): String? {
        return when {
            lag < 0 -> context.getStringByName("congestion_lag_negative")?.format(abs(lag))
            lag != 0 -> context.getStringByName("congestion_lag_positive")?.format(lag)
            else -> null
        }
    }

    /**
     * data.id.toInt() throws on a non-numeric id. Relationship ids that fail to parse are dropped
     * instead, and absent relationships give empty lists.
     */
    constructor(
        data: APIResourceData<CongestionAttributes, CongestionRelationships>
    ) : this(
        id = data.id.toInt(),
        title = data.attributes.title,
        subtitle = data.attributes.subtitle,
        priority = data.attributes.priority,
        status = data.attributes.status,
        lag = data.attributes.lag,
        url = data.attributes.url,
        updatedAt = data.attributes.updatedAt,
        stageIds = data.relationships?.stages?.data?.mapNotNull { it.id.toIntOrNull() } ?: listOf(),
        spotIds = data.relationships?.spots?.data?.mapNotNull { it.id.toIntOrNull() } ?: listOf()
    )

    companion object {
        fun fromResponse(
            response: APIResource<List<APIResourceData<CongestionAttributes, CongestionRelationships>>, Nothing, APIResourceMeta>
        ): List<Congestion> {
            return response.data.map { Congestion(it) }
        }
    }
}
