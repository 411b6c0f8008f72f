package com.solbevia.fespli.api

import com.solbevia.fespli.model.ReservationOrderableAvailability
import kotlinx.serialization.Serializable

/**
 * `pickup_date` の属性を表現したデータクラス。
 *
 * * [priority]: 優先順位
 * * [title]: 見出し
 * * [subtitle]: サブタイトル
 * * [section]: セクション
 * * [capacity]: 容量
 * * [availability]: 受け取り可否
 */
@Serializable
data class PickupDateAttributes(
    var priority: Int,
    var title: String,
    var subtitle: String? = null,
    var section: String? = null,
    var capacity: Int? = null,
    var availability: ReservationOrderableAvailability?,
)
