/*
 * Shows a bottom sheet where the signed-in user edits display name, status text and avatar, and
 * links or unlinks a Twitter identity. refreshItems rebuilds the shared items list from user and
 * avatarBitmap and notifies the adapter, which reports edits back through the UserEditListener
 * callbacks; onTextChanged writes straight into user and enables the save button. Pressing the
 * right button uploads any new JPEG avatar, then updates the profile with the returned signed id,
 * dispatches the saved values to the store and reloads. onViewCreated subscribes render to store
 * events, onDestroyView disposes that subscription and any pending save, and the launchers
 * registered in onAttach are cleared in onDetach.
 */
package app.useredit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sideeffects.TwitterConnectHandler as TwitterAuth
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.solbevia.fespli.api.CreateDirectUploadParams
import com.solbevia.fespli.api.DirectUploadBlob
import com.solbevia.fespli.api.TwitterLoginCallbackAction
import com.solbevia.fespli.api.TwitterRequestTokenParams
import com.solbevia.fespli.model.User
import app.action.Action
import app.action.ViewEvent as AppEvent
import app.action.AppState
import databinding.FragmentUserEditBinding
import app.parcel.activityHost as store
import app.parcel.openUrlIfAttached
import app.parcel.toJpegBytes
import fm.radiocrazy.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.Ref
import app.network.StorageAPI
import com.solbevia.fespli.model.Image
import profile.UserImageUpdater
import app.registration.ui.RegistrationFragment
import signin.SignInDialogFragment
import state.store.Subscription
import tracking.ScreenTracker
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.main.getColorCompat
import app.main.getDividerDrawable
import app.main.getStringByName
import app.main.hideKeyboard
import app.main.resolveStageColor
import app.ui.widgets.SkippableDividerItemDecoration

class UserEditFragment : BottomSheetDialogFragment(), UserEditListener, View.OnClickListener, DialogPresenter {
    /**
     * Dismissed at the start of a successful save's handler.
     */
    override var currentDialog: AlertDialog? = null

    /**
     * Taken from store state; onTextChanged writes edits directly into this object, and reloadUser
     * replaces it with the store's current user.
     */
    var user: User? = null
    /**
     * When non-null it is compressed to JPEG and uploaded on save; null means the save sends no
     * new image.
     */
    var avatarBitmap: Bitmap? = null

    var imagePickerLauncher: ActivityResultLauncher<String>? = null
    var intentLauncher: ActivityResultLauncher<Intent>? = null
    var stateSubscription: Subscription? = null
    var saveDisposable: Disposable? = null

    /**
     * Backing list shared with UserEditAdapter; refreshItems clears and refills it in place so the
     * adapter's reference stays valid.
     */
    val items = ArrayList<UserEditItem>()

    lateinit var recyclerView: RecyclerView
    lateinit var leftButton: AppCompatImageButton
    lateinit var rightButton: MaterialButton


    companion object

    /**
     * Needs recyclerView set, so it can only run after onCreateView has cached the views.
     */
    fun reloadUser() {
        user = store?.state?.user
        refreshItems()
    }

    override fun onTextChanged(editable: Editable, item: UserEditItem.Text) {
        when (item.key) {
            "display_name" -> {
                user?.displayName = editable.toString()
            }
            "status_text" -> {
                user?.statusText = editable.toString()
            }
        }
        // Any text change enables save and switches it from the tertiary colour set in
        // onViewCreated to the primary colour, falling back to the resource colour when the stage
        // colour cannot be resolved.
        requireContext().also {
            rightButton.isEnabled = true
            it.resolveStageColor("colorPrimary")?.let { rightButton.setTextColor(it) }
                    ?: rightButton.setTextColor(ContextCompat.getColor(it, R.color.colorPrimary))
        }
    }

    override fun onEditorAction(textField: TextInputEditText, item: UserEditItem.Text): Boolean {
        // Only status_text consumes the editor action by dropping focus and hiding the keyboard;
        // other keys return false so default handling runs.
        return when (item.key) {
            "status_text" -> {
                textField.clearFocus()
                textField.hideKeyboard()
                true
            }
            else -> false
        }
    }

