/*
 * Holds walkthrough pages in order, and is both serializable and Parcelable so it can be passed in
 * Bundles.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class Walkthrough(
    val pages: ArrayList<WalkthroughPage>
) : Parcelable
