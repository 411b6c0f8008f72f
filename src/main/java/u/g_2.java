package u;

import android.app.Application;
import android.content.Context;

import com.solbevia.fespli.FespliApplication;
import com.solbevia.fespli.model.Colors;
import com.solbevia.fespli.model.Congestion;
import com.solbevia.fespli.model.Drawables;
import com.solbevia.fespli.model.Help;
import com.solbevia.fespli.model.HelpCategory;
import com.solbevia.fespli.model.HomeItem;
import com.solbevia.fespli.model.Information;
import com.solbevia.fespli.model.InformationCategory;
import com.solbevia.fespli.model.LocalizableStrings;
import com.solbevia.fespli.model.Media;
import com.solbevia.fespli.model.MerchItem;
import com.solbevia.fespli.model.Notice;
import com.solbevia.fespli.model.Notification;
import com.solbevia.fespli.model.Questionnaire;
import com.solbevia.fespli.model.Tenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.main.ContextUtilsKt;
import app.main.PresenterWithWeakView;
import app.network.ApiSerialModuleKt;
import app.action.Action;
import app.action.AppState;
import app.map.SpotAdapter;
import app.storage.ColorStore;
import app.storage.CongestionsStore;
import app.storage.DrawableStore;
import app.storage.HelpStore;
import app.storage.HomeStore;
import app.storage.InformationStore;
import app.storage.LocalizableStringStore;
import app.storage.MediaStore2;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;
import app.storage.MerchesStore;
import app.storage.NoticeStore;
import app.storage.NotificationStore;
import app.storage.QuestionnaireStore;
import state.store.Store;
import views.ViewHelpers;

/**
 * One Runnable that carries one of three deferred calls. caseIndex is set only by the constructor
 * used, and receiver, first and second hold that call's three arguments in constructor order.
 * Types are recovered by casts, so a constructor and case that disagree fail with
 * ClassCastException when the task runs, not at compile time.
 */
