/*
 * Groups many small RxJava and fragment-result callbacks into one class. Each constructor stores a
 * target object and fixes classId, and the interface method that RxJava or the FragmentManager
 * later calls switches on classId, casts target and runs that case. The Function cases build
 * ground overlay options, pair values, turn questionnaire answers into parameters, dispatch a
 * timetable load, and chain playlist track uploads for Apple Music and Spotify in batches of 100.
 * The Consumer cases apply API responses or yes/no results to their fragment: they usually dismiss
 * the current dialog, dispatch an Action to the activity's Store, then navigate or re-render.
 * subscribe, run and onFragmentResult each serve a single id, and every method casts target to the
 * type it expects, so an instance must only be handed to the role its classId belongs to.
 */
package app.festival;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.APIResourceData;
import com.solbevia.fespli.api.AppleMusicTrackIdsAttributes;
import com.solbevia.fespli.api.ImageAttribute;
import com.solbevia.fespli.api.NewsData;
import com.solbevia.fespli.api.PartialResourceData;
import com.solbevia.fespli.api.QuestionnaireAnswerParam;
import com.solbevia.fespli.api.ReservationData;
import com.solbevia.fespli.api.ReservationIncludedData;
import com.solbevia.fespli.api.SpotifyTrackIdsAttributes;
import com.solbevia.fespli.api.TicketDetailData;
import com.solbevia.fespli.api.TwitterInvalidateTokenParams;
import com.solbevia.fespli.api.TwitterRequestToken;
import com.solbevia.fespli.api.UserAttributes;
import com.solbevia.fespli.apple_music.api.AppleMusicLibraryPlaylistResponse;
import com.solbevia.fespli.apple_music.api.AppleMusicLibraryPlaylistTracksRequest;
import com.solbevia.fespli.model.AppleMusicLibraryPlaylist;
import com.solbevia.fespli.model.GroundOverlay;
import com.solbevia.fespli.model.Identity;
import com.solbevia.fespli.model.Image;
import com.solbevia.fespli.model.News;
import com.solbevia.fespli.model.Party;
import com.solbevia.fespli.model.Pass;
import com.solbevia.fespli.model.PassBundle;
import com.solbevia.fespli.model.QuestionnaireAnswer;
import com.solbevia.fespli.model.QuestionnaireItem;
import com.solbevia.fespli.model.QuestionnaireResult;
import com.solbevia.fespli.model.Reservation;
import com.solbevia.fespli.model.ReservationOrder;
import com.solbevia.fespli.model.SpotifyPlaylist;
import com.solbevia.fespli.model.Ticket;
import com.solbevia.fespli.model.TicketType;
import com.solbevia.fespli.service.TimetableUpdater;
import com.solbevia.fespli.spotify.api.SpotifyAddTracksToPlaylistAPIParams;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.action.Action;
import app.action.AppState;
import app.action.ReservationAction;
import app.applemusic.AppleMusicPlaylistMaker;
import app.auth.AuthorizedFragment;
import app.logging.Logger;
import app.network.ApiClient;
import app.news.NewsDetailFragment;
import app.parcel.AppHelpers;
import app.payment.ui.ReservationOrderCallback;
import app.payment.ui.ReservationOrderFragment;
import app.reservation.ReservationDatesFragment;
import app.reservation.ReservationDetailDialog;
import app.reservation.ReservationFragment;
import app.main.FragmentDisplayer;
import app.admission.AdmissionFragment;
import app.questionnaire.QuestionnaireFragment;
import app.pass.view.PassDetailSheet;
import app.schedule.slot.SlotFragment;
import app.sideeffects.TicketCallbackHolder;
import app.spotify.SpotifyPlaylistMaker;
import state.store.Store;
import app.sync.SyncResultMapper;
import app.ticket.PartyInvitationFragment;
import app.ticket.adapter.TicketDetailFragment;
import app.ticket.adapter.TicketReservationOrdersFragment;
import app.ticket.ui.ConfirmationFragment;
import app.ticket.ui.RegistrationInfoFragment;
import app.ticket.ui.TicketRegistrationFragment;
import app.twitter.TwitterTokenRefresh;
import app.ui.BindingInflater;
import app.ui.DialogPresenter;
import app.ui.Optional;
import app.ui.widgets.LinkHandler;
import app.userdetail.UserDetailFragment;
import app.useredit.UserEditFragment;
import app.playlistmaker.ui.PlaylistFlatMapper;
import app.playlistmaker.ui.PlaylistMapper;
import app.playlistmaker.ui.PlaylistTracksMapper;
import questionnaire2.ItemPosition;
import questionnaire2.QuestionnaireCallbacks;
import questionnaire2.QuestionnairePersonalInfoFragment;
import questionnaire.image.QuestionnaireImageCameraFragment;
import unnamed.ConstructorMarker;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import com.google.android.gms.common.internal.Preconditions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Shared implementation of several callbacks; classId selects which one runs.
public final class CallbackDispatcher implements Function<Object, Object>, ObservableOnSubscribe<Bitmap>, Consumer<Object>, io.reactivex.rxjava3.functions.Action, FragmentResultListener {
    /**
     * Set once by the constructor. It picks the switch case in apply or accept; ids 1, 10 and 12
     * are served instead by subscribe, run and onFragmentResult, which never read it.
     */
    public final int classId;
    /**
     * The object the chosen case casts and acts on. Its runtime type must match the case for
     * classId, e.g. a GroundOverlay for 0 or a ReservationFragment for 12, or the cast fails.
     */
    public final Object target;

