package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertController;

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

import app.action.Action;
import app.action.AppState;
import app.action.ViewEvent;
import app.festival.MapStateData;
import app.festival.PartyDetail;
import app.festival.QuestionnaireResultKey;
import app.main.ContextUtilsKt;
import app.main.EmitterDialogListener;
import app.network.ApiClient;
import app.network.ApiSerialModule;
import app.storage.MapStore;
import app.storage.QuestionnaireResultStore;
import callbacks.Function;
import callbacks.Procedure;
import dialog.DialogBuilder;
import errors.PluginExceptions;
import functions.Function1;
import lambdas.Mappers;
import mypage.MyPageFragment;
import reactive.CompletionEmitter;
import reactive.CompletionSubscriber;
import reactive.Emitter;
import reactive.EmitterSubscriber;
import reactive.Single;
import reflect.ClassReferences;
import runtime.Intrinsics;
import serialization.JsonFormat;
import types.TypeProjection;

/**
 * The four slots hold different types depending on the constructor. Each constructor serves one
 * interface method, and calling any other method fails with ClassCastException.
 */
public final class ActionRunner implements EmitterSubscriber, Function, Procedure, CompletionSubscriber {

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

    public ActionRunner(Function1 dispatch, AppState appState, Context context, Function1 emit, Action action) {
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

    @Override
    public final void subscribe(CompletionEmitter completionEmitter) {
        QuestionnaireResultStore questionnaireResultStore = (QuestionnaireResultStore) this.first;
        Context context = this.context;
        Bitmap bitmap = (Bitmap) this.second;
        QuestionnaireResultKey questionnaireResultKey = (QuestionnaireResultKey) this.third;
        APIResourceData aPIResourceData = (APIResourceData) this.fourth;
        QuestionnaireSubmitter questionnaireSubmitter = QuestionnaireSubmitter.INSTANCE;
        Intrinsics.checkNotNullParameter(questionnaireResultStore, "$questionnaireResult");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(questionnaireResultKey, "$key");
        Intrinsics.checkNotNullParameter(aPIResourceData, "$data");
        Intrinsics.checkNotNull(bitmap, "img");
        // The file name is the answer's name, or "image" when it is null, plus "_remote"; for
        // example "image_remote".
        questionnaireResultStore.writeImage(context, bitmap, questionnaireResultKey, Intrinsics.stringPlus(((QuestionnaireAnswerAttributes) aPIResourceData.attributes).name == null ? "image" : ((QuestionnaireAnswerAttributes) aPIResourceData.attributes).name, "_remote"));
    }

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
        // A false answer skips the progress display and the API request entirely.
        if (!bool.booleanValue()) {
            return Single.just(Boolean.FALSE);
        }
        // Progress is shown before the request starts, so it is visible while registration runs.
        ProgressDisplay.DefaultImpls.showProgress(myPageFragment, context, context.getString(fm.radiocrazy.R.string.ticket_registration_progress), "");
        return Extensions.schedule(apiClient.partyApi.registerTicket(partyDetail.party.id, ticket.id)).map(Mappers.registrationResult);
    }

    @Override
    public final void subscribe(Emitter emitter) {
        Context context = this.context;
        String str = (String) this.first;
        String str2 = (String) this.second;
        String str3 = (String) this.third;
        String str4 = (String) this.fourth;
        // Only the two button texts are checked; the title and message may be null.
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(str3, "$positiveButtonText");
        Intrinsics.checkNotNullParameter(str4, "$negativeButtonText");
        androidx.appcompat.app.b_2.a_2 builder = new DialogBuilder(context).k(str);
        AlertController.b_2 params = builder.a;
        params.f = str2;
        EmitterDialogListener emitterDialogListener = new EmitterDialogListener(emitter, 2);
        params.g = str3;
        params.h = emitterDialogListener;
        EmitterDialogListener emitterDialogListener2 = new EmitterDialogListener(emitter, 3);
        params.i = str4;
        params.j = emitterDialogListener2;
        builder.d();
    }

