/*
 * Declares the Retrofit calls on the signed-in user's carts. Every call, read or write, returns
 * the same envelope of cart data, included records and meta, so each write yields the shape a
 * fetch does. Only fetchCarts returns a list of carts; every other call returns one. Writes are a
 * create, a full update, setting or clearing the pickup date, and single-item increment and
 * decrement, each addressed by the cart's integer id in the path.
 */
package app.network

import com.solbevia.fespli.api.APIResource
import com.solbevia.fespli.api.APIResourceData
import com.solbevia.fespli.api.APIResourceMeta
import com.solbevia.fespli.api.CartAttributes
import com.solbevia.fespli.api.CartParams
import com.solbevia.fespli.api.CartRelationships
import com.solbevia.fespli.api.DecrementCartItemParams
import com.solbevia.fespli.api.IncrementCartItemParams
import com.solbevia.fespli.api.ReservationIncludedData
import com.solbevia.fespli.api.UpdateCartPickupDateParams
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The signed-in user's carts. Items, orderables, merches and pickup dates come as the included
 * list.
 */
interface CartAPI {
    /**
     * Data is a list here, unlike every other call in this interface.
     */
    @GET("v1/my/carts")
    fun fetchCarts(): Observable<APIResource<List<APIResourceData<CartAttributes, CartRelationships>>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * One cart by id, with the same included records as the list.
     */
    @GET("v1/my/carts/{id}")
    fun getCart(
        @Path("id") cartId: Int
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Each item param is created, updated or deleted by its kind ("type" in the JSON).
     */
    @POST("v1/my/carts")
    fun createCart(
        @Body params: CartParams
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * The new pickup date travels in the body, and the cart id in the path.
     */
    @PUT("v1/my/carts/{id}/pickup_date")
    fun updateCartPickupDate(
        @Path("id") cartId: Int,
        @Body params: UpdateCartPickupDateParams
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Clears the pickup date; nothing is sent but the cart id.
     */
    @DELETE("v1/my/carts/{id}/pickup_date")
    fun deleteCartPickupDate(
        @Path("id") cartId: Int
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Sends the same CartParams as createCart, but with PUT to an existing cart id.
     */
    @PUT("v1/my/carts/{id}")
    fun updateCart(
        @Path("id") cartId: Int,
        @Body params: CartParams
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    /**
     * Increment and decrement each have their own params type and path, and change one item per
     * request.
     */
    @POST("v1/my/carts/{id}/increment")
    fun incrementCartItem(
        @Path("id") cartId: Int,
        @Body params: IncrementCartItemParams
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>

    @POST("v1/my/carts/{id}/decrement")
    fun decrementCartItem(
        @Path("id") cartId: Int,
        @Body params: DecrementCartItemParams
    ): Observable<APIResource<APIResourceData<CartAttributes, CartRelationships>, List<ReservationIncludedData>, APIResourceMeta>>
}