    /**
     * Used with classId 12. Only the "introduction" request key counts; any other key, or a
     * missing Store, state or SharedPreferences, leaves the flag untouched without an error.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        ReservationFragment reservationFragment = (ReservationFragment) this.target;
        if (Intrinsics.areEqual(requestKey, "introduction")) {
            Store store = AppHelpers.getActivityHost(reservationFragment);
            if (store != null) {
                AppState appState = (AppState) store.state;
                if (appState != null) {
                    SharedPreferences preferences = appState.sharedPreferences;
                    if (preferences != null) {
                        AppHelpers.setIntroductionCompleted(preferences, "reservation", true);
                    }
                }
            }
        }
    }

    /**
     * Function side. ClassIds 0, 5, 6, 7 and 15 to 18 have their own case; any other id falls to
     * the default, which treats target as LinkHandler.SelectionCallbacks and the input as a
     * Bitmap.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.classId) {
            // Turns a stored GroundOverlay and its loaded BitmapDescriptor into
            // GroundOverlayOptions placed by the overlay's south-west and north-east corners.
            case 0: {
                GroundOverlay groundOverlay = (GroundOverlay) this.target;
                BitmapDescriptor overlayImage = (BitmapDescriptor) obj;
                GroundOverlayOptions groundOverlayBuilder = new GroundOverlayOptions();
                LatLngBounds bounds = new LatLngBounds(groundOverlay.getSouthWest(), groundOverlay.getNorthEast());
                // The builder is brand new, so getLocation returns null and the state check
                // passes; the check keeps bounds-based placement from being mixed with a position
                // set earlier.
                LatLng position = groundOverlayBuilder.getLocation();
                Preconditions.checkState(position == null,
                        "Position has already been set using position: ".concat(String.valueOf(position)));
                groundOverlayBuilder.positionFromBounds(bounds);
                // Normalises the bearing into the range 0 up to under 360, even for negative
                // input: -30 gives (-30 + 360) % 360 = 330, and 400 gives (40 + 360) % 360 = 40.
                groundOverlayBuilder.bearing((groundOverlay.getBearing() % 360.0f + 360.0f) % 360.0f);
                groundOverlayBuilder.image(overlayImage);
                return groundOverlayBuilder;
            }
            // Apple Music sync. The pair holds the server's track id resource and the library
            // playlist lookup, and the case returns an Observable chain for the caller to
            // subscribe to rather than a finished result.
            case 5: {
                androidx.fragment.app.h0_2 playlistSyncer = (androidx.fragment.app.h0_2) this.target;
                Pair pair = (Pair) obj;
                APIResource aPIResource = (APIResource) pair.getFirst();
                AppleMusicLibraryPlaylistResponse appleMusicLibraryPlaylistResponse = (AppleMusicLibraryPlaylistResponse) pair.getSecond();
                ArrayList<PartialResourceData> arrayList = ((AppleMusicTrackIdsAttributes) ((APIResourceData) aPIResource.getData()).getAttributes()).getIds();
                AppleMusicLibraryPlaylist orNull = CollectionsKt.firstOrNull(appleMusicLibraryPlaylistResponse.getData());
                Observable result;
                // With no playlist in the response, the stream ends with an error and no tracks
                // are added.
                if (orNull == null) {
                    result = Observable.error(new Exception("Playlist doesn't exist"));
                } else {
                    // Splits the ids into requests of at most 100 tracks each, e.g. 250 ids give
                    // chunks of 100, 100 and 50. collectionSizeOrDefault only sizes the list and
                    // falls back to 10 when the count is unknown.
                    Iterable chunked = CollectionsKt.chunked(arrayList, 100);
                    ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunked, 10));
                    for (List list : (Iterable<List>) chunked) {
                        AppleMusicPlaylistMaker appleMusicPlaylistMaker = (AppleMusicPlaylistMaker) playlistSyncer.d;
                        String str = orNull.getId();
                        ArrayList trackIds = new ArrayList<>();
                        // Copies the chunk into a fresh ArrayList for the request body.
                        CollectionsKt.toCollection(list, trackIds);
                        Observable addTracks = appleMusicPlaylistMaker.api.addTracks(str, new AppleMusicLibraryPlaylistTracksRequest(trackIds));
                        // This classId 6 dispatcher maps each add-tracks response back to the
                        // playlist itself, so every chunk's stream emits the same playlist.
                        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(orNull);
                        arrayList2.add(addTracks.map(callbackDispatcher));
                    }
                    // Starts a chain from the playlist and adds one flatMap through
                    // PlaylistFlatMapper per chunk, in chunk order. With no ids the loop adds
                    // nothing, so only the playlist reaches the final map, which gets the full
                    // unchunked id list.
                    Observable just = Observable.just(orNull);
                    for (Observable next : (ArrayList<Observable>) arrayList2) {
                        just = just.flatMap(new PlaylistFlatMapper(next, 0));
                    }
                    result = just.map(new PlaylistTracksMapper(arrayList, 0));
                }
                return result;
            }
            // Ignores the incoming response and returns the playlist captured at construction.
            case 6: {
                AppleMusicLibraryPlaylist appleMusicLibraryPlaylist = (AppleMusicLibraryPlaylist) this.target;
                return appleMusicLibraryPlaylist;
            }
            // Spotify sync, the same shape as case 5. Here the playlist comes directly in the
            // pair, so there is no missing-playlist error path.
            case 7: {
                androidx.fragment.app.h0_2 playlistSyncer2 = (androidx.fragment.app.h0_2) this.target;
                Pair pair2 = (Pair) obj;
                APIResource aPIResource2 = (APIResource) pair2.getFirst();
                SpotifyPlaylist spotifyPlaylist = (SpotifyPlaylist) pair2.getSecond();
                ArrayList<String> arrayList3 = ((SpotifyTrackIdsAttributes) ((APIResourceData) aPIResource2.getData()).getAttributes()).getIds();
                ArrayList arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                Iterator<String> it4 = arrayList3.iterator();
                // Turns each id into a track URI, e.g. "abc" becomes "spotify:track:abc".
                while (it4.hasNext()) {
                    arrayList4.add("spotify:track:" + it4.next());
                }
                // Chunks of at most 100 URIs. Each chunk is sent as one addTracks call, and
                // PlaylistMapper maps that call's response together with the playlist.
                Iterable chunked2 = CollectionsKt.chunked(arrayList4, 100);
                ArrayList arrayList5 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chunked2, 10));
                for (List list2 : (Iterable<List>) chunked2) {
                    Observable addTracks2 = ((SpotifyPlaylistMaker) playlistSyncer2.d).api.addTracks(spotifyPlaylist.getId(), new SpotifyAddTracksToPlaylistAPIParams(list2, null, 2));
                    PlaylistMapper playlistMapper = new PlaylistMapper(spotifyPlaylist, 2);
                    arrayList5.add(addTracks2.map(playlistMapper));
                }
                // Same fold as for Apple Music. SyncResultMapper receives the raw ids without the
                // URI prefix.
                Observable just2 = Observable.just(spotifyPlaylist);
                for (Observable next : (ArrayList<Observable>) arrayList5) {
                    just2 = just2.flatMap(new PlaylistFlatMapper(next, 1));
                }
                return just2.map(new SyncResultMapper(spotifyPlaylist, arrayList3));
            }
            // Pairs the list given at construction (first) with the incoming list (second).
            case 15: {
                List list4 = (List) this.target;
                List list5 = (List) obj;
                return new Pair(list4, list5);
            }
            // Builds the request parameter from the stored answer, with the incoming string as the
            // last argument.
            case 16: {
                QuestionnaireAnswer questionnaireAnswer = (QuestionnaireAnswer) this.target;
                String str3 = (String) obj;
                String str4 = questionnaireAnswer.getValue();
                String str5 = questionnaireAnswer.getName();
                return new QuestionnaireAnswerParam(questionnaireAnswer.getName(), str4, str5, str3);
            }
            // Pairs the stored resource data with the incoming Optional so the next step receives
            // both.
            case 17: {
                APIResourceData aPIResourceData = (APIResourceData) this.target;
                Optional optional = (Optional) obj;
                return new Pair(aPIResourceData, optional);
            }
            // Returns an Observable, so it serves as a flatMap-style step. When TimetableUpdater
            // has a store, it dispatches LoadTimetable with the repository and state from the
            // pair. Either way it passes the stored resource on.
            case 18: {
                APIResource aPIResource3 = (APIResource) this.target;
                Pair pair3 = (Pair) obj;
                Store store = TimetableUpdater.INSTANCE.getStateHolder();
                if (store != null) {
                    LineupRepository lineupRepository = (LineupRepository) pair3.getFirst();
                    TimetableState timetableState = (TimetableState) pair3.getSecond();
                    store.dispatch(new Action.LoadTimetable(lineupRepository, timetableState));
                }
                return Observable.just(aPIResource3);
            }
            // Wraps the bitmap in a drawable built with the link handler's context resources, so
            // its density follows that context.
            default: {
                LinkHandler.SelectionCallbacks selectionCallbacks = (LinkHandler.SelectionCallbacks) this.target;
                Bitmap bitmap2 = (Bitmap) obj;
                return new BitmapDrawable(selectionCallbacks.context.getResources(), bitmap2);
            }
        }
    }

    /**
     * Consumer side. Ids 2 to 4, 8, 9, 11, 13, 14 and 19 to 27 have their own branch; any other id
     * reaches the default, which treats target as an AuthorizedFragment and the input as a
     * Throwable.
     */
    @Override
    public void accept(Object obj) {
        switch (this.classId) {
            // Stores the parsed news on the fragment before calling onNewsLoaded, so the field is
            // already set when the fragment reacts.
            case 2: {
                NewsDetailFragment newsDetailFragment = (NewsDetailFragment) this.target;
                APIResource apiResource = (APIResource) obj;
                News news = new News((NewsData) apiResource.getData());
                newsDetailFragment.news = news;
                newsDetailFragment.onNewsLoaded(news);
                return;
            }
            case 3: {
                PartyInvitationFragment partyInvitationFragment = (PartyInvitationFragment) this.target;
                APIResource apiResource2 = (APIResource) obj;
                // If no party can be built from the response, only the Store update is skipped;
                // the toast, dialog dismissal and back navigation still run.
                Party party = Party.Companion.fromResource(apiResource2);
                if (party != null) {
                    Store store = AppHelpers.getActivityHost(partyInvitationFragment);
                    if (store != null) {
                        store.dispatch(new Action.PartyUpdated(party));
                    }
                }
                // The confirmation toast appears only when the preference lookup returns text.
                String preference = AppHelpers.getPreference(partyInvitationFragment, "party_invitation_add_ticket_complete");
                if (preference != null) {
                    Toast.makeText(partyInvitationFragment.requireContext(), preference, 0).show();
                }
                android.app.Dialog dialog = partyInvitationFragment.getCurrentDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // getFragmentManager returns null once the fragment is no longer attached, and
                // then no back navigation happens.
                FragmentManager fragmentManager = partyInvitationFragment.getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
                return;
            }
            // Dismisses the current dialog first. Then, only for a pass that can be parsed, it
            // updates the sheet's bundle if present, tells the Store and redraws the items.
            case 4: {
                PassDetailSheet passDetailSheet = (PassDetailSheet) this.target;
                APIResource apiResource3 = (APIResource) obj;
                android.app.Dialog dialog2 = passDetailSheet.getCurrentDialog();
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                Pass pass = Pass.Companion.fromResource(apiResource3);
                if (pass != null) {
                    PassBundle passBundle = passDetailSheet.passBundle;
                    if (passBundle != null) {
                        passBundle.update(pass);
                    }
                    Store store2 = AppHelpers.getActivityHost(passDetailSheet);
                    if (store2 != null) {
                        store2.dispatch(new Action.PassUpdated(pass));
                    }
                    passDetailSheet.refreshItems();
                }
                return;
            }
            // A true result opens this app's system settings page, addressed as "package:" plus
            // the package name, e.g. "package:com.example.app". False leaves the camera screen by
            // popping the back stack.
            case 8: {
                QuestionnaireImageCameraFragment questionnaireImageCameraFragment = (QuestionnaireImageCameraFragment) this.target;
                Boolean bool = (Boolean) obj;
                if (bool.booleanValue()) {
                    Context requireContext = questionnaireImageCameraFragment.requireContext();
                    Intent addFlags = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(Intrinsics.stringPlus("package:", requireContext.getPackageName()))).addFlags(268435456);
                    requireContext.startActivity(addFlags);
                    return;
                }
                questionnaireImageCameraFragment.getParentFragmentManager().popBackStack();
                return;
            }
            // Only a true result does anything. The parent is read before the pop is requested,
            // and the submitted result goes to it only if the parent is an AdmissionFragment and a
            // result exists.
            case 9: {
                QuestionnaireFragment questionnaireFragment = (QuestionnaireFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                if (bool2.booleanValue()) {
                    Fragment parentFragment = questionnaireFragment.getParentFragment();
                    questionnaireFragment.getParentFragmentManager().popBackStack();
                    if (parentFragment instanceof AdmissionFragment) {
                        QuestionnaireResult questionnaireResult = questionnaireFragment.result;
                        if (questionnaireResult != null) {
                            ((AdmissionFragment) parentFragment).onQuestionnaireSubmitted(questionnaireResult);
                        }
                    }
                }
                return;
            }
            case 11: {
                ReservationDatesFragment reservationDatesFragment = (ReservationDatesFragment) this.target;
                APIResource apiResource4 = (APIResource) obj;
                // The detail is stored before updateItems so the refresh reads the new value.
                reservationDatesFragment.reservationDetail = ReservationDetail.Companion.fromResource(apiResource4);
                reservationDatesFragment.updateItems();
                return;
            }
            // True pops the back stack; false leaves navigation as it is.
            case 13: {
                ReservationDetailDialog reservationDetailDialog = (ReservationDetailDialog) this.target;
                Boolean bool4 = (Boolean) obj;
                if (bool4.booleanValue()) {
                    reservationDetailDialog.getParentFragmentManager().popBackStack();
                }
                return;
            }
            // Runs once reservation orders are created. It dismisses the dialog, finishes the
            // order flow and records the orders in the Store. It then passes the orders with the
            // form's reservation to the parent if the parent implements ReservationOrderCallback;
            // if there is no form, no reservation or no such parent, that step is skipped.
            case 14: {
                ReservationOrderFragment reservationOrderFragment = (ReservationOrderFragment) this.target;
                List list3 = (List) obj;
                android.app.Dialog dialog3 = reservationOrderFragment.getCurrentDialog();
                if (dialog3 != null) {
                    dialog3.dismiss();
                }
                reservationOrderFragment.finishOrder();
                Store store3 = AppHelpers.getActivityHost(reservationOrderFragment);
                if (store3 != null) {
                    store3.dispatch(new Action.Reservation(new ReservationAction.CreateReservationOrders(list3)));
                }
                ReservationOrderForm reservationOrderForm = reservationOrderFragment.orderForm;
                Reservation reservation = reservationOrderForm == null ? null : reservationOrderForm.getReservation();
                if (reservation != null) {
                    ReservationOrderCallback reservationOrderCallback = null;
                    Fragment parentFragment2 = reservationOrderFragment.getParentFragment();
                    if (parentFragment2 instanceof ReservationOrderCallback) {
                        reservationOrderCallback = (ReservationOrderCallback) parentFragment2;
                    }
                    if (reservationOrderCallback != null) {
                        reservationOrderCallback.onReservationOrders(reservation, list3);
                    }
                }
                return;
            }
            // Opens the URL carried by the request token, using the stored fragment through
            // AppHelpers.openUri.
            case 19: {
                Fragment fragment = (Fragment) this.target;
                TwitterRequestToken twitterRequestToken = (TwitterRequestToken) obj;
                Uri parse = Uri.parse(twitterRequestToken.getUrl());
                AppHelpers.openUri(fragment, parse);
                return;
            }
            // Rebuilds one ticket from the detail response. Its type and parties come from the
            // included resources, matched against the ticket's relationships. If the ticket id is
            // not an integer or no type matches, ticketGroup becomes null and renderItems still
            // runs.
            case 20: {
                TicketDetailFragment ticketDetailFragment = (TicketDetailFragment) this.target;
                APIResource apiResource5 = (APIResource) obj;
                List list6 = (List) apiResource5.getIncluded();
                // A missing included list is treated as empty, so no type or party can match.
                List<TicketType> createList = TicketType.Companion.createList(list6 == null ? EmptyList.INSTANCE : list6);
                List list7 = (List) apiResource5.getIncluded();
                List<Party> createList2 = Party.Companion.createList(list7 == null ? EmptyList.INSTANCE : list7);
                TicketDetailData ticketDetailData = (TicketDetailData) apiResource5.getData();
                Integer parseIntOrNull = StringsKt.toIntOrNull(ticketDetailData.getId());
                Ticket ticket = null;
                if (parseIntOrNull != null) {
                    int intValue = parseIntOrNull.intValue();
                    Object obj2;
                    // Linear search for the first type whose id equals the relationship's type id
                    // parsed as an int. A missing or non-numeric relationship id matches nothing
                    // and leaves obj2 null.
                    Iterator<TicketType> it7 = createList.iterator();
                    while (true) {
                        if (!it7.hasNext()) {
                            obj2 = null;
                            break;
                        }
                        obj2 = it7.next();
                        TicketType ticketType = (TicketType) obj2;
                        PartialResourceData partialResourceData = ticketDetailData.getRelationships().getTicketType().getData();
                        String typeId = partialResourceData == null ? null : partialResourceData.getId();
                        if (typeId != null) {
                            Integer parsedTypeId = StringsKt.toIntOrNull(typeId);
                            if (parsedTypeId != null && parsedTypeId.intValue() == ticketType.getId()) {
                                break;
                            }
                        }
                    }
                    TicketType ticketType2 = (TicketType) obj2;
                    if (ticketType2 != null) {
                        ArrayList arrayList6 = new ArrayList();
                        // Keeps each included party whose id, as a string, appears among the
                        // ticket's party relationships; party 7 matches an entry with id "7". The
                        // inner break adds a party at most once even if it is listed twice, and an
                        // empty relationship collection is skipped up front.
                        Iterator<Party> it8 = createList2.iterator();
                        while (it8.hasNext()) {
                            Party party2 = it8.next();
                            Iterable ids2 = ticketDetailData.getRelationships().getParties().getData();
                            if (!(ids2 instanceof Collection) || !((Collection) ids2).isEmpty()) {
                                Iterator it9 = ids2.iterator();
                                while (it9.hasNext()) {
                                    if (Intrinsics.areEqual(((PartialResourceData) it9.next()).getId(), String.valueOf(party2.getId()))) {
                                        arrayList6.add(party2);
                                        break;
                                    }
                                }
                            }
                        }
                        ticket = Ticket.Companion.create(intValue, ticketDetailData.getAttributes(), ticketType2, new ArrayList(arrayList6));
                    }
                }
                TicketDetail ticketDetail = null;
                // The included entries become the ticket's extra list only once a ticket exists.
                if (ticket != null) {
                    List list8 = (List) apiResource5.getIncluded();
                    List includedList = Ticket.Companion.createIncludedList(list8 == null ? EmptyList.INSTANCE : list8);
                    ticketDetail = new TicketDetail(ticket, new ArrayList(includedList));
                }
                ticketDetailFragment.ticketGroup = ticketDetail;
                ticketDetailFragment.renderItems();
                return;
            }
            // Builds the orders and the reservations from one response. Only included entries that
            // are ReservationData become reservations, and each is built with the whole included
            // list passed in.
            case 21: {
                TicketReservationOrdersFragment ticketReservationOrdersFragment = (TicketReservationOrdersFragment) this.target;
                APIResource apiResource6 = (APIResource) obj;
                List<ReservationOrder> reservationOrders = ReservationOrder.Companion.listFromResource(apiResource6);
                List iterable3 = (List) apiResource6.getIncluded();
                if (iterable3 == null) {
                    iterable3 = EmptyList.INSTANCE;
                }
                ArrayList<Reservation> arrayList12 = new ArrayList<>();
                for (ReservationIncludedData includedData : (List<ReservationIncludedData>) iterable3) {
                    Reservation fromData;
                    if (includedData instanceof ReservationData) {
                        fromData = Reservation.Companion.fromData((ReservationData) includedData, iterable3);
                    } else {
                        fromData = null;
                    }
                    if (fromData != null) {
                        arrayList12.add(fromData);
                    }
                }
                // The loaded flag is set before populate, so the fragment sees it as true while
                // rendering.
                ticketReservationOrdersFragment.reservationsLoaded = true;
                ticketReservationOrdersFragment.populate(reservationOrders, arrayList12);
                return;
            }
            // If the registration can't be parsed, only the dialog is dismissed. Otherwise the
            // Store gets AuthTicketRegistration, and a parent FragmentDisplayer, if there is one,
            // shows RegistrationInfoFragment.
            case 22: {
                ConfirmationFragment confirmationFragment = (ConfirmationFragment) this.target;
                APIResource apiResource7 = (APIResource) obj;
                android.app.Dialog dialog4 = confirmationFragment.getCurrentDialog();
                if (dialog4 != null) {
                    dialog4.dismiss();
                }
                TicketRegistration fromData2 = TicketRegistration.Companion.fromData((APIResourceData) apiResource7.getData());
                if (fromData2 != null) {
                    Store store4 = AppHelpers.getActivityHost(confirmationFragment);
                    if (store4 != null) {
                        store4.dispatch(new Action.Reservation(new ReservationAction.AuthTicketRegistration(fromData2)));
                    }
                    FragmentDisplayer fragmentDisplayer = null;
                    Fragment parentFragment3 = confirmationFragment.getParentFragment();
                    if (parentFragment3 instanceof FragmentDisplayer) {
                        fragmentDisplayer = (FragmentDisplayer) parentFragment3;
                    }
                    if (fragmentDisplayer != null) {
                        fragmentDisplayer.showFragment(new RegistrationInfoFragment(), "ticket_registration_tickets");
                    }
                }
                return;
            }
            case 23: {
                TicketRegistrationFragment ticketRegistrationFragment = (TicketRegistrationFragment) this.target;
                APIResource apiResource8 = (APIResource) obj;
                android.app.Dialog dialog5 = ticketRegistrationFragment.getCurrentDialog();
                if (dialog5 != null) {
                    dialog5.dismiss();
                }
                TicketRegistration fromData3 = TicketRegistration.Companion.fromData((APIResourceData) apiResource8.getData());
                if (fromData3 != null) {
                    FragmentDisplayer fragmentDisplayer = null;
                    // Branches on the enum's declaration order. Ordinal 0 authorizes the
                    // registration and shows the info screen; ordinal 1 stores it as new and moves
                    // to ConfirmationFragment under "auth_registration". Other ordinals only
                    // dismiss the dialog, and reordering the enum constants would swap these
                    // paths.
                    int ordinal = ticketRegistrationFragment.registrationType.ordinal();
                    if (ordinal == 0) {
                        Store store5 = AppHelpers.getActivityHost(ticketRegistrationFragment);
                        if (store5 != null) {
                            store5.dispatch(new Action.Reservation(new ReservationAction.AuthTicketRegistration(fromData3)));
                        }
                        Fragment parentFragment4 = ticketRegistrationFragment.getParentFragment();
                        if (parentFragment4 instanceof FragmentDisplayer) {
                            fragmentDisplayer = (FragmentDisplayer) parentFragment4;
                        }
                        if (fragmentDisplayer != null) {
                            fragmentDisplayer.showFragment(new RegistrationInfoFragment(), "ticket_registration_tickets");
                        }
                    } else if (ordinal == 1) {
                        Store store6 = AppHelpers.getActivityHost(ticketRegistrationFragment);
                        if (store6 != null) {
                            store6.dispatch(new Action.Reservation(new ReservationAction.NewTicketRegistration(fromData3)));
                        }
                        Fragment parentFragment5 = ticketRegistrationFragment.getParentFragment();
                        if (parentFragment5 instanceof FragmentDisplayer) {
                            fragmentDisplayer = (FragmentDisplayer) parentFragment5;
                        }
                        if (fragmentDisplayer != null) {
                            fragmentDisplayer.showFragment(new ConfirmationFragment(), "auth_registration");
                        }
                    }
                }
                return;
            }
            // The incoming value is ignored; only the fragment's subject is touched.
            case 24: {
                SlotFragment slotFragment = (SlotFragment) this.target;
                // Re-emit the current value so observers refresh after an error.
                slotFragment.getSubject().z(slotFragment.getSubject().u());
                return;
            }
            // Error handler for the artist detail load: logs the throwable and stops the refresh
            // spinner. If the layout was never assigned, Kotlin's uninitialized-property exception
            // is thrown; throw null is never reached because that call always throws.
            case 25: {
                UserDetailFragment userDetailFragment = (UserDetailFragment) this.target;
                Throwable th2 = (Throwable) obj;
                Logger.e(Intrinsics.stringPlus("Failed to fetch artist detail ", th2));
                SwipeRefreshLayout swipeRefreshLayout = userDetailFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                throw null;
            }
            // After a profile save, pushes the returned display name, status, image and identities
            // into the Store. A missing image attribute becomes a null Image, and reloadUser runs
            // even without a Store.
            case 26: {
                UserEditFragment userEditFragment = (UserEditFragment) this.target;
                APIResource apiResource9 = (APIResource) obj;
                android.app.Dialog dialog6 = userEditFragment.getCurrentDialog();
                if (dialog6 != null) {
                    dialog6.dismiss();
                }
                UserAttributes userAttributes = (UserAttributes) ((APIResourceData) apiResource9.getData()).getAttributes();
                Store store7 = AppHelpers.getActivityHost(userEditFragment);
                if (store7 != null) {
                    String str7 = userAttributes.getDisplayName();
                    String str8 = userAttributes.getStatusText();
                    ImageAttribute imageAttribute = userAttributes.getImage();
                    Image image = imageAttribute != null ? new Image(imageAttribute) : null;
                    List<Identity> list9 = userAttributes.getIdentities();
                    store7.dispatch(new Action.UpdatedUserProfile(str7, str8, image, list9));
                }
                userEditFragment.reloadUser();
                return;
            }
            case 27: {
                TwitterTokenRefresh twitterTokenRefresh = (TwitterTokenRefresh) this.target;
                Boolean bool5 = (Boolean) obj;
                // Only a true input starts invalidation, and the refresh object's force flag goes
                // into the parameters.
                if (bool5.booleanValue()) {
                    boolean z2 = twitterTokenRefresh.force;
                    ApiClient apiClient = null;
                    // The ApiClient comes from the Store held in TicketCallbackHolder; if that
                    // store or its state is missing, no request is made.
                    Store store8 = TicketCallbackHolder.store;
                    if (store8 != null) {
                        AppState appState3 = (AppState) store8.state;
                        if (appState3 != null) {
                            apiClient = appState3.api;
                        }
                    }
                    if (apiClient != null) {
                        // The new subscription replaces the reference held in
                        // TicketCallbackHolder.subscription. Results go to
                        // ResultCallbacks.DEFAULT_C and errors to
                        // QuestionnaireCallbacks.LOG_ERROR.
                        TicketCallbackHolder.subscription = BindingInflater.toSingle(apiClient.getTwitterTokenApi().invalidate(new TwitterInvalidateTokenParams(z2)))
                                .subscribe(ResultCallbacks.DEFAULT_C, QuestionnaireCallbacks.LOG_ERROR);
                    }
                }
                return;
            }
            // Shows the throwable through DialogPresenter's default error display, passing null
            // for the argument between the context and the error.
            default: {
                AuthorizedFragment authorizedFragment = (AuthorizedFragment) this.target;
                Throwable th3 = (Throwable) obj;
                Context requireContext2 = authorizedFragment.requireContext();
                DialogPresenter.DefaultImpls.showError(authorizedFragment, requireContext2, null, th3);
                return;
            }
        }
    }

