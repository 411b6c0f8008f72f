/*
 * Tests the photo answer of an admission questionnaire. takePhoto opens registration with an image
 * PCR test and checks that there is no photo and the send button is disabled. It grants the camera
 * permission and starts the camera, which fails here with a CameraX error. Then it sets a bitmap
 * and a capture time on the screen and pushes the confirm step, as a capture would. Using the
 * photo must enable sending. Sending uploads one blob and stores an answer whose image is the
 * signed key. Retaking returns to the camera, and leaving it keeps the send button disabled with
 * no answer on the server.
 */
package questionnaire.image

import android.Manifest
import android.graphics.Bitmap
import app.admission.AdmissionSteps
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer
import stubs.str
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class QuestionnaireImageTest {

    /** Admission registration opens the PCR test's image screen, then its camera; a photo is taken and confirmation shown. */
    private fun takePhoto(server: StandInServer): Pair<CommerceApp, QuestionnaireImageFragment> {
        // Opens admission registration with the pcr_test question answered by image, returning the
        // app and the admission fragment.
        val (app, admission) = AdmissionSteps.openRegistration(server, "pcr_test" to "image")
        app.viewWithText("PCR test : Not answered").performClick()
        app.idle(1.0)
        // The image screen is a child of the admission fragment under the tag "QUESTIONNAIRE".
        val screen = admission.childFragmentManager.findFragmentByTag("QUESTIONNAIRE") as QuestionnaireImageFragment
        assertTrue(app.texts().toString(), "No photo yet." in app.texts())
        // With no photo, the send button is disabled.
        assertFalse(app.shown(R.id.questionnaire_image_send_button).isEnabled)

        // Granting the permission up front lets "Take a photo" go on to the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        app.viewWithText("Take a photo").performClick()
        openCamera(app, screen)

        // The camera's capture hands its photo over like this (no camera device here).
        screen.croppedImage = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)
        screen.capturedAt = Date()
        // The confirm step is pushed under the tag "CONFIRM", as after a real capture.
        screen.pushFragment(QuestionnaireImageConfirmFragment(), "CONFIRM")
        app.idle(0.5)
        return app to screen
    }

    private fun openCamera(app: CommerceApp, screen: QuestionnaireImageFragment) {
        // No camera here: CameraX gives up once the screen's own code has run up to starting the camera.
        val cameraError = runCatching { app.idle(1.0) }.exceptionOrNull()
        // The stack must contain startCamera, which shows the screen's code ran as far as starting
        // the camera before CameraX gave up.
        assertTrue(cameraError.toString(), cameraError!!.message!!.startsWith("No available camera can be found") &&
            cameraError.stackTrace.any { "startCamera" in it.methodName })
        // Runs the looper on after the error so the camera screen can finish appearing.
        app.idle(0.5)
        assertTrue(screen.childFragmentManager.findFragmentByTag("CAMERA") is QuestionnaireImageCameraFragment)
        assertTrue(app.texts().toString(), "Fit the certificate inside the frame." in app.texts())
    }

    @Test
    fun photoTakenAndConfirmedIsUploadedAndAnswered() = CommerceApp.withServer { server ->
        val (app, screen) = takePhoto(server)
        app.viewWithText("Use this photo").performClick()
        app.idle(0.5)
        // Using the photo closes the camera screen.
        assertEquals(null, screen.childFragmentManager.findFragmentByTag("CAMERA"))
        assertTrue(app.shown(R.id.questionnaire_image_send_button).isEnabled)
        // The screen now shows when the photo was taken.
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Taken at ") })

        app.shown(R.id.questionnaire_image_send_button).performClick()
        // Waits up to 10 seconds for the upload and the answer to reach the server.
        app.idleUntil(10) { server.all("questionnaire_answer").isNotEmpty() }
        val answer = server.all("questionnaire_answer").single()
        // The answer for "image" is stored with the value "true".
        assertEquals("image" to "true", answer.attr("name") to answer.attributes["value"].str())
        val key = server.all("blob").single().attr("key")!!
        // The answer's image is "signed-" followed by the blob's key.
        assertEquals("signed-$key", answer.attributes["image"].str())
        // The blob's uploaded bytes must not be empty.
        assertTrue(server.uploads[key]!!.isNotEmpty())
        app.idle(1.0)
        // Back on registration, the question's row reads as answered.
        assertTrue(app.texts().toString(), "PCR test : Answered" in app.texts())
    }

    /** Retake goes back to the camera; the photo is not used as the answer, so nothing can be sent yet. */
    @Test
    fun retakeReturnsToTheCameraWithoutKeepingThePhoto() = CommerceApp.withServer { server ->
        val (app, screen) = takePhoto(server)
        app.viewWithText("Retake").performClick()
        // Retake opens the camera again, with the same CameraX failure.
        openCamera(app, screen)
        // Leaves the camera screen without a new photo.
        screen.childFragmentManager.popBackStack()
        app.idle(0.5)
        // The earlier photo was not kept, so sending stays disabled.
        assertFalse(app.shown(R.id.questionnaire_image_send_button).isEnabled)
        assertTrue(server.all("questionnaire_answer").isEmpty())
    }
}
