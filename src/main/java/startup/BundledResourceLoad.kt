package startup

import android.content.Context
import app.action.Action
import app.action.AppState
import app.main.readFileAsString
import app.network.createJson
import com.solbevia.fespli.model.Colors
import com.solbevia.fespli.model.Congestion
import com.solbevia.fespli.model.Drawables
import com.solbevia.fespli.model.Help
import com.solbevia.fespli.model.HelpCategory
import com.solbevia.fespli.model.HomeItem
import com.solbevia.fespli.model.Information
import com.solbevia.fespli.model.InformationCategory
import com.solbevia.fespli.model.LocalizableStrings
import com.solbevia.fespli.model.Media
import com.solbevia.fespli.model.MerchItem
import com.solbevia.fespli.model.Notice
import com.solbevia.fespli.model.Notification
import com.solbevia.fespli.model.Questionnaire
import kotlinx.serialization.decodeFromString

/**
 * The start-up load (u.g_2 case 10): reads each cached resource file, falling back to the store's
 * bundled copy when the file is missing or fails to decode, and dispatches one Load action for
 * each in a fixed order (home, strings, colors, drawables, information, help, notifications,
 * notices, congestions, questionnaires, merches, media), then Finish. A bundled load that throws
 * leaves run() and stops the rest.
 */
class BundledResourceLoad(
    private val dispatch: (Any) -> Unit,
    private val state: AppState,
    private val context: Context,
) : Runnable {

    // Each resource gets its own Json instance; nothing is shared between the loads.
    private inline fun <reified T> cached(fileName: String, bundled: () -> T): T =
        runCatching { createJson().decodeFromString<T>(context.readFileAsString(fileName)) }.getOrElse { bundled() }

    override fun run() {
        val stores = state.stores
        val home = stores.homeStore
        dispatch(Action.LoadHome(cached<ArrayList<HomeItem>>(home.fileName("home.json")) { home.loadBundled(context) }))
        val strings = stores.localizableStringStore
        dispatch(Action.LoadStrings(cached<LocalizableStrings>(strings.fileName("strings.json")) { strings.loadBundled(context) }))
        val colors = stores.colorStore
        dispatch(Action.LoadColors(cached<Colors>(colors.fileName("colors.json")) { colors.loadBundled(context) }))
        val drawables = stores.drawableStore
        dispatch(Action.LoadDrawables(cached<Drawables>(drawables.fileName("drawables.json")) { drawables.loadBundled(context) }))
        // Both files must decode; otherwise the bundled copy supplies both lists.
        val information = stores.informationStore
        val (informationItems, informationCategories) = runCatching {
            Pair(createJson().decodeFromString<List<Information>>(context.readFileAsString(information.fileName("information.json"))),
                createJson().decodeFromString<List<InformationCategory>>(context.readFileAsString(information.fileName("information_categories.json"))))
        }.getOrElse { information.loadBundled(context) }
        dispatch(Action.LoadInformation(informationItems, informationCategories))
        val help = stores.helpStore
        val (helpItems, helpCategories) = runCatching {
            Pair(createJson().decodeFromString<List<Help>>(context.readFileAsString(help.fileName("helps.json"))),
                createJson().decodeFromString<List<HelpCategory>>(context.readFileAsString(help.fileName("help_categories.json"))))
        }.getOrElse { help.loadBundled(context) }
        dispatch(Action.LoadHelp(helpItems, helpCategories))
        val notifications = stores.notificationStore
        dispatch(Action.LoadNotifications(cached<List<Notification>>(notifications.fileName("notifications.json")) { notifications.loadBundled(context) }))
        val notices = stores.noticeStore
        dispatch(Action.LoadNotices(cached<List<Notice>>(notices.fileName("notices.json")) { notices.loadBundled(context) }))
        val congestions = stores.congestionStore
        dispatch(Action.LoadCongestions(cached<List<Congestion>>(congestions.fileName("congestions.json")) { congestions.loadBundled(context) }))
        val questionnaires = stores.questionnaireStore
        dispatch(Action.LoadQuestionnaires(cached<List<Questionnaire>>(questionnaires.fileName("questionnaires.json")) { questionnaires.loadBundled(context) }))
        val merches = stores.merchesStore
        dispatch(Action.LoadMerches(cached<List<MerchItem>>(merches.fileName("merches.json")) { merches.loadBundled(context) }))
        val media = stores.mediaStore
        dispatch(Action.LoadMedia(cached<List<Media>>(media.fileName("media.json")) { media.loadBundled(context) }))
        // Finish comes only after all twelve Load actions, whichever source each value came from.
        dispatch(Action.Finish)
    }
}