    /**
     * Serves classId 1. Picasso loads the image URL into a SpotImageTarget holding the emitter and
     * the URL, so Picasso's callbacks on that target are what feed the Observable.
     */
    @Override
    public void subscribe(ObservableEmitter<Bitmap> emitter) {
        Image image = (Image) this.target;
        Picasso.get().load(image.getUrl()).into(new SpotImageTarget(emitter, image.getUrl()));
    }

    /**
     * Serves classId 10. Refreshes the state, city and first address line fields from the current
     * result, then recomputes the next button's state.
     */
    @Override
    public void run() {
        QuestionnairePersonalInfoFragment questionnairePersonalInfoFragment = (QuestionnairePersonalInfoFragment) this.target;
        // Flattens every section's items into one list so each item is checked once.
        Iterable<QuestionnaireItemSection> iterable = questionnairePersonalInfoFragment.sections;
        ArrayList arrayList = new ArrayList();
        for (QuestionnaireItemSection questionnaireItemSection : iterable) {
            CollectionsKt.addAll(arrayList, questionnaireItemSection.getItems());
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            QuestionnaireItem questionnaireItem = (QuestionnaireItem) it.next();
            String str = questionnaireItem.getName();
            // Only these three address fields are rewritten; other items keep their text.
            if (Intrinsics.areEqual(str, "address_state") || Intrinsics.areEqual(str, "address_city") || Intrinsics.areEqual(str, "address_line1")) {
                ItemPosition findPositionOf = questionnairePersonalInfoFragment.findPositionOf(questionnaireItem);
                if (findPositionOf != null) {
                    TextView findValueTextView = questionnairePersonalInfoFragment.findValueTextView(findPositionOf);
                    if (findValueTextView != null) {
                        QuestionnaireResult questionnaireResult = questionnairePersonalInfoFragment.result;
                        String value = null;
                        if (questionnaireResult != null) {
                            QuestionnaireAnswer answer = questionnaireResult.getAnswer(str);
                            if (answer != null) {
                                value = answer.getValue();
                            }
                        }
                        // A missing result or answer passes null, which leaves the field empty.
                        findValueTextView.setText(value);
                    }
                }
            }
        }
        // Runs after the fields are updated so the button reflects their new values.
        questionnairePersonalInfoFragment.updateNextButtonState();
    }

