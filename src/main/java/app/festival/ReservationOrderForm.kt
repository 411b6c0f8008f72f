/*
 * Pairs a reservation with the selected orderable choice and an order type, and submits orders
 * through the app's API. orderable exposes the single chosen orderable for single and payment
 * selections, and is null for a batch. createOrder gets the API from the app state reached through
 * the Context. It then creates one order or a batch order, mapping each response into a list of
 * ReservationOrder; a payment selection only emits an error. The parcel holds the reservation
 * directly, then the selection and the order type through writeParcelable so their concrete
 * subclasses are restored.
 */
package app.festival

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.main.getAppState
import com.solbevia.fespli.api.CreateReservationOrderParams
import com.solbevia.fespli.model.Party
import com.solbevia.fespli.model.Reservation
import com.solbevia.fespli.model.ReservationOrder
import com.solbevia.fespli.model.ReservationOrderable
import com.solbevia.fespli.api.APIResource
import io.reactivex.rxjava3.core.Observable

data class ReservationOrderForm(
    val reservation: Reservation,
    val formType: OrderableSelection,
    val orderType: OrderType
) : Parcelable {

    /**
     * A batch has no single orderable, so callers must handle null.
     */
    val orderable: ReservationOrderable? get() {
        return when (formType) {
            is OrderableSelection.SingleSelection -> formType.orderable
            is OrderableSelection.PaymentSelection -> formType.orderable
            is OrderableSelection.BatchSelection -> null
        }
    }

    fun createOrder(context: Context, customer: Customer2, party: Party?): Observable<List<ReservationOrder>> {
        // When the app state or its api is absent, this returns an Observable that fails on
        // subscribe instead of throwing here.
        val api = context.getAppState()?.state?.api ?: return Observable.error(Error("api not found"))
        return when (formType) {
            is OrderableSelection.SingleSelection -> {
                // The parameters are the invite id (null for an anonymous customer), the party id
                // if a party is given, the orderable id, the headcount from customer.count, and a
                // null final argument. The response becomes a one-element list, or an empty list
                // when fromResource gives null.
                api.reservationOrderApi.createReservationOrder(CreateReservationOrderParams(
                    customer.inviteId,
                    party?.id,
                    formType.orderable.id,
                    customer.count,
                    null)).map { listOfNotNull(ReservationOrder.fromResource(APIResource(it.data, it.included, it.meta))) }
            }
            is OrderableSelection.BatchSelection -> {
                // Uses the id of the first orderable in the batch detail, so the batch must hold
                // at least one orderable; first() throws on an empty list. The headcount and
                // customer are passed on to build the batch parameters.
                api.reservationOrderApi.createBatchOrder(
                    formType.batch.detail.orderables.first().id,
                    formType.batch.toBatchParams(customer.count, customer, party))
                    .map { ReservationOrder.fromResourceList(APIResource(it.data, it.included, it.meta)) }
            }
            is OrderableSelection.PaymentSelection -> {
                // No request is made; subscribers receive this error straight away.
                Observable.error(Error("Not implemented"))
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationOrderForm> = ReservationOrderFormParcelCreator()

        private class ReservationOrderFormParcelCreator : Parcelable.Creator<ReservationOrderForm> {
            override fun newArray(size: Int) = arrayOfNulls<ReservationOrderForm>(size)

            override fun createFromParcel(parcel: Parcel): ReservationOrderForm {
                // Reads in the order writeToParcel writes. Each readParcelable uses this class's
                // loader to resolve the recorded subclass, and !! throws if a null was stored.
                return ReservationOrderForm(
                    Reservation.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<OrderableSelection>(ReservationOrderForm::class.java.classLoader)!!,
                    parcel.readParcelable<OrderType>(ReservationOrderForm::class.java.classLoader)!!
                )
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        reservation.writeToParcel(out, flags)
        // writeParcelable records the concrete class name, which lets the sealed hierarchies be
        // read back as the right subclass.
        out.writeParcelable(formType, flags)
        out.writeParcelable(orderType, flags)
    }

}
