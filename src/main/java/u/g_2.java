/*
 * Packs eleven different deferred actions into one Runnable. Each constructor fixes caseIndex and
 * stores its three arguments in receiver, first and second. run() switches on caseIndex, casts the
 * slots back to that constructor's parameter types and performs the matching action. The actions
 * register a callback with an executor, forward an image capture request, swap an observer, and
 * relay player queue and media events to their listeners. Others dispatch the app's Initialize
 * action, bind two triples to a list row, or load bundled JSON resources into the app state one at
 * a time. Instances share nothing: all state lives in the four final fields, set once at
 * construction.
 */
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

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

import common.AppStore;
import common.ContextHelpers;
import network.JsonFactory;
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
import app.storage.MerchesStore;
import app.storage.NoticeStore;
import app.storage.NotificationStore;
import app.storage.QuestionnaireStore;
import state.store.Store;
import views.ViewHelpers;

public final class g_2 implements Runnable {
    /**
     * Picks the branch of run(). Only the constructors set it, so it is always one of 0 to 10, and
     * 10 takes the default branch.
     */
    public final int caseIndex;
    /**
     * Object the action runs on. Its real type depends on caseIndex, and run() casts it back, so
     * the slot types must stay matched to the index each constructor sets.
     */
    public final Object receiver;
    /**
     * First and second arguments of the action. They are stored untyped and cast in run() in the
     * same way as receiver.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                {
                    // Case 0 adds the callback to control.u_3.a and then maps it to the executor
                    // in control.u_3.b, so a reader of b finds the executor for each callback
                    // added here.
                    p_2 control = (p_2) receiver;
                    Executor executor = (Executor) first;
                    b0.d_2 callback = (b0.d_2) second;
                    p_2.a_2 callbackSet = control.u_3;
                    callbackSet.a.add(callback);
                    callbackSet.b.put(callback, executor);
                    return;
                }
            case 1:
                {
                    // Case 1 hands the executor and callback to imageCapture.B unchanged; the call
                    // is only deferred to whatever thread runs this Runnable.
                    a0.l0_2 imageCapture = (a0.l0_2) receiver;
                    Executor executor = (Executor) first;
                    a0.l0_2.i_2 callback = (a0.l0_2.i_2) second;
                    imageCapture.B(executor, callback);
                    return;
                }
            case 2:
                {
                    b0.d0_2 observable = (b0.d0_2) receiver;
                    b0.d0_2.a_2 oldObserver = (b0.d0_2.a_2) first;
                    b0.d0_2.a_2 newObserver = (b0.d0_2.a_2) second;
                    // Case 2 treats a null oldObserver as nothing to detach. Removal comes before
                    // observeForever, so passing the same observer as old and new leaves it
                    // registered rather than removing it after adding it.
                    if (oldObserver != null) {
                        observable.a.removeObserver(oldObserver);
                    }
                    observable.a.observeForever(newObserver);
                    return;
                }
            case 3:
                {
                    com.google.android.exoplayer2.r_2 player = (com.google.android.exoplayer2.r_2) receiver;
                    com.google.common.collect.m_2.a_2 queueBuilder = (com.google.common.collect.m_2.a_2) first;
                    com.google.android.exoplayer2.source.h_2.a_2 readingPeriod = (com.google.android.exoplayer2.source.h_2.a_2) second;
                    // Case 3 rebuilds the tracker's fields from a fresh queue. Both requireNonNull
                    // checks run before any tracker field is written, so a null player or tracker
                    // throws NullPointerException and leaves the tracker unchanged.
                    l5.r_2 analytics = player.c;
                    AbstractCollection queue = queueBuilder.c();
                    l5.r_2.a_2 tracker = analytics.x;
                    com.google.android.exoplayer2.v_2 currentPlayer = analytics.O1;
                    Objects.requireNonNull(currentPlayer);
                    Objects.requireNonNull(tracker);
                    // tracker.b always takes the new queue, even when the queue is empty.
                    tracker.b = com.google.common.collect.m_2.y(queue);
                    // Only a non-empty queue updates e and f: e becomes the queue's first element
                    // and f the reading period, which must then be non-null. With an empty queue,
                    // e and f keep their earlier values and readingPeriod may be null.
                    if (!queue.isEmpty()) {
                        tracker.e = (com.google.android.exoplayer2.source.h_2.a_2) ((fa.k_2) queue).get(0);
                        Objects.requireNonNull(readingPeriod);
                        tracker.f = readingPeriod;
                    }
                    // tracker.d is computed from the player, the queue, e and a only while it is
                    // still null, so an existing value is reused. The last step then passes
                    // currentPlayer.L() to the tracker's d method.
                    if (tracker.d == null) {
                        tracker.d = l5.r_2.a_2.b(currentPlayer, tracker.b, tracker.e, tracker.a);
                    }
                    tracker.d(currentPlayer.L());
                    return;
                }
            case 4:
                {
                    com.google.android.exoplayer2.audio.b_2.a_2 dispatcher = (com.google.android.exoplayer2.audio.b_2.a_2) receiver;
                    com.google.android.exoplayer2.m_2 format = (com.google.android.exoplayer2.m_2) first;
                    n5.g_2 evaluation = (n5.g_2) second;
                    // Case 4 calls dispatcher.b twice, first T(format) and then K(format,
                    // evaluation), so the listener sees the format alone before the pair.
                    com.google.android.exoplayer2.audio.b_2 listener = dispatcher.b;
                    listener.T(format);
                    dispatcher.b.K(format, evaluation);
                    return;
                }
            case 5:
                {
                    com.google.android.exoplayer2.drm.c_2.a_2 dispatcher = (com.google.android.exoplayer2.drm.c_2.a_2) receiver;
                    com.google.android.exoplayer2.drm.c_2 listener = (com.google.android.exoplayer2.drm.c_2) first;
                    Exception error = (Exception) second;
                    // Case 5 gives the listener the dispatcher's a and b fields ahead of the
                    // error. These fields are read when run() executes, not when the Runnable was
                    // built.
                    listener.t(dispatcher.a, dispatcher.b, error);
                    return;
                }
            case 6:
                {
                    com.google.android.exoplayer2.source.i_2.a_2 dispatcher = (com.google.android.exoplayer2.source.i_2.a_2) receiver;
                    com.google.android.exoplayer2.source.i_2 listener = (com.google.android.exoplayer2.source.i_2) first;
                    l6.f_2 mediaLoadData = (l6.f_2) second;
                    // Case 6 follows the pattern of case 5. It passes dispatcher a and b as read
                    // at run time, then the load data, to g0.
                    listener.g0(dispatcher.a, dispatcher.b, mediaLoadData);
                    return;
                }
            case 7:
                {
                    g7.n_2.a_2 dispatcher = (g7.n_2.a_2) receiver;
                    com.google.android.exoplayer2.m_2 format = (com.google.android.exoplayer2.m_2) first;
                    n5.g_2 evaluation = (n5.g_2) second;
                    // Case 7 mirrors case 4 for a different dispatcher: P(format) first, then
                    // U(format, evaluation), both on dispatcher.b.
                    g7.n_2 listener = dispatcher.b;
                    listener.P(format);
                    dispatcher.b.U(format, evaluation);
                    return;
                }
            case 8:
                {
                    Store store = (AppStore) receiver;
                    Application application = (FespliApplication) first;
                    Tenant tenant = (Tenant) second;
                    // Case 8 builds the Initialize action from the application context, fetched
                    // from the stored application only when run() executes, together with the
                    // tenant.
                    Context applicationContext = application.getApplicationContext();
                    store.dispatch(new Action.Initialize(applicationContext, tenant));
                    return;
                }
            case 9:
                {
                    SpotAdapter.SpotViewHolder holder = (SpotAdapter.SpotViewHolder) receiver;
                    hh.k_2 titleTriple = (hh.k_2) first;
                    hh.k_2 subtitleTriple = (hh.k_2) second;
                    // Case 9 passes the title triple and then the subtitle triple to
                    // ViewHelpers.applyTriple, each on its matching holder view.
                    ViewHelpers.applyTriple(holder.title, titleTriple);
                    ViewHelpers.applyTriple(holder.subtitle, subtitleTriple);
                    return;
                }
            default:
                {
                    // The default branch, reached by caseIndex 10, loads twelve resources in a
                    // fixed order. It passes one Load action per resource to dispatch as soon as
                    // that resource is ready, and Finish at the end.
                    rh.l_2 dispatch = (rh.l_2) receiver;
                    AppState state = (AppState) first;
                    Context context = (Context) second;
                    // Each resource is decoded from its JSON file; on any failure the store's default is used.
                    HomeStore homeStore = state.stores.home;
                    // Each requireNonNull sits outside its try. A missing store throws
                    // NullPointerException out of run(), which skips that resource, every later
                    // load and Finish.
                    Objects.requireNonNull(homeStore);
                    ArrayList homeItems;
                    try {
                        // A new Json instance is made for each resource. The type handed to json.c
                        // here is an ArrayList of HomeItem, which is why the result is cast to
                        // ArrayList while later resources use List.
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, homeStore.path("home.json"));
                        homeItems = (ArrayList) json.c(de.r_2.y(json.b,
                                sh.x_2.d(ArrayList.class, zh.k_2.c.a(HomeItem.class))), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        homeItems = homeStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadHome(homeItems));
                    LocalizableStringStore stringStore = state.stores.strings;
                    Objects.requireNonNull(stringStore);
                    LocalizableStrings strings;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, stringStore.path("strings.json"));
                        strings = (LocalizableStrings) json.c(de.r_2.y(json.b, LocalizableStrings.class), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        strings = stringStore.loadDefault(context);
                    }
                    // Strings are dispatched right after home items. Every resource follows this
                    // load-then-dispatch step, so dispatch receives the actions in the order
                    // written.
                    dispatch.invoke(new Action.LoadLocalizableStrings(strings));
                    ColorStore colorStore = state.stores.colors;
                    Objects.requireNonNull(colorStore);
                    Colors colors;
                    try {
                        // Colors is decoded with its companion serializer instead of a type built
                        // through json.b. Reading the file and falling back to the default work as
                        // for the other resources.
                        colors = JsonFactory.create(null, 1).c(Colors.Companion.serializer(), ContextHelpers.readText(context, colorStore.path("colors.json")));
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        colors = colorStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadColors(colors));
                    DrawableStore drawableStore = state.stores.drawables;
                    Objects.requireNonNull(drawableStore);
                    Drawables drawables;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, drawableStore.path("drawables.json"));
                        drawables = (Drawables) json.c(de.r_2.y(json.b, Drawables.class), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        drawables = drawableStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadDrawables(drawables));
                    InformationStore informationStore = state.stores.information;
                    Objects.requireNonNull(informationStore);
                    hh.g_2 information;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, informationStore.path("information.json"));
                        // Items and categories come from two files, and both must read and decode.
                        // If either fails, the catch replaces the whole pair with the store's
                        // default, so dispatch never gets file items mixed with default
                        // categories.
                        SerializersModule module = json.b;
                        Class<List> listClass = List.class;
                        zh.k_2.a_2 projections = zh.k_2.c;
                        List items = (List) json.c(de.r_2.y(module, sh.x_2.d(listClass, projections.a(Information.class))), text);
                        String categoriesText = ContextHelpers.readText(context, informationStore.path("information_categories.json"));
                        List categories = (List) json.c(de.r_2.y(json.b,
                                sh.x_2.d(List.class, projections.a(InformationCategory.class))), categoriesText);
                        information = new hh.g_2<>(items, categories);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        information = informationStore.loadDefault(context);
                    }
                    // The pair's c field holds the items and d the categories, in the order the
                    // try block builds the pair. Both go to LoadInformation together.
                    List informationItems = (List) information.c;
                    List informationCategories = (List) information.d;
                    dispatch.invoke(new Action.LoadInformation(informationItems, informationCategories));
                    HelpStore helpStore = state.stores.helps;
                    Objects.requireNonNull(helpStore);
                    hh.g_2 helps;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, helpStore.path("helps.json"));
                        SerializersModule module = json.b;
                        Class<List> listClass = List.class;
                        zh.k_2.a_2 projections = zh.k_2.c;
                        // Help loading has the same two-file shape as information.
                        // help_categories.json is read only after helps.json decodes, and a
                        // failure of either replaces both lists.
                        List items = (List) json.c(de.r_2.y(module, sh.x_2.d(listClass, projections.a(Help.class))), text);
                        String categoriesText = ContextHelpers.readText(context, helpStore.path("help_categories.json"));
                        List categories = (List) json.c(de.r_2.y(json.b,
                                sh.x_2.d(List.class, projections.a(HelpCategory.class))), categoriesText);
                        helps = new hh.g_2<>(items, categories);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        helps = helpStore.loadDefault(context);
                    }
                    // c and d unpack as items, then categories, for LoadHelp.
                    List helpItems = (List) helps.c;
                    List helpCategories = (List) helps.d;
                    dispatch.invoke(new Action.LoadHelp(helpItems, helpCategories));
                    NotificationStore notificationStore = state.stores.notifications;
                    Objects.requireNonNull(notificationStore);
                    List notifications;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, notificationStore.path("notifications.json"));
                        notifications = (List) json.c(de.r_2.y(json.b,
                                sh.x_2.d(List.class, zh.k_2.c.a(Notification.class))), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        notifications = notificationStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadNotifications(notifications));
                    NoticeStore noticeStore = state.stores.notices;
                    Objects.requireNonNull(noticeStore);
                    List notices;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, noticeStore.path("notices.json"));
                        notices = (List) json.c(de.r_2.y(json.b, sh.x_2.d(List.class, zh.k_2.c.a(Notice.class))), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        notices = noticeStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadNotices(notices));
                    CongestionsStore congestionsStore = state.stores.congestions;
                    Objects.requireNonNull(congestionsStore);
                    List congestions;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, congestionsStore.path("congestions.json"));
                        congestions = (List) json.c(de.r_2.y(json.b, sh.x_2.d(List.class, zh.k_2.c.a(Congestion.class))),
                                text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        congestions = congestionsStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadCongestions(congestions));
                    QuestionnaireStore questionnaireStore = state.stores.questionnaires;
                    Objects.requireNonNull(questionnaireStore);
                    List questionnaires;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, questionnaireStore.path("questionnaires.json"));
                        questionnaires = (List) json.c(de.r_2.y(json.b,
                                sh.x_2.d(List.class, zh.k_2.c.a(Questionnaire.class))), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        questionnaires = questionnaireStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadQuestionnaires(questionnaires));
                    MerchesStore merchesStore = state.stores.merches;
                    Objects.requireNonNull(merchesStore);
                    List merches;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, merchesStore.path("merches.json"));
                        merches = (List) json.c(de.r_2.y(json.b, sh.x_2.d(List.class, zh.k_2.c.a(MerchItem.class))),
                                text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        merches = merchesStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadMerches(merches));
                    MediaStore2 mediaStore = state.stores.media;
                    Objects.requireNonNull(mediaStore);
                    List media;
                    try {
                        Json json = JsonFactory.create(null, 1);
                        String text = ContextHelpers.readText(context, mediaStore.path("media.json"));
                        media = (List) json.c(de.r_2.y(json.b, sh.x_2.d(List.class, zh.k_2.c.a(Media.class))), text);
                    } catch (Throwable e) {
                        eg.c_2.o(e);
                        media = mediaStore.loadDefault(context);
                    }
                    dispatch.invoke(new Action.LoadMedia(media));
                    // Finish is dispatched last, after all twelve Load actions, whether each came
                    // from its file or from a store default.
                    dispatch.invoke(Action.Finish.INSTANCE);
                    return;
                }
        }
    }

    public g_2(a0.l0_2 imageCapture, Executor executor, a0.l0_2.i_2 callback) {
        caseIndex = 1;
        receiver = imageCapture;
        first = executor;
        second = callback;
    }

    /**
     * oldObserver may be null; run() then only adds newObserver.
     */
    public g_2(b0.d0_2 observable, b0.d0_2.a_2 oldObserver, b0.d0_2.a_2 newObserver) {
        caseIndex = 2;
        receiver = observable;
        first = oldObserver;
        second = newObserver;
    }