    override fun onSocialItemClick(item: UserEditItem.SocialItem) {
        val context = requireContext()
        // A linked Twitter identity makes this row unlink after confirmation; otherwise it starts
        // the connect flow.
        if (user?.getTwitterIdentity() != null) {
            // Unlinking the last remaining identity has to be forced
            val forceDelete: Ref.BooleanRef = Ref.BooleanRef()
            // Example: one identity, or null identities counted as 0, gives the force message and
            // forceDelete true; two identities give the normal message and false.
            val message = if ((user?.identities?.size ?: 0) <= 1) {
                forceDelete.element = true
                context.getStringByName("user_edit_unlink_confirm_message_force")
            } else {
                context.getStringByName("user_edit_unlink_confirm_message")
            }
            // Unlink is dispatched only when the confirm result is true; errors are just printed.
            saveDisposable = showConfirm(context, context.getStringByName("user_edit_title"), message)
                    .subscribe({ confirmed ->
                        if (confirmed) {
                            TwitterAuth.store?.dispatch(Action.UnlinkTwitterToken(forceDelete.element))
                        }
                    }, { it.printStackTrace() })
        } else {
            val action = TwitterLoginCallbackAction.CONNECT
            val api = TwitterAuth.store?.state?.api
            if (api != null) {
                // Requests a connect token and opens its url; the disposable is stored on
                // TwitterAuth rather than on this fragment, so onDestroyView does not dispose it.
                TwitterAuth.disposable = api.twitterTokenApi.requestToken(TwitterRequestTokenParams(action)).applySchedulers()
                        .subscribe(
                                { openUrlIfAttached(Uri.parse(it.url)) },
                                { error ->
                                    error.printStackTrace()
                                    context?.let { ctx ->
                                        Toast.makeText(ctx, error.localizedMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
                                    }
                                },
                        )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered in onAttach because AndroidX requires activity-result launchers to be
        // registered before the fragment is created.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), ImagePickerCallback(context, this))
        intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), IntentCallback(this))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.user_edit_right_button -> {
                // A missing context, api or user id abandons the save silently, before the
                // progress message appears.
                val context = context ?: return
                val api = store?.state?.api ?: return
                val userId = user?.id ?: return
                showMessage(context, context.getString(R.string.progress_title), "")

                val userImageUpdater = UserImageUpdater(context, api)
                val displayName = user?.displayName
                val statusText = user?.statusText
                val bitmap = avatarBitmap
                // Example: user id 42 gives user_profile_image_42.jpg.
                val filename = "user_profile_image_$userId.jpg"
                val bytes = bitmap?.let { toJpegBytes(it) }
                // Uploads the new image first; an empty signed id means there is no new image
                val imageUpload: Observable<String> = if (bytes == null) {
                    Observable.just("")
                } else {
                    // A null checksum skips the upload and saves only the text fields, the same as
                    // having no bitmap.
                    val checksum = StorageAPI.checksum(bytes)
                    if (checksum == null) {
                        Observable.just("")
                    } else {
                        val blob = DirectUploadBlob(filename, "image/jpeg", bytes.size, checksum)
                        // Creates the direct upload, sends the bytes to it, then emits the blob's
                        // signed id.
                        userImageUpdater.api.storageApi.createDirectUpload(CreateDirectUploadParams(blob, false))
                                .flatMap { r -> r.upload(bytes).map { r.signedId } }
                    }
                }
                // Runs once imageUpload emits, receiving either the new signed id or the empty
                // string; an upload error skips it and reaches ErrorHandlers.
                val profileUpdate = imageUpload.flatMap { signedId ->
                    userImageUpdater.updateProfile(userId, displayName, statusText, signedId)
                }
                // Kept in saveDisposable so onDestroyView can dispose it if the view goes away
                // mid-save.
                saveDisposable = profileUpdate.applySchedulers()
                        .subscribe({ response ->
                            // The saved profile goes to the stored user before the sheet closes.
                            currentDialog?.dismiss()
                            // A null image attribute maps to a null Image in the dispatched
                            // action.
                            val attributes = response.data.attributes
                            store?.dispatch(Action.UpdatedUserProfile(attributes.displayName, attributes.statusText, attributes.image?.let { Image(it) }, attributes.identities))
                            // Rebuilds the rows from the store's user after the dispatch, then
                            // closes the sheet.
                            reloadUser()
                            dismiss()
                        }, ErrorHandlers(this, context))
            }
            R.id.user_edit_left_button -> {
                dismiss()
            }
        }
    }

    override fun showImageSheet() {
        val fragmentManager = parentFragmentManager
        RegistrationFragment().show(fragmentManager, null)
    }