    /**
     * Each constructor pairs one target type with one classId, and the case run later depends only
     * on that id, so a new callback needs both a new id and a matching case.
     */
    public CallbackDispatcher(QuestionnaireFragment questionnaireFragment) {
        this.classId = 9;
        this.target = questionnaireFragment;
    }

    public CallbackDispatcher(Fragment fragment) {
        this.classId = 19;
        this.target = fragment;
    }

    /**
     * Apple Music variant, case 5. The Spotify variant takes the same target type and is told
     * apart by the extra marker argument.
     */
    public CallbackDispatcher(androidx.fragment.app.h0_2 playlistSyncer) {
        this.classId = 5;
        this.target = playlistSyncer;
    }

    // The marker only tells this constructor apart from the one above.
    public CallbackDispatcher(androidx.fragment.app.h0_2 playlistSyncer, ConstructorMarker marker) {
        this.classId = 7;
        this.target = playlistSyncer;
    }

    /**
     * Served by run rather than by a switch case.
     */
    public CallbackDispatcher(QuestionnairePersonalInfoFragment questionnairePersonalInfoFragment) {
        this.classId = 10;
        this.target = questionnairePersonalInfoFragment;
    }

    public CallbackDispatcher(APIResource resource) {
        this.classId = 18;
        this.target = resource;
    }

