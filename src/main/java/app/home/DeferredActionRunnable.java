/*
 * Bundles many small deferred actions into one Runnable. Each constructor stores its target object
 * and a fixed kind number. run switches on that number, casts the target back to the type that
 * constructor took and calls one method on it. Several kinds deliver a deep link a screen is
 * holding and then clear it. Others rebuild or refresh a list, while the rest show a dialog,
 * accept a dialog, toggle a control, schedule an update or step an image slideshow. The runnable
 * holds nothing beyond the kind and target pair, so running it again repeats the action.
 */
package app.home;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ticketpicker.AcceptanceDialog;
import app.lineup.LineupFragment;
import app.useredit.UserEditFragment;
import com.solbevia.fespli.model.DeepLink;
import com.solbevia.fespli.service.UpdaterService;
import android.widget.Checkable;
import dialogs.DescriptionDialog;
import app.parcel.AppHelpers;
import app.ui.ImageViewExtKt;
import app.map.MapFragment;
import merch.MerchDetailFragment;
import mypage.MyPageFragment;
import noticeboard.NoticeBoardFragment;
import app.ticket.PartyDetailFragment;
import app.ticket.PartyInvitationFragment;
import passview.AnimatedPassView;
import passview.AnimationTimerTask;
import questionnaire.image.QuestionnaireImageCameraFragment;
import app.reservation.ReservationDatesFragment;
import app.reservation.ReservationFragment;
import app.pass.view.PassDetailSheet;
import app.sideeffects.ResourceStore;
import app.sideeffects.ResourceStore.Companion.Constants;
import kotlin.jvm.internal.Intrinsics;
import reservation.order.batch.ReservationSpaceFragment;
import app.ticket.adapter.TicketDetailFragment;
import app.ticket.adapter.TicketReservationOrdersFragment;
import app.ticket.transfer.TicketTransferFragment;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Set only by the constructors, one distinct value from 0 to 21 per parameter type. run relies
     * on this pairing so the cast on target matches the object stored.
     */
    public final int kind;
    /**
     * Typed as Object so one field can hold any of the targets. kind decides which cast run
     * applies.
     */
    public final Object target;

    /**
     * Kind 0 delivers the home screen's pending deep link. Kinds 1, 3 and 11 do the same for their
     * fragments.
     */
    public DeferredActionRunnable(HomeFragment homeFragment) {
        this.kind = 0;
        this.target = homeFragment;
    }

    public DeferredActionRunnable(LineupFragment pendingLinkFragment) {
        this.kind = 1;
        this.target = pendingLinkFragment;
    }

    /**
     * Kind 2 rebuilds the user edit items and redraws the list.
     */
    public DeferredActionRunnable(UserEditFragment recyclerFragment) {
        this.kind = 2;
        this.target = recyclerFragment;
    }

    public DeferredActionRunnable(MapFragment mapFragment) {
        this.kind = 3;
        this.target = mapFragment;
    }

    public DeferredActionRunnable(MerchDetailFragment merchDetailFragment) {
        this.kind = 4;
        this.target = merchDetailFragment;
    }

    public DeferredActionRunnable(MyPageFragment myPageFragment) {
        this.kind = 5;
        this.target = myPageFragment;
    }

    public DeferredActionRunnable(NoticeBoardFragment noticeBoardFragment) {
        this.kind = 6;
        this.target = noticeBoardFragment;
    }

    public DeferredActionRunnable(PartyDetailFragment partyDetailFragment) {
        this.kind = 7;
        this.target = partyDetailFragment;
    }

    public DeferredActionRunnable(PartyInvitationFragment partyInvitationFragment) {
        this.kind = 8;
        this.target = partyInvitationFragment;
    }

    public DeferredActionRunnable(QuestionnaireImageCameraFragment questionnaireImageCameraFragment) {
        this.kind = 9;
        this.target = questionnaireImageCameraFragment;
    }

    /**
     * Kind 10 is the only kind handled in the outer else branch of run.
     */
    public DeferredActionRunnable(ReservationDatesFragment reservationDatesFragment) {
        this.kind = 10;
        this.target = reservationDatesFragment;
    }

    public DeferredActionRunnable(ReservationFragment reservationFragment) {
        this.kind = 11;
        this.target = reservationFragment;
    }

    /**
     * Kind 12 takes a PassDetailSheet; run calls its refreshItems.
     */
    public DeferredActionRunnable(PassDetailSheet reservationOrderFragment) {
        this.kind = 12;
        this.target = reservationOrderFragment;
    }

    public DeferredActionRunnable(ReservationSpaceFragment reservationSpaceFragment) {
        this.kind = 13;
        this.target = reservationSpaceFragment;
    }

    /**
     * Kind 14 refreshes the resource store.
     */
    public DeferredActionRunnable(ResourceStore resourceStore) {
        this.kind = 14;
        this.target = resourceStore;
    }

    /**
     * Kind 15 asks the updater service to schedule an update.
     */
    public DeferredActionRunnable(UpdaterService updaterService) {
        this.kind = 15;
        this.target = updaterService;
    }

    public DeferredActionRunnable(TicketDetailFragment ticketDetailFragment) {
        this.kind = 16;
        this.target = ticketDetailFragment;
    }

    public DeferredActionRunnable(TicketReservationOrdersFragment ticketReservationOrdersFragment) {
        this.kind = 17;
        this.target = ticketReservationOrdersFragment;
    }

    public DeferredActionRunnable(AcceptanceDialog acceptanceDialog) {
        this.kind = 18;
        this.target = acceptanceDialog;
    }

    public DeferredActionRunnable(TicketTransferFragment ticketTransferFragment) {
        this.kind = 19;
        this.target = ticketTransferFragment;
    }

    /**
     * Kind 20 accepts any Checkable; run only calls toggle on it.
     */
    public DeferredActionRunnable(Checkable actionBarButtonToggleGroup) {
        this.kind = 20;
        this.target = actionBarButtonToggleGroup;
    }

    /**
     * Kind 21 advances the pass view's slideshow by one image per run.
     */
    public DeferredActionRunnable(AnimatedPassView animatedPassView) {
        this.kind = 21;
        this.target = animatedPassView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        // Kind 10 goes to the final else branch, kinds 13 and 21 to their own branches, and all
        // others to the switch. Every kind a constructor sets reaches exactly one of these paths.
        if (kind != 10) {
            if (kind == 13) {
                ReservationSpaceFragment reservationSpaceFragment = (ReservationSpaceFragment) this.target;
                ReservationSpaceFragment.Companion spaceCompanion = ReservationSpaceFragment.Companion;
                // checkNotNullParameter throws when the constructor received null, so each branch
                // fails before touching its target.
                Intrinsics.checkNotNullParameter(reservationSpaceFragment, "this$0");
                // The description dialog is shown only while instanceStateSaved is false. Once
                // state has been saved, no dialog is added to the child fragment manager and the
                // run does nothing.
                if (!reservationSpaceFragment.instanceStateSaved) {
                    DescriptionDialog descriptionDialog = new DescriptionDialog();
                    String preference = AppHelpers.getPreference(reservationSpaceFragment, "reservation_space_description_title");
                    // Title, message and button label all come from preference keys. The fourth
                    // argument is passed as null.
                    descriptionDialog.setContent(preference, AppHelpers.getPreference(reservationSpaceFragment, "reservation_space_description_message"), AppHelpers.getPreference(reservationSpaceFragment, "ok_button"), null);
                    // "DESCRIPTION" is the tag under which the dialog is added.
                    descriptionDialog.show(reservationSpaceFragment.getChildFragmentManager(), "DESCRIPTION");
                }
            } else if (kind == 21) {
                AnimatedPassView animatedPassView = (AnimatedPassView) this.target;
                Intrinsics.checkNotNullParameter(animatedPassView, "this$0");
                // Advance to the next image, wrapping around at the end
                int size = (animatedPassView.index + 1) % animatedPassView.images.size();
                // The new index is stored before loading, so the next run continues from the image
                // now shown.
                animatedPassView.index = size;
                // Loads the chosen image into the pass view's ImageView, with CENTER_CROP passed
                // for both scale-type arguments.
                ImageViewExtKt.setImage(animatedPassView.imageView, animatedPassView.images.get(size), null, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, false, null);
            } else {
                switch (kind) {
                    case 0:
                        HomeFragment homeFragment = (HomeFragment) this.target;
                        HomeFragment.Companion homeCompanion = HomeFragment.Companion;
                        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                        // If a link is pending, it is shown first and then set to null, so a later
                        // run does not show it again. A null link makes the run a no-op.
                        DeepLink deepLink = homeFragment.pendingLink;
                        if (deepLink != null) {
                            homeFragment.showLink(deepLink);
                            homeFragment.pendingLink = null;
                            return;
                        }
                        return;
                    case 1:
                        LineupFragment pendingLinkFragment = (LineupFragment) this.target;
                        Intrinsics.checkNotNullParameter(pendingLinkFragment, "this$0");
                        DeepLink pendingDeepLink = pendingLinkFragment.pendingLink;
                        if (pendingDeepLink != null) {
                            pendingLinkFragment.showLink(pendingDeepLink);
                            pendingLinkFragment.pendingLink = null;
                            return;
                        }
                        return;
                    case 2:
                        UserEditFragment recyclerFragment = (UserEditFragment) this.target;
                        UserEditFragment.Companion recyclerCompanion = UserEditFragment.Companion;
                        Intrinsics.checkNotNullParameter(recyclerFragment, "this$0");
                        // The item list is rebuilt before the adapter is notified, so the redraw
                        // reads the new data. notifyDataSetChanged rebinds every visible row.
                        recyclerFragment.refreshItems();
                        RecyclerView recyclerView = recyclerFragment.recyclerView;
                        // A null recyclerView means the property was never set, and the code
                        // throws UninitializedPropertyAccessException naming "recyclerView". A
                        // view that has no adapter just skips the notify.
                        if (recyclerView != null) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    case 3:
                        MapFragment mapFragment = (MapFragment) this.target;
                        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
                        // Same consume-once handling of the pending link as kind 0, on the map
                        // screen.
                        DeepLink mapDeepLink = mapFragment.pendingLink;
                        if (mapDeepLink != null) {
                            mapFragment.showLink(mapDeepLink);
                            mapFragment.pendingLink = null;
                            return;
                        }
                        return;
                    case 4:
                        MerchDetailFragment merchDetailFragment = (MerchDetailFragment) this.target;
                        MerchDetailFragment.Companion merchCompanion = MerchDetailFragment.Companion;
                        Intrinsics.checkNotNullParameter(merchDetailFragment, "this$0");
                        // Opens the cart from the merch detail screen when run.
                        merchDetailFragment.openCart();
                        return;
                    case 5:
                        MyPageFragment myPageFragment = (MyPageFragment) this.target;
                        MyPageFragment.Companion myPageCompanion = MyPageFragment.Companion;
                        Intrinsics.checkNotNullParameter(myPageFragment, "this$0");
                        // Rebuilds the my-page adapter items from current data.
                        myPageFragment.rebuildAdapterItems();
                        return;
                    case 6:
                        NoticeBoardFragment noticeBoardFragment = (NoticeBoardFragment) this.target;
                        Intrinsics.checkNotNullParameter(noticeBoardFragment, "this$0");
                        // Reloads the notice board contents.
                        noticeBoardFragment.reload();
                        return;
                    case 7:
                        PartyDetailFragment partyDetailFragment = (PartyDetailFragment) this.target;
                        Intrinsics.checkNotNullParameter(partyDetailFragment, "this$0");
                        // Binds the party's ticket list.
                        partyDetailFragment.bindTicketList();
                        return;
                    case 8:
                        PartyInvitationFragment partyInvitationFragment = (PartyInvitationFragment) this.target;
                        PartyInvitationFragment.Companion partyInvitationCompanion = PartyInvitationFragment.Companion;
                        Intrinsics.checkNotNullParameter(partyInvitationFragment, "this$0");
                        // Sets up the invitation list on the party invitation screen.
                        partyInvitationFragment.setupList();
                        return;
                    case 9:
                        QuestionnaireImageCameraFragment questionnaireImageCameraFragment = (QuestionnaireImageCameraFragment) this.target;
                        Intrinsics.checkNotNullParameter(questionnaireImageCameraFragment, "this$0");
                        // View.getDisplay returns null while the preview view is not attached to a
                        // window, so this needs the view attached. It stores the id of the display
                        // showing the preview.
                        questionnaireImageCameraFragment.displayId = questionnaireImageCameraFragment.getPreviewView().getDisplay().getDisplayId();
                        return;
                    case 11:
                        ReservationFragment reservationFragment = (ReservationFragment) this.target;
                        ReservationFragment.Companion reservationCompanion = ReservationFragment.Companion;
                        Intrinsics.checkNotNullParameter(reservationFragment, "this$0");
                        // Same consume-once handling of the pending link as kind 0, on the
                        // reservation screen.
                        DeepLink reservationDeepLink = reservationFragment.pendingLink;
                        if (reservationDeepLink != null) {
                            reservationFragment.showLink(reservationDeepLink);
                            reservationFragment.pendingLink = null;
                            return;
                        }
                        return;
                    case 12:
                        PassDetailSheet reservationOrderFragment = (PassDetailSheet) this.target;
                        PassDetailSheet.Companion reservationOrderCompanion = PassDetailSheet.Companion;
                        Intrinsics.checkNotNullParameter(reservationOrderFragment, "this$0");
                        // Rebuilds the pass detail sheet's items.
                        reservationOrderFragment.refreshItems();
                        return;
                    case 14:
                        ResourceStore resourceStore = (ResourceStore) this.target;
                        int constantsInit = Constants.classInit;
                        Intrinsics.checkNotNullParameter(resourceStore, "this$0");
                        resourceStore.refresh();
                        return;
                    case 15:
                        UpdaterService updaterService = (UpdaterService) this.target;
                        Intrinsics.checkNotNullParameter(updaterService, "this$0");
                        // Passes false to scheduleUpdate; what that flag selects is decided inside
                        // UpdaterService.
                        updaterService.scheduleUpdate(false);
                        return;
                    case 16:
                        TicketDetailFragment ticketDetailFragment = (TicketDetailFragment) this.target;
                        TicketDetailFragment.Companion ticketDetailCompanion = TicketDetailFragment.Companion;
                        Intrinsics.checkNotNullParameter(ticketDetailFragment, "this$0");
                        ticketDetailFragment.renderItems();
                        return;
                    case 17:
                        TicketReservationOrdersFragment ticketReservationOrdersFragment = (TicketReservationOrdersFragment) this.target;
                        TicketReservationOrdersFragment.Companion ordersCompanion = TicketReservationOrdersFragment.Companion;
                        Intrinsics.checkNotNullParameter(ticketReservationOrdersFragment, "this$0");
                        // One shared immutable empty list is passed for both arguments, so both
                        // lists are bound empty. Collections.emptyList throws on any attempt to
                        // change it.
                        java.util.List empty = java.util.Collections.emptyList();
                        ticketReservationOrdersFragment.bindLists(empty, empty);
                        return;
                    case 18:
                        AcceptanceDialog acceptanceDialog = (AcceptanceDialog) this.target;
                        AcceptanceDialog.Companion acceptanceCompanion = AcceptanceDialog.Companion;
                        Intrinsics.checkNotNullParameter(acceptanceDialog, "this$0");
                        // Accepts the dialog when the runnable runs.
                        acceptanceDialog.accept();
                        return;
                    case 19:
                        TicketTransferFragment ticketTransferFragment = (TicketTransferFragment) this.target;
                        TicketTransferFragment.Companion transferCompanion = TicketTransferFragment.Companion;
                        Intrinsics.checkNotNullParameter(ticketTransferFragment, "this$0");
                        // Sets up the transfer screen's RecyclerView.
                        ticketTransferFragment.setupRecyclerView();
                        return;
                    case 20:
                        Checkable actionBarButtonToggleGroup = (Checkable) this.target;
                        Intrinsics.checkNotNullParameter(actionBarButtonToggleGroup, "this$0");
                        // Flips the checked state, so two runs restore the starting state.
                        actionBarButtonToggleGroup.toggle();
                        return;
                }
            }
        } else {
            ReservationDatesFragment reservationDatesFragment = (ReservationDatesFragment) this.target;
            ReservationDatesFragment.Companion datesCompanion = ReservationDatesFragment.Companion;
            Intrinsics.checkNotNullParameter(reservationDatesFragment, "this$0");
            // Refreshes the reservation dates list through updateItems.
            reservationDatesFragment.updateItems();
        }
    }
}