    @Override
    public final void run() {
        Function1 dispatch = (Function1) this.first;
        AppState appState = (AppState) this.second;
        Context context = this.context;
        Function1 emit = (Function1) this.third;
        Action action = (Action) this.fourth;
        Intrinsics.checkNotNullParameter(dispatch, "$dispatch");
        Intrinsics.checkNotNullParameter(appState, "$state");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(emit, "$emit");
        Intrinsics.checkNotNullParameter(action, "$action");
        // A null mapStore fails here, before any file is read.
        MapStore mapStore = appState.stores.mapStore;
        Objects.requireNonNull(mapStore);
        Intrinsics.checkNotNullParameter(context, "context");
        MapStateData mapState;
        try {
            JsonFormat json = ApiSerialModule.createJson(null, 1);
            String readFileAsString = ContextUtilsKt.readFileAsString(context, mapStore.withPrefix("map.json"));
            Map map = (Map) json.decode(Extensions.serializer(json.serialModule(), ClassReferences.typeOf(Map.class)), readFileAsString);
            // A map with id 0 is passed on as null, meaning no map.
            if (map.id == 0) {
                map = null;
            }
            String readFileAsString2 = ContextUtilsKt.readFileAsString(context, mapStore.withPrefix("spots.json"));
            // Each file is decoded with the same Json instance and its own list serializer.
            List list = (List) json.decode(Extensions.serializer(json.serialModule(), ClassReferences.parameterizedTypeOf(List.class, TypeProjection.Companion.invariant(ClassReferences.typeOf(Spot.class)))), readFileAsString2);
            String readFileAsString3 = ContextUtilsKt.readFileAsString(context, mapStore.withPrefix("spot_categories.json"));
            List list2 = (List) json.decode(Extensions.serializer(json.serialModule(), ClassReferences.parameterizedTypeOf(List.class, TypeProjection.Companion.invariant(ClassReferences.typeOf(SpotCategory.class)))), readFileAsString3);
            String readFileAsString4 = ContextUtilsKt.readFileAsString(context, mapStore.withPrefix("ground_overlays.json"));
            List list3 = (List) json.decode(Extensions.serializer(json.serialModule(), ClassReferences.parameterizedTypeOf(List.class, TypeProjection.Companion.invariant(ClassReferences.typeOf(GroundOverlay.class)))), readFileAsString4);
            String readFileAsString5 = ContextUtilsKt.readFileAsString(context, mapStore.withPrefix("areas.json"));
            mapState = new MapStateData(map, list, list2, list3, (List) json.decode(Extensions.serializer(json.serialModule(), ClassReferences.parameterizedTypeOf(List.class, TypeProjection.Companion.invariant(ClassReferences.typeOf(Area.class)))), readFileAsString5));
        } catch (Throwable th) {
            PluginExceptions.onError(th);
            mapState = mapStore.loadMapData(context);
        }
        // The map is dispatched before the settings, and Initialized is emitted last, after both
        // are loaded.
        dispatch.invoke(new Action.LoadMap(mapState));
        SharedPreferences sharedPreferences = appState.sharedPreferences;
        Intrinsics.checkNotNullParameter(sharedPreferences, "<this>");
        // Missing keys read as false, so both notification settings start off.
        boolean newsEnabled = sharedPreferences.getBoolean("is_news_notification_enabled", false);
        SharedPreferences sharedPreferences2 = appState.sharedPreferences;
        Intrinsics.checkNotNullParameter(sharedPreferences2, "<this>");
        dispatch.invoke(new Action.LoadSettings(newsEnabled, sharedPreferences2.getBoolean("is_my_timetable_reminder_enabled", false)));
        // The action must be Action.Initialized; any other action fails here with
        // ClassCastException.
        emit.invoke(new ViewEvent.Initialized(((Action.Initialized) action).tenant));
    }
}
