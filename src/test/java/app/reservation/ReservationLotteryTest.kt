/*
 * Drives a lottery reservation by date, before the test opens the app. It gives reservation 302 a
 * start time and ties orderable 403 to slot 2. It then picks a date, adds a choice row, fills the
 * first row with Space A and sends the batch. Finally it checks the single applied order, its
 * priority and the dates list's status labels.
 */
package app.reservation

import fm.radiocrazy.R
import kotlinx.serialization.json.JsonPrimitive
import merch.CommerceApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Res

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ReservationLotteryTest {

    @Test
    fun aLotteryBatchForADateIsSentWithItsPriorities() = CommerceApp.withServer { server ->
        // The camping lottery runs on dates (it has a start), its space is a slot on festival date 1.
        server.get("reservation", "302").attributes["start_at"] = JsonPrimitive(1798336800)
        // Tying orderable 403 to slot 2 puts it on the date that is picked below, so it appears
        // among that date's spaces.
        server.get("reservation_orderable", "403").relationships["record"] = Res.ref("slot", "2")
        val app = CommerceApp(server)
        app.holdTicket()
        app.openReservation("Camping space lottery")
        app.clickNear("Dec 27 (Sun)", R.id.reservation_dates_item_background)
        app.idle(1.0)
        // Counts the batch rows now shown; it is called again after "Add a choice" to see that
        // exactly one row was added.
        fun slots() = app.views().count { it.id == R.id.reservation_order_batch_item_background && it.isShown }
        val before = slots()
        app.viewWithText("Add a choice").performClick() // a 3rd-choice slot
        app.idle(1.0)
        assertEquals(before + 1, slots())
        // The first shown batch row is the first choice, which is why the order below must carry
        // priority "1".
        app.views().first { it.id == R.id.reservation_order_batch_item_background && it.isShown }.performClick() // 1st choice
        app.idle(1.0)
        app.clickNear("Space A", R.id.reservation_detail_orderable_button)
        app.idle(1.0)
        assertTrue(app.texts().toString(), "Space A" in app.texts())
        app.views().first { it.id == R.id.reservation_order_batch_footer_send_button && it.isShown }.performClick()
        app.idle(1.0)
        app.views().first { it.id == R.id.reservation_order_button && it.isShown }.performClick()
        app.idle(3.0)
        val order = server.all("reservation_order").single()
        // Attributes are compared as strings: status "applied" and priority "1".
        assertEquals(listOf("applied", "1"), listOf(order.attr("status"), order.attr("priority")))
        assertTrue(("reservation_orderable" to "403") in order.refs())
        // Only the first date reads "Applied"; the other date listed has no order and reads "Not
        // applied".
        assertTrue(app.texts().toString(), app.views().any { it.id == R.id.order_complete_title && it.isShown })
        // The order is the ticket's (its customer), so the date it covers reads as applied.
        assertEquals(listOf("Applied", "Not applied"),
            app.views().filter { it.id == R.id.reservation_dates_item_detail && it.isShown }.map { (it as android.widget.TextView).text.toString() })
    }
}
