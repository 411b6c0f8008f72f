/*
 * Serializable wrapper around a reassignable list of localizable strings, stored under the key
 * "values".
 */
package com.solbevia.fespli.api

import com.solbevia.fespli.model.LocalizableString
import kotlinx.serialization.Serializable

@Serializable
data class LocalizableStringsAttributes(
    var values: List<LocalizableString>,
)
