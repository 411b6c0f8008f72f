/*
 * Packs four unrelated RxJava callbacks into one class: a completable that saves a questionnaire
 * image, a function that registers a ticket after a yes or no answer, an observable that asks yes
 * or no in a dialog, and an action that restores map state and settings at start-up. Each
 * constructor fills the same four untyped slots plus context. Only the interface method that
 * matches the constructor may be called, because it casts the slots back to that constructor's
 * types; calling another one fails with ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import android.util.Log;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.api.QuestionnaireAnswerAttributes;
import com.solbevia.fespli.model.Area;
import com.solbevia.fespli.model.GroundOverlay;
import com.solbevia.fespli.model.Map;
import com.solbevia.fespli.model.Spot;
import com.solbevia.fespli.model.SpotCategory;
import com.solbevia.fespli.model.Ticket;
import com.solbevia.fespli.service.QuestionnaireSubmitter;

import java.util.List;
import java.util.Objects;

import app.action.AppState;
import app.action.ViewEvent;
import app.festival.MapStateData;
import app.festival.PartyDetail;
import app.festival.QuestionnaireResultKey;
import app.main.ContextUtilsKt;
import app.network.ApiClient;
import app.network.JsonFactoryKt;
import app.storage.MapStore;
import app.storage.QuestionnaireResultStore;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.json.Json;
import mypage.MyPageFragment;

public final class ActionRunner implements ObservableOnSubscribe, Function, Action, CompletableOnSubscribe {

    /**
     * first to fourth hold the arguments of whichever constructor built the instance, in the order
     * that constructor assigns them, and have no meaning shared across constructors.
     */
    public final Object second;

    public final Context context;

    public final Object first;

    public final Object third;

    public final Object fourth;

    public ActionRunner(MyPageFragment myPageFragment, Context context, ApiClient apiClient, PartyDetail partyDetail, Ticket ticket) {
        this.first = myPageFragment;
        this.context = context;
        this.second = apiClient;
        this.third = partyDetail;
        this.fourth = ticket;
    }

    public ActionRunner(Context context, String str, String str2, String str3, String str4) {
        this.context = context;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = str4;
    }

    public ActionRunner(Function1 dispatch, AppState appState, Context context, Function1 emit, app.action.Action action) {
        this.first = dispatch;
        this.second = appState;
        this.context = context;
        this.third = emit;
        this.fourth = action;
    }

    public ActionRunner(QuestionnaireResultStore questionnaireResultStore, Context context, Bitmap bitmap, QuestionnaireResultKey questionnaireResultKey, APIResourceData aPIResourceData) {
        this.first = questionnaireResultStore;
        this.context = context;
        this.second = bitmap;
        this.third = questionnaireResultKey;
        this.fourth = aPIResourceData;
    }

    /**
     * Used with the questionnaire constructor. Saves the bitmap under the answer's name, or
     * "image" when that is null, with "_remote" appended, so an answer named photo gives
     * photo_remote, and then completes. If saveImage throws, onComplete is not reached and the
     * exception leaves subscribe.
     */
    @Override
    public final void subscribe(CompletableEmitter completionEmitter) {
        QuestionnaireResultStore questionnaireResultStore = (QuestionnaireResultStore) this.first;
        Context context = this.context;
        Bitmap bitmap = (Bitmap) this.second;
        QuestionnaireResultKey questionnaireResultKey = (QuestionnaireResultKey) this.third;
        APIResourceData aPIResourceData = (APIResourceData) this.fourth;
        QuestionnaireSubmitter questionnaireSubmitter = QuestionnaireSubmitter.INSTANCE;
        // These checks throw for a null argument before any work starts; the bitmap is checked
        // last, under the name img.
        Intrinsics.checkNotNullParameter(questionnaireResultStore, "$questionnaireResult");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(questionnaireResultKey, "$key");
        Intrinsics.checkNotNullParameter(aPIResourceData, "$data");
        Intrinsics.checkNotNull(bitmap, "img");
        questionnaireResultStore.saveImage(context, bitmap, questionnaireResultKey, Intrinsics.stringPlus(((QuestionnaireAnswerAttributes) aPIResourceData.attributes).name == null ? "image" : ((QuestionnaireAnswerAttributes) aPIResourceData.attributes).name, "_remote"));
        completionEmitter.onComplete();
    }

    /**
     * Used with the My Page constructor and receives the yes or no answer. A false answer returns
     * false at once, with no message and no request. A true one shows a progress message, then
     * registers the ticket for the party's id and the ticket's id and turns any response into
     * true.
     */
    @Override
    public final Object apply(Object obj) {
        MyPageFragment myPageFragment = (MyPageFragment) this.first;
        Context context = this.context;
        ApiClient apiClient = (ApiClient) this.second;
        PartyDetail partyDetail = (PartyDetail) this.third;
        Ticket ticket = (Ticket) this.fourth;
        Boolean bool = (Boolean) obj;
        MyPageFragment.Companion companion = MyPageFragment.Companion;
        Intrinsics.checkNotNullParameter(myPageFragment, "this$0");
        Intrinsics.checkNotNullParameter(context, "$c");
        Intrinsics.checkNotNullParameter(apiClient, "$api");
        Intrinsics.checkNotNullParameter(partyDetail, "$partyDetail");
        Intrinsics.checkNotNullParameter(ticket, "$ticket");
        Intrinsics.checkNotNullParameter(bool, "it");
        if (!bool.booleanValue()) {
            return Observable.just(Boolean.FALSE);
        }
        // The message is shown before the request is even built, so it appears whether or not the
        // registration later succeeds.
        DialogPresenter.DefaultImpls.showMessage(myPageFragment, context, context.getString(fm.radiocrazy.R.string.ticket_registration_progress), "");
        // The response body is ignored: only a success maps to true, while an error from the
        // request passes on down the stream.
        return RxUtils.applySchedulers(apiClient.partyApi.registerTicket(partyDetail.party.id, ticket.id)).map(response -> Boolean.TRUE);
    }

    /**
     * Used with the four-string constructor, which takes the title, message, positive text and
     * negative text. Only the button texts are null-checked; title and message go to the builder
     * as they are.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Context context = this.context;
        String str = (String) this.first;
        String str2 = (String) this.second;
        String str3 = (String) this.third;
        String str4 = (String) this.fourth;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(str3, "$positiveButtonText");
        Intrinsics.checkNotNullParameter(str4, "$negativeButtonText");
        // The positive button emits true, the negative one or cancelling false; each then completes.
        androidx.appcompat.app.AlertDialog alertDialog = new MaterialAlertDialogBuilder(context).setTitle(str).setMessage(str2)
                .setPositiveButton(str3, (dialog, which) -> { emitter.onNext(Boolean.TRUE); emitter.onComplete(); })
                .setNegativeButton(str4, (dialog, which) -> { emitter.onNext(Boolean.FALSE); emitter.onComplete(); })
                .setOnCancelListener(dialog -> { emitter.onNext(Boolean.FALSE); emitter.onComplete(); })
                .show();
        // Disposing the subscription dismisses the dialog, so an open dialog does not outlive its
        // subscriber.
        emitter.setCancellable(alertDialog::dismiss);
    }

    /**
     * Used with the dispatch constructor at start-up. The action must be an Action.Initialized, or
     * the final cast fails after the map and settings have already been dispatched.
     */
    @Override
    public final void run() {
        Function1 dispatch = (Function1) this.first;
        AppState appState = (AppState) this.second;
        Context context = this.context;
        Function1 emit = (Function1) this.third;
        app.action.Action action = (app.action.Action) this.fourth;
        Intrinsics.checkNotNullParameter(dispatch, "$dispatch");
        Intrinsics.checkNotNullParameter(appState, "$state");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(emit, "$emit");
        Intrinsics.checkNotNullParameter(action, "$action");
        MapStore mapStore = appState.stores.mapStore;
        Objects.requireNonNull(mapStore);
        Intrinsics.checkNotNullParameter(context, "context");
        MapStateData mapState;
        // All five files are read and decoded inside one try, so any missing or unreadable file
        // discards them all. A warning is then logged and the bundled map state is used instead.
        try {
            Json json = JsonFactoryKt.createJson();
            String readFileAsString = ContextUtilsKt.readFileAsString(context, mapStore.fileName("map.json"));
            Map map = (Map) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(Map.class)), readFileAsString);
            // A decoded map whose id is 0 is treated as no map and passed on as null.
            if (map.id == 0) {
                map = null;
            }
            String readFileAsString2 = ContextUtilsKt.readFileAsString(context, mapStore.fileName("spots.json"));
            // Spots, categories, ground overlays and areas are each decoded as a list of their
            // model type, using serializers built from the Kotlin types.
            List list = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Spot.class)))), readFileAsString2);
            String readFileAsString3 = ContextUtilsKt.readFileAsString(context, mapStore.fileName("spot_categories.json"));
            List list2 = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(SpotCategory.class)))), readFileAsString3);
            String readFileAsString4 = ContextUtilsKt.readFileAsString(context, mapStore.fileName("ground_overlays.json"));
            List list3 = (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(GroundOverlay.class)))), readFileAsString4);
            String readFileAsString5 = ContextUtilsKt.readFileAsString(context, mapStore.fileName("areas.json"));
            mapState = new MapStateData(map, list, list2, list3, (List) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Area.class)))), readFileAsString5));
        } catch (Throwable th) {
            Log.w("fespli", th);
            mapState = mapStore.loadBundled(context);
        }
        // Order here: the map first, then the settings, then the Initialized event to the view.
        dispatch.invoke(new app.action.Action.LoadMap(mapState));
        SharedPreferences sharedPreferences = appState.sharedPreferences;
        Intrinsics.checkNotNullParameter(sharedPreferences, "<this>");
        // Both notification settings default to false when they were never stored.
        boolean newsEnabled = sharedPreferences.getBoolean("is_news_notification_enabled", false);
        SharedPreferences sharedPreferences2 = appState.sharedPreferences;
        Intrinsics.checkNotNullParameter(sharedPreferences2, "<this>");
        dispatch.invoke(new app.action.Action.LoadSettings(newsEnabled, sharedPreferences2.getBoolean("is_my_timetable_reminder_enabled", false)));
        emit.invoke(new ViewEvent.Initialized(((app.action.Action.Initialized) action).tenant));
    }
}