    public CallbackDispatcher(APIResourceData data) {
        this.classId = 17;
        this.target = data;
    }

    /**
     * Used by case 5 for each chunk, so every add-tracks response maps to this playlist.
     */
    public CallbackDispatcher(AppleMusicLibraryPlaylist playlist) {
        this.classId = 6;
        this.target = playlist;
    }

    public CallbackDispatcher(GroundOverlay groundOverlay) {
        this.classId = 0;
        this.target = groundOverlay;
    }

    /**
     * Served by subscribe rather than by a switch case.
     */
    public CallbackDispatcher(Image image) {
        this.classId = 1;
        this.target = image;
    }

    public CallbackDispatcher(QuestionnaireAnswer answer) {
        this.classId = 16;
        this.target = answer;
    }

    public CallbackDispatcher(ReservationDatesFragment reservationDatesFragment) {
        this.classId = 11;
        this.target = reservationDatesFragment;
    }

    /**
     * Served by onFragmentResult; accept and apply have no case for this id.
     */
    public CallbackDispatcher(ReservationFragment reservationFragment) {
        this.classId = 12;
        this.target = reservationFragment;
    }

    public CallbackDispatcher(ReservationDetailDialog reservationDetailDialog) {
        this.classId = 13;
        this.target = reservationDetailDialog;
    }