    override fun pickImage() {
        imagePickerLauncher?.launch("image/*")
    }

    override fun showTextEditor() {
        val fragmentManager = parentFragmentManager
        SignInDialogFragment().show(fragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binds stage colours and caches the views; these lateinit fields must be set before
        // onViewCreated and reloadUser touch them.
        val binding: FragmentUserEditBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_edit, container, false)
        binding.colors = store?.state?.colors
        with(binding.root) {
            leftButton = findViewById(R.id.user_edit_left_button)
            rightButton = findViewById(R.id.user_edit_right_button)
            recyclerView = findViewById(R.id.user_edit_recycler_view)
            return binding.root
        }
    }

    /**
     * saveDisposable may hold either the pending save or the unlink confirmation, since both
     * assign it; it is passed to ScreenTracker.dispose rather than disposed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stateSubscription?.dispose()
        stateSubscription = null
        saveDisposable?.let { ScreenTracker.dispose(it) }
        saveDisposable = null
    }

    override fun onDetach() {
        // Clearing the launchers makes pickImage a no-op after detach.
        super.onDetach()
        imagePickerLauncher = null
        intentLauncher = null
    }

    override fun onStart() {
        super.onStart()
        // Re-reads the user on each start; this runs after onViewCreated, so recyclerView is
        // already set.
        reloadUser()
        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disposes any earlier subscription first so a recreated view does not leave two render
        // subscribers.
        stateSubscription?.dispose()
        stateSubscription = store?.subscribe(::render)

        val layoutManager = LinearLayoutManager(view.context)
        // The adapter holds the same items list that refreshItems mutates.
        val adapter = UserEditAdapter(items, this)
        with(recyclerView) {
            setHasFixedSize(true)
            addItemDecoration(SkippableDividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                context.getDividerDrawable()?.let { setDrawable(it) }
            })
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        val context = requireContext()
        with(leftButton) {
            setOnClickListener(this@UserEditFragment)
        }
        with(rightButton) {
            setOnClickListener(this@UserEditFragment)
            // Save starts disabled and tertiary-coloured until onTextChanged reports an edit.
            isEnabled = false
            context.resolveStageColor("textColorTertiary")?.let { setTextColor(it) }
                    ?: setTextColor(context.getColorCompat(R.color.textColorTertiary))
        }
    }

    /**
     * Twitter connect and login-callback events dispatch Logout, the three failure events show an
     * error dialog, and the Open events reload the user; any other event is ignored.
     */
    private fun render(event: AppEvent, state: AppState) {
        val context = requireContext()
        when (event) {
            is AppEvent.ConnectedTwitterToken -> {
                store?.dispatch(Action.Logout)
            }
            is AppEvent.CompleteHandleTwitterLogInCallback -> {
                store?.dispatch(Action.Logout)
            }
            is AppEvent.FailedToConnectTwitterToken -> {
                showError(context, context.getStringByName("user_edit_save_failed"), event.throwable)
            }
            is AppEvent.FailedToSignIn -> {
                showError(context, "", event.error)
            }
            is AppEvent.FailedToInvalidateTwitterToken -> {
                showError(context, context.getStringByName("user_edit_save_failed"), event.throwable)
            }
            is AppEvent.OpenReservation -> {
                reloadUser()
            }
            is AppEvent.OpenMerch -> {
                reloadUser()
            }
            is AppEvent.OpenMenu -> {
                reloadUser()
            }
            else -> {
            }
        }
    }

    /**
     * Rebuilds rows in a fixed order: image, display_name, status_text, divider, then one social
     * row per identity keyed by its key, or a single EmptyItem when identities is null or empty.
     * Example: two identities give six rows.
     */
    fun refreshItems() {
        items.clear()
        items.add(UserEditItem.Img(user?.image, avatarBitmap))
        items.add(UserEditItem.Text("display_name", user?.displayName))
        items.add(UserEditItem.Text("status_text", user?.statusText))
        items.add(UserEditItem.DividerItem)
        val identities = user?.identities
        if (identities != null && identities.isNotEmpty()) {
            items.addAll(identities.map { UserEditItem.SocialItem(it.key, it) })
        } else {
            items.add(UserEditItem.EmptyItem)
        }
        // The whole list is notified because it is rebuilt from scratch each time.
        recyclerView.adapter?.notifyDataSetChanged()
    }

}
