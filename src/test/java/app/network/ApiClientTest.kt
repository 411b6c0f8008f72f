/*
 * Calls the news and user-address APIs of the ApiClient held in the running app's store state,
 * blocking on each Observable's first item. One test decodes a body into News and expects an error
 * reply to arrive as an ApiException with the server's message. The other expects a refusal once
 * the saved token is removed.
 */
package app.network

import com.solbevia.fespli.api.CacheMode
import com.solbevia.fespli.model.News
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The running app's ApiClient against the stand-in server: envelopes, error bodies and the stored token. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    /**
     * AssertionError is not a RuntimeException, so it escapes the catch when the call succeeds. A
     * caught RuntimeException yields its cause when it has one, else itself.
     */
    private fun failure(block: () -> Unit): Throwable = try { block(); throw AssertionError("no error") } catch (e: RuntimeException) { e.cause ?: e }

    @Test
    fun aResponseDecodesIntoTheAppsClassesAndAnErrorCarriesTheServersMessage() = CommerceApp.withServer { server ->
        val api = CommerceApp(server).store.state.api!!
        val news = News(api.newsApi.getNews(1, CacheMode.NORMAL.value).blockingFirst().data)
        assertEquals("Lineup announced", news.title)

        val error = failure { api.newsApi.getNews(999, CacheMode.NORMAL.value).blockingFirst() }
        assertTrue(error is ApiException)
        assertEquals("No news 999.", error.message)
    }

    @Test
    fun theStoredTokenIsSentAndWithoutItTheServerAsksToSignIn() = CommerceApp.withServer { server ->
        val app = CommerceApp(server)
        val api = app.store.state.api!!
        assertEquals("address", api.userAddressApi.getUserAddress().blockingFirst().data.type)

        app.store.state.stores.userStore.preferences.edit().remove("token").commit()
        assertEquals("Sign in first.", failure { api.userAddressApi.getUserAddress().blockingFirst() }.message)
    }
}
