/*
 * Holds one serializable questionnaire entry and resolves its verdict texts: each getter builds a
 * string resource name from the item's name plus an _ng or _ok suffix and looks it up at runtime
 * in the app's package.
 */
package com.solbevia.fespli.model

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MedicalQuestionnaireItem(
    var category: String,
    var name: String,
    @SerialName("parent_name")
    var parentName: String? = null,
    var forms: List<MedicalQuestionnaireItemForm>
) {
    fun getNgText(context: Context): String {
        // getIdentifier returns 0 when no resource has that name, and getString then throws, so
        // every name needs a matching resource.
        return context.getString(
            context.resources.getIdentifier(
                "medical_questionnaire_${name}_ng",
                "string",
                context.packageName
            )
        )
    }

    fun getOkText(context: Context): String {
        return context.getString(
            context.resources.getIdentifier(
                "medical_questionnaire_${name}_ok",
                "string",
                context.packageName
            )
        )
    }
}
