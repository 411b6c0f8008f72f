/*
 * The "bitmap" argument takes priority and is shown at once. Only without it is the "image"
 * argument loaded through loadBitmap on the schedulers from applySchedulers. An empty Optional
 * result, or a failure sent to the empty error handler, leaves the view blank. The load's
 * Disposable is kept so onDestroyView can cancel it.
 */
package app.imageviewer

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.parcel.activityHost
import app.ui.applySchedulers
import bindings.FragmentImageViewerBinding
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solbevia.fespli.model.Image
import fm.radiocrazy.R
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Full-screen zoomable image: the "bitmap" argument, or the "image" argument loaded in the
 * background. The toolbar's close item dismisses it.
 */
class ImageViewerFragment : DialogFragment() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FespliTheme_FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentImageViewerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_image_viewer, container, false)
        binding.colors = activityHost?.state?.colors
        val view = binding.root
        view.findViewById<Toolbar>(R.id.image_viewer_toolbar).apply {
            inflateMenu(R.menu.dialog)
            // The close item of the dialog menu dismisses this fragment through
            // MenuItemClickListener.
            setOnMenuItemClickListener(MenuItemClickListener(this@ImageViewerFragment))
        }
        val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.image_viewer_image)
        val bitmap = arguments?.getParcelable<Bitmap>("bitmap")
        if (bitmap != null) {
            imageView.setImage(ImageSource.bitmap(bitmap))
        } else {
            // Without either argument, nothing is loaded and disposable stays null.
            disposable = arguments?.getParcelable<Image>("image")?.loadBitmap(inflater.context)
                ?.applySchedulers()
                ?.subscribe({ loaded -> loaded.ifPresent { imageView.setImage(ImageSource.bitmap(it)) } }, {})
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a load still running when the view is destroyed.
        disposable?.dispose()
    }
}
