package com.solbevia.fespli.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The passes of one category and record, shown as one card. */
@Parcelize
data class PassBundle(
    val category: ReservationCategory?,
    val record: PassRecord?,
    val passes: ArrayList<Pass>
) : Parcelable {
    fun passType(): PassType? = passes.firstOrNull()?.type

    /** Replaces the pass with the same id. */
    fun update(pass: Pass) {
        val index = passes.indexOfFirst { it.id == pass.id }
        if (index >= 0) passes[index] = pass
    }

    companion object {
        fun createBundles(passes: List<Pass>): List<PassBundle> =
            passes.groupBy { it.category to it.record }.map { (key, list) -> PassBundle(key.first, key.second, ArrayList(list)) }
    }
}
