/*
 * Shows a bottom sheet that lets the user connect a Twitter account, with close, Twitter, Facebook
 * and Spotify buttons; Facebook and Spotify are hidden once the view exists. onCreateView inflates
 * the data-bound layout, gives it colors and strings from the activity host's state, and caches
 * the buttons. onViewCreated then wires the buttons to onClick and subscribes to the host. A
 * Twitter tap requests a connect token and opens its URL, and a later ConnectedTwitterToken action
 * from the host dismisses the sheet.
 */
package app.registration.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import android.net.Uri
import app.main.openUri
import bindings.FragmentRegistrationBinding
import app.main.setGone
import app.action.ViewEvent as AppEvent
import app.sideeffects.TwitterConnectHandler as TwitterAuth
import app.ui.DialogPresenter
import app.ui.applySchedulers
import app.parcel.AppHelpers
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.solbevia.fespli.api.TwitterLoginCallbackAction
import com.solbevia.fespli.api.TwitterRequestTokenParams
import fm.radiocrazy.R
import state.store.Subscription
import tracking.ScreenTracker

class RegistrationFragment : BottomSheetDialogFragment(), View.OnClickListener, DialogPresenter {
    /**
     * These lateinit buttons are assigned only in onCreateView, so onViewCreated relies on running
     * after it.
     */
    private lateinit var closeButton: ImageButton
    private lateinit var twitterButton: MaterialButton
    private lateinit var facebookButton: MaterialButton
    private lateinit var spotifyButton: MaterialButton
    /**
     * Kept so onDestroyView can unsubscribe; it stays null if no activity host was found.
     */
    private var subscription: Subscription? = null

    override var currentDialog: AlertDialog? = null


    companion object {
        const val defaultCode: Int = 0
    }
    override fun onClick(v: View?) {
        // A null view matches no branch, so the tap is ignored.
        when (v?.id) {
            R.id.registration_close_button -> {
                dismiss()
            }
            R.id.registration_twitter_button -> {
                // Request a Twitter token to connect the account
                val callbackAction = TwitterLoginCallbackAction.CONNECT
                // If there is no store, state or api, the tap does nothing.
                val apiClient = TwitterAuth.store?.state?.api
                if (apiClient != null) {
                    // The request's disposable is kept on TwitterAuth, replacing whatever
                    // reference it held before. The request token's URL is opened as given.
                    TwitterAuth.disposable = apiClient.twitterTokenApi.requestToken(TwitterRequestTokenParams(callbackAction))
                        .applySchedulers()
                        .subscribe({ openUri(requireContext(), Uri.parse(it.url)) }, { error ->
                            error.printStackTrace()
                            // context is used rather than requireContext, so the toast is skipped
                            // when the fragment has already been detached.
                            context?.let { ctx ->
                                Toast.makeText(ctx, error.localizedMessage ?: error.toString(), Toast.LENGTH_SHORT).show()
                            }
                        })
                }
            }
            // Facebook taps do nothing, and the button is hidden in onViewCreated.
            R.id.registration_facebook_button -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentRegistrationBinding>(
            inflater,
            R.layout.fragment_registration,
            container,
            false
        ).apply {
            // Either value is null when there is no activity host or its state is null.
            colors = AppHelpers.getActivityHost(this@RegistrationFragment)?.state?.colors
            strings = AppHelpers.getActivityHost(this@RegistrationFragment)?.state?.strings
        }
        closeButton = binding.root.findViewById(R.id.registration_close_button)
        twitterButton = binding.root.findViewById(R.id.registration_twitter_button)
        facebookButton = binding.root.findViewById(R.id.registration_facebook_button)
        spotifyButton = binding.root.findViewById(R.id.registration_spotify_button)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the host from calling back into this fragment once its view is gone.
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the sheet comes back from the background.
        ScreenTracker.track(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops any earlier subscription first, so a recreated view never leaves two listeners
        // active.
        subscription?.unsubscribe()
        subscription = AppHelpers.getActivityHost(this)
                ?.subscribe { action, state ->
                    // Fails when the fragment is no longer attached
                    requireContext()
                    // Only ConnectedTwitterToken is acted on; all other actions are ignored.
                    when (action) {
                        is AppEvent.ConnectedTwitterToken -> {
                            dismiss()
                        }
                        else -> {}
                    }
                }

        closeButton.setOnClickListener(this)
        twitterButton.setOnClickListener(this)
        facebookButton.setOnClickListener(this)
        spotifyButton.setOnClickListener(this)
        facebookButton.setGone()
        spotifyButton.setGone()
    }

}
