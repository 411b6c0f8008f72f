/*
 * The image kind of a walkthrough page, made Parcelable so the pages that carry it can be
 * parcelled.
 */
package com.solbevia.fespli.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class WalkthroughImageType : Parcelable {
    SCREENSHOT,
    IMAGE,
}
