package app.playlistmaker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import fm.radiocrazy.R

/**
 * The playlist maker: a full-screen dialog whose child container shows the parameters first,
 * then the result (PlaylistMakerParametersFragment.returnResult replaces it).
 */
class PlaylistMakerFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FespliTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_playlist_maker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated dialog gets its children back from the saved state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.playlist_maker_child_container, PlaylistMakerParametersFragment())
                .commit()
        }
    }

    /** The result's close button: the playlist maker is done. */
    fun closeResult() {
        dismiss()
    }
}

/** The name the parameters screen uses for its host. */
typealias HostFragment = PlaylistMakerFragment
