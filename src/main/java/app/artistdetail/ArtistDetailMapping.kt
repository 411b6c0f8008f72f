/*
 * Turns the artist resource into an ArtistDetail by first indexing the included resources by type
 * and id. It then resolves each relationship's reference list against the matching index. Links
 * and play links both resolve against the LinkData index, videos against MusicVideoData and
 * related artists against ArtistData.
 */
package app.artistdetail

import app.festival.ArtistDetail
import app.festival.Link
import app.festival.MusicVideo
import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.ArtistData
import com.solbevia.fespli.api.ArtistDetailAttributes
import com.solbevia.fespli.api.ArtistDetailIncludedData
import com.solbevia.fespli.api.ArtistDetailRelationships
import com.solbevia.fespli.api.LinkData
import com.solbevia.fespli.api.MusicVideoData
import com.solbevia.fespli.api.PartialResourceData
import com.solbevia.fespli.model.Artist
import com.solbevia.fespli.model.Image
import com.solbevia.fespli.model.Tag

/** The response of ArtistAPI.getLineup. */
typealias ArtistDetailResource =
    APIResource<APIResourceData<ArtistDetailAttributes, ArtistDetailRelationships>, List<ArtistDetailIncludedData>, APIResourceMeta>

/**
 * Builds the artist detail from the artist resource: links, play links, videos and related
 * artists are the included resources its relationships point at, in the relationships' order.
 * A reference with no included resource is left out.
 */
fun ArtistDetail.Companion.from(resource: ArtistDetailResource): ArtistDetail {
    val data = resource.data
    val attributes = data.attributes
    val relationships = data.relationships
    // A response with no included section gives empty lists for every relationship.
    val included = resource.included.orEmpty()
    // associateBy keeps the last resource when two share an id.
    val links = included.filterIsInstance<LinkData>().associateBy { it.id }
    val videos = included.filterIsInstance<MusicVideoData>().associateBy { it.id }
    val artists = included.filterIsInstance<ArtistData>().associateBy { it.id }
    // A null reference list gives an empty list, and ids with no match are skipped with order
    // kept. For example, refs [1, 2, 3] with only 1 and 3 included give two entries.
    fun <T, R> List<PartialResourceData>?.resolve(found: Map<String, T>, map: (T) -> R): ArrayList<R> =
        ArrayList(orEmpty().mapNotNull { ref -> found[ref.id]?.let(map) })
    // toInt throws on a non-numeric id. The image falls back to the thumbnail, and null tags stay
    // null.
    return ArtistDetail(
        data.id.toInt(),
        attributes.name,
        attributes.phoneticName,
        attributes.description,
        (attributes.image ?: attributes.thumbnail)?.let { Image(it) },
        attributes.tags?.map { Tag(it) },
        relationships?.links?.data.resolve(links) { Link(it) },
        relationships?.playLinks?.data.resolve(links) { Link(it) },
        relationships?.videos?.data.resolve(videos) { MusicVideo(it) },
        relationships?.relatedArtists?.data.resolve(artists) { Artist(it) }
    )
}
