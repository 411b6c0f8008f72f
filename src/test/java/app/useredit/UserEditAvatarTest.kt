/*
 * Tests cover the profile edit avatar. pickAvatarAndSave opens the edit sheet and captures the
 * GET_CONTENT request. It answers the request with a content URI backed by a real PNG, then
 * presses Save. A hook runs between picking and saving, which the failure test uses to stop the
 * server. Success is checked on both the server's user record and the app's store.
 */
package app.useredit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.profile.openProfileEdit
import fm.radiocrazy.R
import kotlinx.serialization.json.jsonObject
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.str
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Profile edit: an image chosen with the picker is uploaded and becomes the user's avatar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class UserEditAvatarTest {

    /** Signed in, on the profile edit sheet, with an image chosen through its image row's picker; then Save. */
    private fun pickAvatarAndSave(app: CommerceApp, beforeSave: () -> Unit = {}) {
        app.openProfileEdit()
        app.shown(R.id.user_edit_image_button).performClick()
        // The captured request is reused below, so the result is delivered to the same request the
        // sheet made.
        val picker = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // What a gallery app hands back: a content URI to the chosen picture.
        val picture = Uri.parse("content://gallery.example/images/1")
        // Encodes a 16 by 16 RGB image as PNG, so the bytes the app reads decode as a real
        // picture.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(app.activity.contentResolver).registerInputStream(picture, png.toByteArray().inputStream())
        // RESULT_OK with the URI as data is what the sheet receives as the chosen image.
        shadowOf(app.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture))
        app.idle(0.5)
        beforeSave()
        app.shown(R.id.user_edit_right_button).performClick()
        app.idle(3.0)
    }

    @Test
    fun aChosenImageIsUploadedAndBecomesTheStoredUsersAvatar() = CommerceApp.withServer { server ->
        val app = CommerceApp(server, picasso = true)
        pickAvatarAndSave(app)
        // single also asserts exactly one upload, and the expected URL is built from its key.
        val key = server.uploads.keys.single()
        assertTrue(server.uploads.getValue(key).isNotEmpty())
        val url = "${server.baseUrl}uploads/$key"
        assertEquals(url, app.user.attributes["image"]?.jsonObject?.get("url").str())
        assertEquals(url, app.store.state.user.image?.url)
    }

    @Test
    fun aSaveThatCannotReachTheServerIsToldAndKeepsTheOldAvatar() = CommerceApp.withServer { server ->
        val app = CommerceApp(server, picasso = true)
        // The server stops after the image is chosen, so only the Save request fails.
        pickAvatarAndSave(app) { server.stop() }
        assertTrue(app.texts().toString(), "The profile could not be saved." in app.texts())
        // The new user had no image, so it stays null after the failed save.
        assertNull(app.store.state.user.image)
    }
}
