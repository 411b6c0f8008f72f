package app.registration.ui

import app.action.Action
import app.profile.openProfileEdit
import com.solbevia.fespli.api.TwitterToken
import fm.radiocrazy.R
import merch.CommerceApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Profile edit's account row opens the connect sheet: Twitter asks the server for a request token and a refusal is told; a connected token closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class TwitterConnectTest {

    @Test
    fun theConnectSheetRequestsATwitterTokenAndClosesOnceConnected() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        app.openProfileEdit()
        app.shown(R.id.user_edit_account_registration_button).performClick()
        app.idle(1.0)
        val sheet = { app.activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<RegistrationFragment>().firstOrNull() }
        assertTrue(sheet()!!.dialog!!.isShowing)
        assertFalse(app.views().any { it.id == R.id.registration_facebook_button && it.isShown })

        app.shown(R.id.registration_twitter_button).performClick()
        app.idle(1.0)
        // Twitter itself is an outside sign-in service: the stand-in answers that it is not available here.
        assertTrue(server.requests.toString(), "POST /v1/twitter_tokens/request_token" in server.requests)
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrEmpty())

        assertTrue(sheet()!!.dialog!!.isShowing)
        app.store.dispatch(Action.ConnectTwitterToken(TwitterToken("key", "token", "secret", screenName = "fan")))
        app.idle(1.0)
        assertTrue(sheet()?.dialog?.isShowing != true)
    }
}
