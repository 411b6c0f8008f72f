/*
 * A link with a numeric id, a type and a URL, mapped from API link data.
 */
package app.festival

import com.solbevia.fespli.api.LinkData
import com.solbevia.fespli.model.LinkType
import java.util.Locale

data class Link(
    val id: Int,
    val type: LinkType,
    val url: String
) {
    /**
     * The type string must equal a lowercased LinkType name. Any other value becomes WEBSITE.
     */
    constructor(data: LinkData) : this(
        data.id.toInt(),
        LinkType.values().firstOrNull { it.name.lowercase(Locale.ROOT) == data.attributes.type } ?: LinkType.WEBSITE,
        data.attributes.url
    )
}
