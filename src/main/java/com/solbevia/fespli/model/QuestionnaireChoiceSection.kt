package com.solbevia.fespli.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The choices of one item that share a name, shown together. */
@Parcelize
data class QuestionnaireChoiceSection(
    val id: String?,
    val choices: ArrayList<QuestionnaireChoice>
) : Parcelable
