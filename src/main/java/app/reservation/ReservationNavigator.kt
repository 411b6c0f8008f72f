/*
 * Routes reservation actions to the screen or dialog that shows them. openReservation picks a
 * fragment by reservation type and hands it to the parent FragmentDisplayer. openDetails shows a
 * party dialog for party reservations and otherwise falls back to openReservation.
 * openOrderOrPicker sends every order type but bulk to openOrderForm, which chooses a payment or
 * plain order dialog. Each screen gets its data as parcelables in an arguments Bundle under fixed
 * keys, with the ticket taken from host.state.
 */
package app.reservation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.action.AppState
import app.festival.OrderType
import app.festival.OrderableSelection
import app.festival.PartyDetail
import app.festival.ReservationOrderForm
import app.main.FragmentDisplayer
import app.main.PresenterWithWeakView
import app.payment.ui.ReservationOrderFragment
import app.payment.ui.ReservationOrderPaymentFragment
import app.ticket.TicketDetailHost
import app.ticketpicker.AcceptanceDialog
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.TargetCustomer
import com.solbevia.fespli.reservation.TicketCardinality
import com.solbevia.fespli.reservation.TicketRegistrationAuthType
import reservation.order.batch.ReservationSpaceFragment

open class ReservationNavigator(open val host: PresenterWithWeakView, open val callbacks: ReservationContent,
                                open val authType: TicketRegistrationAuthType, open val cardinality: TicketCardinality,
                                open val canRegister: Boolean, open val canPay: Boolean, open val canEdit: Boolean) {

    open fun openReservation(fragment: Fragment, reservation: Reservation, partyDetail: PartyDetail?) {
        // Nothing opens unless the parent fragment is a FragmentDisplayer.
        val displayer = fragment.parentFragment as? FragmentDisplayer ?: return
        when (reservation.type) {
            Reservation.Type.SPACE -> {
                // Only the first ticket of the host state is used; with no ticket nothing opens.
                // partyDetail may be null and is stored as is.
                val ticket = host.state.tickets.firstOrNull() ?: return
                displayer.showFragment(ReservationSpaceFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("reservation", reservation)
                        putParcelable("ticket", ticket)
                        putParcelable("party_detail", partyDetail)
                    }
                }, "reservation_space")
            }
            Reservation.Type.POST -> {
                displayer.showFragment(ReservationDetailFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("reservation", reservation)
                    }
                }, "reservation_detail")
            }
            Reservation.Type.DATE -> {
                displayer.showFragment(ReservationDatesFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("reservation", reservation)
                    }
                }, "reservation_dates")
            }
        }
    }

    open fun openOrderForm(fragment: Fragment, orderForm: ReservationOrderForm) {
        // Payment selections get the payment dialog and every other form type gets the plain order
        // dialog, both on the child fragment manager.
        if (orderForm.formType is OrderableSelection.PaymentSelection) {
            ReservationOrderPaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("reservation_order_form", orderForm)
                }
            }.show(fragment.childFragmentManager, "reservation_order_payment")
        } else {
            ReservationOrderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("reservation_order_form", orderForm)
                }
            }.show(fragment.childFragmentManager, "reservation_order")
        }
    }

    open fun openDetails(fragment: Fragment, reservation: Reservation) {
        // Party reservations need the first party of the first ticket and open on the parent
        // fragment manager; if either is missing nothing opens. Other targets go to
        // openReservation without party detail.
        when (reservation.targetCustomer) {
            TargetCustomer.PARTY -> {
                val ticket = host.state.tickets.firstOrNull() ?: return
                val party = ticket.parties.firstOrNull() ?: return
                TicketDetailHost().apply {
                    arguments = Bundle().apply {
                        putParcelable("reservation", reservation)
                        putParcelable("ticket", ticket)
                        putParcelable("party", party)
                    }
                }.show(fragment.parentFragmentManager, "party_detail_dialog")
            }
            else -> openReservation(fragment, reservation, null)
        }
    }

    open fun openOrderOrPicker(fragment: Fragment, orderForm: ReservationOrderForm) {
        when (orderForm.orderType) {
            is OrderType.IndividualOrderType -> openOrderForm(fragment, orderForm)
            is OrderType.PartyOrderType -> openOrderForm(fragment, orderForm)
            is OrderType.BulkOrderType -> AcceptanceDialog().show(fragment.childFragmentManager, "ticket_picker")
            is OrderType.UnassignedOrderType -> openOrderForm(fragment, orderForm)
        }
    }
}