public final class g_2 implements Runnable {
    public final int caseIndex;
    public final Object receiver;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        // Every branch does its work and returns. The default branch serves caseIndex 10, which
        // only the (dispatch, state, context) constructor sets.
        switch (caseIndex) {
            case 8:
                {
                    Store store = (PresenterWithWeakView) receiver;
                    Application application = (FespliApplication) first;
                    Tenant tenant = (Tenant) second;
                    // The context is looked up when the task runs and goes into one Initialize
                    // action together with the tenant.
                    Context applicationContext = application.getApplicationContext();
                    store.dispatch(new Action.Initialize(applicationContext, tenant));
                    return;
                }
            case 9:
                {
                    SpotAdapter.SpotViewHolder holder = (SpotAdapter.SpotViewHolder) receiver;
                    Triple titleTriple = (Triple) first;
                    Triple subtitleTriple = (Triple) second;
                    // Title and subtitle are applied in the same task, so both change together.
                    ViewHelpers.applyTriple(holder.title, titleTriple);
                    ViewHelpers.applyTriple(holder.subtitle, subtitleTriple);
                    return;
                }
            default:
                {
                    // Loads twelve resources in a fixed order and dispatches one Load action for
                    // each, then Finish. The order is home, strings, colors, drawables,
                    // information, help, notifications, notices, congestions, questionnaires,
                    // merches, media. If a loadDefault call throws, the exception leaves run(),
                    // and no later Load action and no Finish is dispatched.
                    Function1 dispatch = (Function1) receiver;
                    AppState state = (AppState) first;
                    Context context = (Context) second;
                    // Each resource is decoded from its JSON file; on any failure the store's default is used.
                    HomeStore homeStore = state.stores.homeStore;
                    // The null check is outside the try, so a missing store throws
                    // NullPointerException and is not replaced by a default.
                    Objects.requireNonNull(homeStore);
                    ArrayList homeItems;
                    try {
                        // Each resource gets its own JSON instance; nothing is shared between the
                        // loads.
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, homeStore.fileName("home.json"));
                        // Decodes to an ArrayList of HomeItem, matching the declared ArrayList, so
                        // the cast holds.
                        homeItems = (ArrayList) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(),
                                Reflection.typeOf(ArrayList.class, KTypeProjection.Companion.invariant(Reflection.typeOf(HomeItem.class)))), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        homeItems = homeStore.loadHomeItems(context);
                    }
                    dispatch.invoke(new Action.LoadHome(homeItems));
                    LocalizableStringStore stringStore = state.stores.itemStore;
                    Objects.requireNonNull(stringStore);
                    LocalizableStrings strings;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, stringStore.fileName("strings.json"));
                        strings = (LocalizableStrings) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(LocalizableStrings.class)), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        strings = stringStore.loadLocalizableStrings(context);
                    }
                    dispatch.invoke(new Action.LoadStrings(strings));
                    ColorStore colorStore = state.stores.colorStore;
                    Objects.requireNonNull(colorStore);
                    Colors colors;
                    try {
                        colors = ApiSerialModuleKt.createJson().decodeFromString(Colors.Companion.serializer(), ContextUtilsKt.readFileAsString(context, colorStore.fileName("colors.json")));
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        colors = colorStore.loadColors(context);
                    }
                    dispatch.invoke(new Action.LoadColors(colors));
                    DrawableStore drawableStore = state.stores.drawableStore;
                    Objects.requireNonNull(drawableStore);
                    Drawables drawables;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, drawableStore.fileName("drawables.json"));
                        drawables = (Drawables) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(Drawables.class)), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        drawables = drawableStore.loadDrawables(context);
                    }
                    dispatch.invoke(new Action.LoadDrawables(drawables));
                    InformationStore informationStore = state.stores.informationStore;
                    Objects.requireNonNull(informationStore);
                    // Both files must read and decode. If the categories file fails, the items
                    // already decoded are dropped and the store's default supplies both lists.
                    Pair information;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, informationStore.fileName("information.json"));
                        SerializersModule module = json.getSerializersModule();
                        Class<List> listClass = List.class;
                        KTypeProjection.Companion projections = KTypeProjection.Companion;
                        List items = (List) json.decodeFromString(SerializersKt.serializer(module, Reflection.typeOf(listClass, projections.invariant(Reflection.typeOf(Information.class)))), text);
                        String categoriesText = ContextUtilsKt.readFileAsString(context, informationStore.fileName("information_categories.json"));
                        List categories = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(),
                                Reflection.typeOf(List.class, projections.invariant(Reflection.typeOf(InformationCategory.class)))), categoriesText);
                        information = new Pair<>(items, categories);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        information = informationStore.loadInformation(context);
                    }
                    List informationItems = (List) information.getFirst();
                    List informationCategories = (List) information.getSecond();
                    dispatch.invoke(new Action.LoadInformation(informationItems, informationCategories));
                    HelpStore helpStore = state.stores.helpStore;
                    Objects.requireNonNull(helpStore);
                    // Same rule as for information: a failure in either help file makes the
                    // default supply both lists.
                    Pair helps;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, helpStore.fileName("helps.json"));
                        SerializersModule module = json.getSerializersModule();
                        Class<List> listClass = List.class;
                        KTypeProjection.Companion projections = KTypeProjection.Companion;
                        List items = (List) json.decodeFromString(SerializersKt.serializer(module, Reflection.typeOf(listClass, projections.invariant(Reflection.typeOf(Help.class)))), text);
                        String categoriesText = ContextUtilsKt.readFileAsString(context, helpStore.fileName("help_categories.json"));
                        List categories = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(),
                                Reflection.typeOf(List.class, projections.invariant(Reflection.typeOf(HelpCategory.class)))), categoriesText);
                        helps = new Pair<>(items, categories);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        helps = helpStore.loadHelps(context);
                    }
                    List helpItems = (List) helps.getFirst();
                    List helpCategories = (List) helps.getSecond();
                    dispatch.invoke(new Action.LoadHelp(helpItems, helpCategories));
                    NotificationStore notificationStore = state.stores.notificationStore;
                    Objects.requireNonNull(notificationStore);
                    List notifications;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, notificationStore.fileName("notifications.json"));
                        notifications = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(),
                                Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Notification.class)))), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        notifications = notificationStore.loadBundled(context);
                    }
                    dispatch.invoke(new Action.LoadNotifications(notifications));
                    NoticeStore noticeStore = state.stores.noticeStore;
                    Objects.requireNonNull(noticeStore);
                    List notices;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, noticeStore.fileName("notices.json"));
                        notices = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Notice.class)))), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        notices = noticeStore.loadBundled(context);
                    }
                    dispatch.invoke(new Action.LoadNotices(notices));
                    CongestionsStore congestionsStore = state.stores.congestionStore;
                    Objects.requireNonNull(congestionsStore);
                    List congestions;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, congestionsStore.fileName("congestions.json"));
                        congestions = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Congestion.class)))),
                                text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        congestions = congestionsStore.loadCongestions(context);
                    }
                    dispatch.invoke(new Action.LoadCongestions(congestions));
                    QuestionnaireStore questionnaireStore = state.stores.questionnaireStore;
                    Objects.requireNonNull(questionnaireStore);
                    List questionnaires;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, questionnaireStore.fileName("questionnaires.json"));
                        questionnaires = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(),
                                Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Questionnaire.class)))), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        questionnaires = questionnaireStore.loadBundled(context);
                    }
                    dispatch.invoke(new Action.LoadQuestionnaires(questionnaires));
                    MerchesStore merchesStore = state.stores.merchesStore;
                    Objects.requireNonNull(merchesStore);
                    List merches;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, merchesStore.fileName("merches.json"));
                        merches = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(MerchItem.class)))),
                                text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        merches = merchesStore.loadBundled(context);
                    }
                    dispatch.invoke(new Action.LoadMerches(merches));
                    MediaStore2 mediaStore = state.stores.mediaStore;
                    Objects.requireNonNull(mediaStore);
                    List media;
                    try {
                        Json json = ApiSerialModuleKt.createJson();
                        String text = ContextUtilsKt.readFileAsString(context, mediaStore.fileName("media.json"));
                        media = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Media.class)))), text);
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                        media = mediaStore.loadBundled(context);
                    }
                    dispatch.invoke(new Action.LoadMedia(media));
                    // Finish is dispatched only after all twelve Load actions, whether each value
                    // came from its file or from a default.
                    dispatch.invoke(Action.Finish.INSTANCE);
                    return;
                }
        }
    }

    /**
     * Each constructor fixes caseIndex. The numbering does not follow constructor order, and
     * argument order must match the casts in the matching case.
     */
    public g_2(SpotAdapter.SpotViewHolder holder, Triple titleTriple, Triple subtitleTriple) {
        caseIndex = 9;
        receiver = holder;
        first = titleTriple;
        second = subtitleTriple;
    }

    public g_2(PresenterWithWeakView store, FespliApplication application, Tenant tenant) {
        caseIndex = 8;
        receiver = store;
        first = application;
        second = tenant;
    }

    public g_2(Function1 dispatch, AppState state, Context context) {
        caseIndex = 10;
        receiver = dispatch;
        first = state;
        second = context;
    }

}
