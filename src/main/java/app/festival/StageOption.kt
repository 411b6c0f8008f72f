package app.festival

import android.content.Context
import fm.radiocrazy.R

sealed class StageOption : TitleProvider {
    object AllStageOption : StageOption()
    data class SelectedStageOption(var stageId: Int, var name: String) : StageOption()

    /**
     * AllStageOption shows a localised string resource. A stage shows its own name.
     */
    override fun getTitle(context: Context): String {
        return when (this) {
            is AllStageOption -> context.getString(R.string.playlist_maker_festival_stage_all)
            is SelectedStageOption -> this.name
        }
    }
}
