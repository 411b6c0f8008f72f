/*
 * Holds the serializable display data of a merchandise item, with its images, orderables and
 * optional tags.
 */
package com.solbevia.fespli.model

import kotlinx.serialization.Serializable

/**
 * Only id, priority, images and orderables have no defaults, so decoding fails when any of them is
 * missing.
 */
@Serializable
data class MerchItemDetail(
    var id: Int,
    var primaryTitle: String? = null,
    var secondaryText: String? = null,
    var tertiaryText: String? = null,
    var quaternaryText: String? = null,
    var supportingText: String? = null,
    var actionLabel: String? = null,
    var priority: Int,
    var url: String? = null,
    var thumbnail: Image? = null,
    var footerImage: Image? = null,
    var images: List<Image>,
    var orderables: List<MerchOrderable>,
    var tags: List<Tag>? = null
)
