/*
 * Holds a case number and four untyped slots, and serves as one of several callbacks chosen by
 * that number. apply_2 always treats the slots as the profile update of case 3, turning an
 * uploaded image id into the arguments for the user update call. b handles a reservation
 * confirmation for case 2 or, for any other index, the response to a user verification. d handles
 * camera capture setup: case 0 opens a capture session under its lock, and any other index queues
 * a capture request. Which slot holds which value differs between constructors, so each branch
 * must read back the layout its constructor wrote.
 */
package u;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.widget.Toast;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.fragment.app.Fragment;

import com.solbevia.fespli.api.APIResource;
import com.solbevia.fespli.api.UserProfileUpdateParams;
import com.solbevia.fespli.model.ReservationBatch;
import com.solbevia.fespli.model.ReservationOrderable;
import com.solbevia.fespli.model.User;
import com.solbevia.fespli.model.UserVerificationType;

import java.util.List;
import java.util.Objects;

import app.account.UserAccountFragment;
import common.ContextHelpers;
import app.parcel.AppHelpers;
import network.ApiClient;
import app.festival.ReservationOrderBatch;
import app.action.Action;
import repository.UserRepository;
import reservation.OrderableBottomSheet;
import reservation.ReservationOrderablePresenter;
import state.store.Store;
import app.verification.VerificationConfirmFragment;

public final class k1_2 implements w2.b_2.c_2, qg.d_2, qg.e_2 {
    public final int caseIndex;
    public final Object owner;
    public final Object holder;
    public final Object extra;
    public final Object payload;

    @Override
    public Object apply_2(Object o) {
        // apply_2 reads the slots without checking caseIndex. It uses the case 3 layout: owner is
        // the display name, extra the status text, holder the repository and payload the user id.
        String displayName = (String) owner;
        String statusText = (String) extra;
        UserRepository repository = (UserRepository) holder;
        String id = (String) payload;
        String signedBlobId = (String) o;
        // An empty blob id means no new image was uploaded.
        if (signedBlobId.length() == 0) {
            signedBlobId = null;
        }
        UserProfileUpdateParams params = new UserProfileUpdateParams(displayName, statusText, signedBlobId);
        // The result of updateUser is returned unchanged. The image entry is passed only when a
        // blob id remains, so an empty id sends just display_name and status_text.
        return ((ApiClient) repository.client).service
                .updateUser(id,
                signedBlobId == null ? ih.c0_2.J(new hh.g_2<>("display_name", displayName), new hh.g_2<>("status_text", statusText))
                : ih.c0_2.J(new hh.g_2<>("display_name", displayName), new hh.g_2<>("status_text", statusText), new hh.g_2<>("image", signedBlobId)));
    }

