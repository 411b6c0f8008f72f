/*
 * CartItemParam subtype tagged delete, carrying an id and the _destroy string field.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("delete")
data class CartItemDeleteParam(val id: Int, @SerialName("_destroy") val _destroy: String) : CartItemParam()
