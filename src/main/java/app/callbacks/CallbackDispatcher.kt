package app.callbacks

import app.artistdetail.ArtistDetailFragment
import app.artistdetail.ArtistDetailResource
import app.artistdetail.from
import app.festival.ArtistDetail
import app.festival.LineupItem
import io.reactivex.rxjava3.functions.Consumer

/**
 * Receives the artist fetched for [lineupItem] on the artist detail screen: keeps it on the
 * fragment and rebuilds the rows.
 */
class CallbackDispatcher(
    private val fragment: ArtistDetailFragment,
    val lineupItem: LineupItem
) : Consumer<ArtistDetailResource> {
    override fun accept(resource: ArtistDetailResource) {
        fragment.artistDetail = ArtistDetail.from(resource)
        fragment.refreshAdapter()
    }
}