    public g_2(com.google.android.exoplayer2.audio.b_2.a_2 dispatcher, com.google.android.exoplayer2.m_2 format, n5.g_2 evaluation) {
        caseIndex = 4;
        receiver = dispatcher;
        first = format;
        second = evaluation;
    }

    public g_2(com.google.android.exoplayer2.drm.c_2.a_2 dispatcher, com.google.android.exoplayer2.drm.c_2 listener, Exception error) {
        caseIndex = 5;
        receiver = dispatcher;
        first = listener;
        second = error;
    }

    /**
     * readingPeriod may be null only when the queue built from queueBuilder turns out empty at run
     * time.
     */
    public g_2(com.google.android.exoplayer2.r_2 player, com.google.common.collect.m_2.a_2 queueBuilder,
            com.google.android.exoplayer2.source.h_2.a_2 readingPeriod) {
        caseIndex = 3;
        receiver = player;
        first = queueBuilder;
        second = readingPeriod;
    }

    public g_2(com.google.android.exoplayer2.source.i_2.a_2 dispatcher, com.google.android.exoplayer2.source.i_2 listener, l6.f_2 mediaLoadData) {
        caseIndex = 6;
        receiver = dispatcher;
        first = listener;
        second = mediaLoadData;
    }

    public g_2(g7.n_2.a_2 dispatcher, com.google.android.exoplayer2.m_2 format, n5.g_2 evaluation) {
        caseIndex = 7;
        receiver = dispatcher;
        first = format;
        second = evaluation;
    }

    public g_2(SpotAdapter.SpotViewHolder holder, hh.k_2 titleTriple, hh.k_2 subtitleTriple) {
        caseIndex = 9;
        receiver = holder;
        first = titleTriple;
        second = subtitleTriple;
    }

    /**
     * Only the application's context is used later, and it is fetched when the Runnable runs, not
     * here.
     */
    public g_2(AppStore store, FespliApplication application, Tenant tenant) {
        caseIndex = 8;
        receiver = store;
        first = application;
        second = tenant;
    }

    /**
     * Index 10 has no case label of its own and runs the default resource-loading branch.
     */
    public g_2(rh.l_2 dispatch, AppState state, Context context) {
        caseIndex = 10;
        receiver = dispatch;
        first = state;
        second = context;
    }

    public g_2(p_2 control, Executor executor, b0.d_2 callback) {
        caseIndex = 0;
        receiver = control;
        first = executor;
        second = callback;
    }
}
