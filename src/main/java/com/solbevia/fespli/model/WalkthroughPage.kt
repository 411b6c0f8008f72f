/*
 * One walkthrough page, made of a name and its image kind, both serializable and Parcelable.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class WalkthroughPage(
    val name: String,
    val imageType: WalkthroughImageType
) : Parcelable