    public CallbackDispatcher(ReservationOrderFragment reservationOrderFragment) {
        this.classId = 14;
        this.target = reservationOrderFragment;
    }

    /**
     * Case 15 places this list first in the resulting pair.
     */
    public CallbackDispatcher(List results) {
        this.classId = 15;
        this.target = results;
    }

    public CallbackDispatcher(TicketDetailFragment ticketDetailFragment) {
        this.classId = 20;
        this.target = ticketDetailFragment;
    }

    public CallbackDispatcher(TicketReservationOrdersFragment ticketReservationOrdersFragment) {
        this.classId = 21;
        this.target = ticketReservationOrdersFragment;
    }

    public CallbackDispatcher(ConfirmationFragment confirmationFragment) {
        this.classId = 22;
        this.target = confirmationFragment;
    }

    public CallbackDispatcher(TicketRegistrationFragment ticketRegistrationFragment) {
        this.classId = 23;
        this.target = ticketRegistrationFragment;
    }

    public CallbackDispatcher(SlotFragment slotFragment) {
        this.classId = 24;
        this.target = slotFragment;
    }

    public CallbackDispatcher(NewsDetailFragment newsDetailFragment) {
        this.classId = 2;
        this.target = newsDetailFragment;
    }

    public CallbackDispatcher(UserDetailFragment userDetailFragment) {
        this.classId = 25;
        this.target = userDetailFragment;
    }

    public CallbackDispatcher(TwitterTokenRefresh twitterTokenRefresh) {
        this.classId = 27;
        this.target = twitterTokenRefresh;
    }

    public CallbackDispatcher(UserEditFragment userEditFragment) {
        this.classId = 26;
        this.target = userEditFragment;
    }

    public CallbackDispatcher(PartyInvitationFragment partyInvitationFragment) {
        this.classId = 3;
        this.target = partyInvitationFragment;
    }

    public CallbackDispatcher(PassDetailSheet passDetailSheet) {
        this.classId = 4;
        this.target = passDetailSheet;
    }

    /**
     * Has no explicit case, so it reaches accept's default branch.
     */
    public CallbackDispatcher(AuthorizedFragment authorizedFragment) {
        this.classId = 28;
        this.target = authorizedFragment;
    }

    /**
     * Has no explicit case, so it reaches apply's default branch.
     */
    public CallbackDispatcher(LinkHandler.SelectionCallbacks selectionCallbacks) {
        this.classId = 29;
        this.target = selectionCallbacks;
    }

    public CallbackDispatcher(QuestionnaireImageCameraFragment questionnaireImageCameraFragment) {
        this.classId = 8;
        this.target = questionnaireImageCameraFragment;
    }
}
