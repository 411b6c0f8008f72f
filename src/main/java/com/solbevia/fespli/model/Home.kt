/*
 * Holds the home feed as a mutable list of sections. Each setter rewrites in place only the
 * sections of its kind, and leaves every other section and the order of the list as they are.
 */
package com.solbevia.fespli.model

/** The home feed: its sections, with the merch, notice, congestion and media sections kept current. */
class Home(val items: ArrayList<HomeItem>) {
    /**
     * Flattens the items of every merch section, in section order.
     */
    val merchItems: List<MerchItem>
        get() = items.filterIsInstance<HomeItem.MerchItems>().flatMap { it.items }

    fun sections(): List<HomeItem> = items

    /**
     * Every merch section gets the same merches. With no merch section, nothing changes.
     */
    fun setMerches(merches: List<MerchItem>) = replace { if (it is HomeItem.MerchItems) HomeItem.MerchItems(merches) else it }

    fun setNotices(notices: List<Notice>) =
        replace { if (it is HomeItem.NoticeBoard) HomeItem.NoticeBoard(it.content.copy(notices = notices)) else it }

    /**
     * Congestions go both into each notice board's content and into each congestions section. The
     * notice board keeps its notices.
     */
    fun setCongestions(congestions: List<Congestion>) = replace {
        when (it) {
            is HomeItem.NoticeBoard -> HomeItem.NoticeBoard(it.content.copy(congestions = congestions))
            is HomeItem.Congestions -> HomeItem.Congestions(congestions)
            else -> it
        }
    }

    fun setMedia(media: List<Media>) = replace { if (it is HomeItem.MediaItems) HomeItem.MediaItems(media) else it }

    /**
     * replaceAll keeps the list's size and order and swaps each section for the transform's
     * result.
     */
    private fun replace(transform: (HomeItem) -> HomeItem) = items.replaceAll(transform)

    companion object {
        // A home with no sections, on which every setter does nothing.
        fun empty() = Home(arrayListOf())
    }
}
