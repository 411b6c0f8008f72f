/*
 * Models one questionnaire question that is decoded from JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable. writeToParcel and ItemParcelCreator.createFromParcel
 * must handle the fields in the same order: id, priority, name, input type, answer type, a 0/1
 * flag then the metadata, the choice count then each choice, and finally section. Changing the
 * order in only one of them would shift every later read.
 */
package com.solbevia.fespli.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getStringByName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestionnaireItem(
        val id: Int,
        val priority: Int,
        val name: String,
        @SerialName("input_type")
        val inputType: QuestionnaireItemInputType,
        @SerialName("answer_type")
        val answerType: QuestionnaireItemAnswerType,
        val metadata: QuestionnaireItemMetadata?,
        val choices: ArrayList<QuestionnaireChoice>,
        val section: String?
) : Parcelable {
    fun resolvePlaceholder(context: Context) : String {
        // Builds the resource key from name, so "age" looks up "questionnaire_age_placeholder"; a
        // null lookup gives an empty string.
        return context.getStringByName("questionnaire_${name}_placeholder") ?: ""
    }

    fun resolveName(context: Context): String {
        // A null lookup returns the raw name, so "age" shows as "age" when "questionnaire_age" is
        // missing.
        return context.getStringByName("questionnaire_$name") ?: name
    }

    // Groups the choices into sections, keeping the order in which each key first appears.
    fun groupChoicesBySection() : ArrayList<QuestionnaireChoiceSection> {
        // Grouping uses each choice's name, not a section field, so choices named a, b, a give two
        // groups: a holding the first and third choices, and b holding the second.
        val sectionMap = choices.groupBy { it.name }
                .map { QuestionnaireChoiceSection(it.key, arrayListOf(*it.value.toTypedArray())) }

        return ArrayList(sectionMap)
    }

    private class ItemParcelCreator : Parcelable.Creator<QuestionnaireItem> {
        override fun createFromParcel(source: Parcel): QuestionnaireItem {
            return QuestionnaireItem(
                    source.readInt(),
                    source.readInt(),
                    source.readString()!!,
                    QuestionnaireItemInputType.CREATOR.createFromParcel(source),
                    QuestionnaireItemAnswerType.CREATOR.createFromParcel(source),
                    if (source.readInt() != 0) QuestionnaireItemMetadata.CREATOR.createFromParcel(source) else null,
                    run {
                        // The choices are written as their count followed by each choice.
                        val size = source.readInt()
                        val list = ArrayList<QuestionnaireChoice>(size)
                        repeat(size) { list.add(QuestionnaireChoice.CREATOR.createFromParcel(source)) }
                        list
                    },
                    source.readString()
            )
        }

        override fun newArray(size: Int): Array<QuestionnaireItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * The JvmField annotation makes CREATOR a static field, which is where Android looks up
         * the creator when it unparcels this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionnaireItem> = ItemParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(priority)
        out.writeString(name)
        inputType.writeToParcel(out, flags)
        answerType.writeToParcel(out, flags)
        // Writes a 0 or 1 flag so the reader knows whether metadata was written after it.
        if (metadata == null) out.writeInt(0) else {
            out.writeInt(1)
            metadata.writeToParcel(out, flags)
        }
        out.writeInt(choices.size)
        for (choice in choices) {
            choice.writeToParcel(out, flags)
        }
        // Must stay the last write, because createFromParcel reads section last.
        out.writeString(section)
    }
}
