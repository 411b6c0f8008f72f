/*
 * Abstract serializable base for the create and delete cart item params.
 */
package com.solbevia.fespli.api

import kotlinx.serialization.Serializable

@Serializable
abstract class CartItemParam