    @Override
    public void b(Object o) {
        switch (caseIndex) {
            case 2:
                {
                    ReservationOrderablePresenter presenter = (ReservationOrderablePresenter) owner;
                    ReservationOrderable orderable = (ReservationOrderable) extra;
                    hh.g_2 batchAndCount = (hh.g_2) holder;
                    com.google.android.material.bottomsheet.b_2 sheet = (OrderableBottomSheet) payload;
                    // o is unboxed, so it must be a non-null Boolean. False does nothing: the
                    // batch, presenter and sheet stay as they were.
                    Boolean confirmed = (Boolean) o;
                    if (confirmed) {
                        // Without an order batch the selection is dropped, but refresh and V2
                        // still run. The pair's c is the batch and d the count, read through
                        // Number so any boxed numeric type is accepted.
                        ReservationOrderBatch orderBatch = presenter.orderBatch;
                        if (orderBatch != null) {
                            orderBatch.add(orderable, (ReservationBatch) batchAndCount.c, ((Number) batchAndCount.d).intValue());
                        }
                        presenter.refresh();
                        sheet.V2();
                    }
                    return;
                }
            default:
                {
                    VerificationConfirmFragment fragment = (VerificationConfirmFragment) owner;
                    UserVerificationType type = (UserVerificationType) extra;
                    Context context = (Context) holder;
                    String typeName = (String) payload;
                    APIResource resource = (APIResource) o;
                    // The default branch covers caseIndex 4 and any index other than 2. The
                    // loading dialog is dismissed first, if one exists, whatever the verification
                    // type.
                    h.o_2 loadingDialog = fragment.loadingDialog;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    User user = new User(resource);
                    // The ordinal picks the action: 0 dispatches Registered, 1 SignedIn and 2
                    // ModifyUser. Any other ordinal dispatches nothing, but the toast and cleanup
                    // below still run. A fragment with no activity host also skips the dispatch.
                    int ordinal = type.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                Store store = AppHelpers.getActivityHost(fragment);
                                if (store != null) {
                                    store.dispatch(new Action.ModifyUser(user));
                                }
                            }
                        } else {
                            Store store = AppHelpers.getActivityHost(fragment);
                            if (store != null) {
                                store.dispatch(new Action.SignedIn(user));
                            }
                        }
                    } else {
                        Store store = AppHelpers.getActivityHost(fragment);
                        if (store != null) {
                            store.dispatch(new Action.Registered(user));
                        }
                    }
                    // The message is looked up by a resource name built from typeName; a typeName
                    // of email, for example, gives user_email_verification_complete.
                    Toast.makeText(context, ContextHelpers.getStringByName(context, "user_" + typeName + "_verification_complete"), 0).show();
                    Fragment parentFragment = fragment.getParentFragment();
                    UserAccountFragment accountFragment;
                    // Child fragments are cleared only when the parent is a UserAccountFragment;
                    // with any other parent, or none, they are left alone.
                    if (parentFragment instanceof UserAccountFragment) {
                        accountFragment = (UserAccountFragment) parentFragment;
                    } else {
                        accountFragment = null;
                    }
                    if (accountFragment != null) {
                        AppHelpers.clearChildFragments(accountFragment);
                    }
                    return;
                }
        }
    }

    @Override
    public Object d(w2.b_2.a_2 completer) throws CameraAccessException, DeferrableSurface.SurfaceClosedException {
        switch (caseIndex) {
            case 0:
                {
                    l1_2 session = (l1_2) owner;
                    List sessionConfigs = (List) extra;
                    v.i_2 callbacks = (v.i_2) holder;
                    w.g_2 sessionConfig = (w.g_2) payload;
                    // In case 0, the config update, the check on session.i and storing the
                    // completer all run under session.a. They happen as one step for any other
                    // code that locks it.
                    synchronized (session.a) {
                        session.t(sessionConfigs);
                        b2.e_2.l(session.i == null, "The openCaptureSessionCompleter can only set once!");
                        session.i = completer;
                        // callbacks.a receives sessionConfig only after the completer is stored.
                        // The returned string names the session.
                        callbacks.a.a(sessionConfig);
                        return "openCaptureSession[session=" + session + "]";
                    }
                }
            default:
                {
                    a0.l0_2 imageCapture = (a0.l0_2) owner;
                    androidx.camera.core.impl.m_2.a_2 builder = (androidx.camera.core.impl.m_2.a_2) holder;
                    List captureConfigs = (List) extra;
                    androidx.camera.core.impl.n_2 stage = (androidx.camera.core.impl.n_2) payload;
                    // The default branch handles case 1. requireNonNull stops a null imageCapture
                    // before the builder changes. The builder then gets a new a0.p0_2 holding
                    // imageCapture and the completer, and its d() result is appended to
                    // captureConfigs, so the caller's list grows by one.
                    Objects.requireNonNull(imageCapture);
                    builder.b(new a0.p0_2(imageCapture, completer));
                    captureConfigs.add(builder.d());
                    // The returned text embeds the stage id; an id of 3 gives
                    // issueTakePicture[stage=3].
                    return "issueTakePicture[stage=" + stage.getId() + "]";
                }
        }
    }

    public k1_2(a0.l0_2 imageCapture, androidx.camera.core.impl.m_2.a_2 builder, List captureConfigs, androidx.camera.core.impl.n_2 stage) {
        caseIndex = 1;
        owner = imageCapture;
        holder = builder;
        extra = captureConfigs;
        payload = stage;
    }

    /**
     * Slots are filled out of parameter order here: orderable goes to extra and batchAndCount to
     * holder, which is where the case 2 branch of b reads them.
     */
    public k1_2(ReservationOrderablePresenter presenter, ReservationOrderable orderable, hh.g_2 batchAndCount, OrderableBottomSheet sheet) {
        caseIndex = 2;
        owner = presenter;
        extra = orderable;
        holder = batchAndCount;
        payload = sheet;
    }

    /**
     * Status text goes to extra and the repository to holder, the layout apply_2 reads back.
     */
    public k1_2(String displayName, String statusText, UserRepository repository, String id) {
        caseIndex = 3;
        owner = displayName;
        extra = statusText;
        holder = repository;
        payload = id;
    }

    public k1_2(l1_2 session, List sessionConfigs, v.i_2 callbacks, w.g_2 sessionConfig) {
        caseIndex = 0;
        owner = session;
        extra = sessionConfigs;
        holder = callbacks;
        payload = sessionConfig;
    }

    public k1_2(VerificationConfirmFragment fragment, UserVerificationType type, Context context, String typeName) {
        caseIndex = 4;
        owner = fragment;
        extra = type;
        holder = context;
        payload = typeName;
    }
}
