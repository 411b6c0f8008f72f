/*
 * Opens an uploaded 8 by 8 PNG through an OpenUrl action with the VIEWER opener and waits for the
 * image viewer to show it. The app is built with picasso enabled, and the wait polls the fragment
 * found under the image_viewer tag.
 */
package app.imageviewer

import app.action.Action
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.solbevia.fespli.model.DeepLink
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A link opened with the viewer shows its image full screen, fetched from the server. */
@RunWith(RobolectricTestRunner::class)
class ImageViewerTest {

    @Test
    fun aViewerLinkShowsTheFetchedImage() = CommerceApp.withServer { server ->
        server.uploads["poster.png"] = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val app = CommerceApp(server, picasso = true)
        app.store.dispatch(Action.OpenUrl(DeepLink("${server.baseUrl}uploads/poster.png", DeepLink.Opener.VIEWER)))
        // The safe casts and calls keep this false, not throwing, while the fragment or its view
        // does not exist yet.
        app.idleUntil(10) { (app.activity.supportFragmentManager.findFragmentByTag("image_viewer") as? ImageViewerFragment)
            ?.view?.findViewById<SubsamplingScaleImageView>(R.id.image_viewer_image)?.hasImage() == true }
        val viewer = app.activity.supportFragmentManager.findFragmentByTag("image_viewer") as ImageViewerFragment
        // Checks again after the wait, so a wait that times out fails here.
        assertTrue(viewer.requireView().findViewById<SubsamplingScaleImageView>(R.id.image_viewer_image).hasImage())
    }
}
