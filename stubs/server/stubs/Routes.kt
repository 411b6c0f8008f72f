/*
 * The stand-in backend's paths (part of the stand-in server in this folder): each answers from the server's
 * in-memory state, the way the app's API interfaces (app/network) call them.
 * Outside services stay outside: sign-in with Twitter, Spotify or Apple Music answers "not available here", and
 * payments answer unpaid (a paid order or reservation is refused until a test marks its payment as made).
 */
package stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

object Routes {
    private const val PAGE = 20
    private fun now() = JsonPrimitive(System.currentTimeMillis() / 1000)
    private fun num(e: JsonElement?): Int? = e.str()?.toIntOrNull()
    private fun Res.int(name: String): Int? = num(attributes[name])
    private fun Res.rel(name: String): String? =
        ((relationships[name] as? JsonObject)?.get("data") as? JsonObject)?.get("id").str()
    private fun Res.rels(name: String): List<String> =
        ((relationships[name] as? JsonObject)?.get("data") as? JsonArray)?.mapNotNull { it.jsonObject["id"].str() }.orEmpty()
    private fun Res.owned(user: Res) = rel("customer") == user.id
    /** The id of this resource's customer when that is of [type]. */
    private fun Res.customer(type: String): String? = ((relationships["customer"] as? JsonObject)?.get("data") as? JsonObject)
        ?.takeIf { it["type"].str() == type }?.get("id").str()
    private fun ids(e: JsonElement?) = (e as? JsonArray)?.mapNotNull { num(it)?.toString() }.orEmpty()
    private fun unavailable(what: String): Nothing = throw ApiError(503, "$what is not available here.")

    fun install(s: StandInServer) = with(s) {
        content(); users(); merch(); reservations(); tickets()
        // ---- storage (ActiveStorage-style direct upload) ----
        route("POST", "v1/direct_uploads") { call ->
            val blob = call.bodyObject()["blob"]?.jsonObject ?: throw ApiError(422, "A blob is required.")
            val key = UUID.randomUUID().toString()
            val res = add("blob", blob + mapOf("key" to JsonPrimitive(key)))
            buildJsonObject {
                blob.forEach { (k, v) -> put(k, v) }
                // ActiveStorage returns a signed_id made by Rails' message verifier. This stub
                // returns "signed-" plus the key, which saveProfile strips again to find the
                // upload.
                put("id", res.id.toInt()); put("key", key); put("signed_id", "signed-$key")
                put("metadata", blob["metadata"] ?: JsonObject(emptyMap())) // ActiveStorage answers with the blob's metadata
                // ActiveStorage points direct_upload at its storage service. This stub points it
                // at its own uploads/{key} route, which keeps the bytes in memory.
                put("direct_upload", buildJsonObject { put("url", "${baseUrl}uploads/$key"); put("headers", JsonObject(emptyMap())) })
            }
        }
        route("PUT", "uploads/{key}") { call ->
            val blob = all("blob").firstOrNull { it.attr("key") == call.param("key") } ?: throw ApiError(404, "No upload.")
            val sum = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(call.rawBody))
            if (blob.attr("checksum") != null && blob.attr("checksum") != sum) throw ApiError(422, "Checksum mismatch.")
            uploads[blob.attr("key")!!] = call.rawBody
            JsonObject(emptyMap())
        }
        // ---- outside services: sign-in with Twitter, Spotify, Apple Music; payments ----
        listOf("request_token", "signin", "retrieve", "connect").forEach { route("POST", "v1/twitter_tokens/$it") { unavailable("Twitter") } }
        route("POST", "v1/twitter_tokens/invalidate_token") { call ->
            call.requireUser().attributes.remove("twitter")
            buildJsonObject { put("message", "Twitter is disconnected.") }
        }
        route("GET", "v1/apple_music_tokens/developer_token") { unavailable("Apple Music") }
        route("POST", "v1/apple_music_tokens") { unavailable("Apple Music") }
        route("GET", "v1/spotify_tokens/auth") { unavailable("Spotify") }
        route("POST", "v1/spotify_tokens/swap") { unavailable("Spotify") }
        route("POST", "v1/spotify_tokens/refresh") { unavailable("Spotify") }
        route("POST", "v1/stripe/publishable_keys") { buildJsonObject { put("publishable_key", settings["stripePublishableKey"].orEmpty()) } }
        route("POST", "v1/stripe/ephemeral_keys") { throw ApiError(402, "Payments are not available here.") }
        route("POST", "v1/stripe/payment_intents") { throw ApiError(402, "Payments are not available here.") }
    }

    // ---- festival content, read-only ----------------------------------------------------------------------
    private fun StandInServer.content() {
        fun list(path: String, type: String, metaOf: String? = null, include: Boolean = true) =
            route("GET", path) { all(type).sortedByDescending { it.int("priority") ?: 0 }.let { many(it, include, metaOf?.let { name -> meta(name, it) }) } }
        fun detail(path: String, type: String) = route("GET", path) { one(get(type, it.param("id"))) }

        // The timetable list's included data decodes as TimetableIncludedData, which has no link or video type.
        route("GET", "v1/timetables") {
            many(all("timetable").sortedByDescending { it.int("priority") ?: 0 }, skip = StandInServer.NOT_INCLUDED + "link" + "music_video")
        }
        list("v1/spots", "spot", "raw_spots")
        // The bundled spots carry no images; the spot detail needs the key.
        route("GET", "v1/spots/{id}") { call -> one(get("spot", call.param("id")).also { it.attributes.putIfAbsent("images", JsonArray(emptyList())) }) }
        list("v1/merches", "merch", include = false) // MerchApi.fetch reads no included list (orderables come with the detail)
        // The bundled merch carries no priority or images; the merch detail needs both keys.
        route("GET", "v1/merches/{id}") { call -> one(get("merch", call.param("id")).also { it.attributes.putIfAbsent("priority", JsonPrimitive(0)); it.attributes.putIfAbsent("images", JsonArray(emptyList())) }) }
        list("v1/media", "media")
        list("v1/notices", "notice")
        list("v1/congestions", "congestion", include = false) // the app reads no included resources here
        list("v1/information", "information")
        list("v1/helps", "help")
        route("GET", "v1/helps/{name}") { call ->
            one(all("help").firstOrNull { it.attr("name") == call.param("name") } ?: throw ApiError(404, "No help ${call.param("name")}."))
        }
        // The home's included list has no orderable type (a merch item's orderables come with its detail).
        route("GET", "v1/apps/android/home") {
            many(all("home_item").sortedByDescending { it.int("priority") ?: 0 }, skip = StandInServer.NOT_INCLUDED + "merch_orderable")
        }
        list("v1/questionnaires", "questionnaire", include = false) // QuestionnaireAPI.load reads no included list (dated ones broke it)
        list("v1/pickup_dates", "pickup_date")
        detail("v1/news/{id}", "news")
        detail("v1/special_news/{id}", "special_news")
        // Recommended artists: the most liked first (by the users' liked timetable slots), then by id.
        route("GET", "v1/artists/recommended") {
            val likes = all("user").flatMap { u -> ids(u.attributes["timetable_ids"]).mapNotNull { find("timetable", it)?.rel("artist") } }
            many(all("artist").sortedWith(compareBy({ a -> -likes.count { it == a.id } }, { it.id.toIntOrNull() ?: 0 })).take(5), include = false)
        }
        // The bundled timetable data carries no tags; the artist detail needs the key.
        route("GET", "v1/artists/{id}") { call ->
            one(get("artist", call.param("id")).also { it.attributes.putIfAbsent("tags", JsonArray(emptyList())) })
        }
        route("GET", "v1/apps/{platform}") { one(all("app").firstOrNull() ?: throw ApiError(404, "No app."), include = false) }
        route("GET", "v1/apps/{platform}/colors") { many(all("color"), include = false) }
        route("GET", "v1/apps/{platform}/drawables") { many(all("drawable"), include = false) }
        route("GET", "v1/apps/{platform}/strings") { call ->
            val locale = call.headers["accept-language"]?.substringBefore(",")?.substringBefore("-")
            val strings = all("localizable_strings")
            one(strings.firstOrNull { it.id == locale } ?: strings.firstOrNull() ?: throw ApiError(404, "No strings."), include = false)
        }
        route("GET", "v1/users/{id}/notifications") { many(all("notification").sortedByDescending { it.int("published_at") ?: 0 }) }
        route("PUT", "v1/my/timetables") { call ->
            val user = call.requireUser()
            val liked = ids(call.bodyObject()["timetable_ids"]).filter { find("timetable", it) != null }
            user.attributes["timetable_ids"] = JsonArray(liked.map { JsonPrimitive(it.toInt()) })
            // Built by hand: Res.json() keeps timetable_ids private, but MyTimetablesAttributes requires them.
            envelope(buildJsonObject { put("id", user.id); put("type", "my_timetables")
                put("attributes", buildJsonObject { put("timetable_ids", user.attributes["timetable_ids"]!!) }) })
        }
        fun trackIds(call: Call, key: String): JsonElement {
            val body = call.bodyObject()
            val per = num(body["number_per_artist"]) ?: 1
            val tracks = ids(body["ids"]).flatMap { id -> (find("artist", id)?.attributes?.get(key) as? JsonArray).orEmpty().take(per) }
            return envelope(buildJsonObject {
                put("id", "0"); put("type", key)
                put("attributes", buildJsonObject {
                    put("ids", JsonArray(if (key == "spotify_track_ids") tracks
                        else tracks.map { buildJsonObject { put("id", it); put("type", "songs") } }))
                })
            })
        }
        route("POST", "v1/artists/apple_music_track_ids") { trackIds(it, "apple_music_track_ids") }
        route("POST", "v1/artists/spotify_track_ids") { trackIds(it, "spotify_track_ids") }
        route("POST", "v1/questionnaire_answers") { call ->
            val user = call.requireUser()
            val body = call.bodyObject()
            val questionnaire = get("questionnaire", body["questionnaire_id"].str() ?: throw ApiError(422, "Which questionnaire?"))
            val answers = (body["answers"] as? JsonArray).orEmpty().map { answer ->
                add("questionnaire_answer", answer.jsonObject + mapOf("questionnaire_id" to JsonPrimitive(questionnaire.id.toInt()),
                    "answered_at" to (body["answered_at"] ?: now())), mapOf("customer" to Res.ref("user", user.id)))
            }
            envelope(JsonArray(answers.map { it.json() }))
        }
    }

    // ---- users, profiles, sign-in by verification code ----------------------------------------------------
    private fun StandInServer.users() {
        route("POST", "v1/users") { call ->
            val expected = StandInServer.basic(settings["basicAuthUsername"].orEmpty(), settings["basicAuthPassword"].orEmpty())
            // A device signing up again after sign-out still sends its old token (AuthInterceptor); that is a known client too.
            if (call.headers["authorization"] != expected && call.user == null) throw ApiError(401, "Unknown client.")
            val token = call.string("token") ?: throw ApiError(422, "A token is required.")
            if (userOfToken(token) != null) throw ApiError(422, "This token is taken.")
            val user = add("user", mapOf("tokens" to JsonArray(listOf(JsonPrimitive(token)))),
                mapOf("properties" to Res.refs("user_property", emptyList())))
            saveProfile(user, call.bodyObject())
            userResponse(user)
        }
        route("GET", "v1/users") { call -> profiles(all("user").filter { it.attr("display_name") != null }, call) }
        route("GET", "v1/timetables/{id}/users") { call -> profiles(likers(call.param("id")), call) }
        route("GET", "v1/festival_dates/{id}/users") { call ->
            val onDate = all("timetable").filter { it.rel("festival_date") == call.param("id") }.map { it.id }
            profiles(all("user").filter { u -> ids(u.attributes["timetable_ids"]).any { it in onDate } }, call)
        }
        // Nothing in the API follows anyone, so every followee list is empty.
        listOf("v1/followees", "v1/timetables/{id}/followees", "v1/festival_dates/{id}/followees").forEach { path ->
            route("GET", path) { call -> profiles(emptyList(), call) }
        }
        route("GET", "v1/users/{id}/profile") { call ->
            val user = get("user", call.param("id"))
            val artists = ids(user.attributes["timetable_ids"]).mapNotNull { find("timetable", it)?.rel("artist") }.distinct()
                .mapNotNull { find("artist", it) }
            envelope(profile(user).json(), artists)
        }
        route("GET", "v1/users/{id}") { call -> userResponse(get("user", call.param("id"))) }
        route("PUT", "v1/users/devices") { call -> userResponse(call.requireUser()) }
        route("PUT", "v1/users/{id}") { call ->
            val user = call.requireUser()
            if (user.id != call.param("id")) throw ApiError(403, "Not your account.")
            saveProfile(user, call.bodyObject())
            userResponse(user)
        }
        route("GET", "v1/my/address") { call -> one(address(call.requireUser())) }
        route("PUT", "v1/my/address") { call ->
            val address = address(call.requireUser())
            call.bodyObject().forEach { (k, v) -> address.attributes[k] = v }
            one(address)
        }
        route("POST", "v1/user_verifications/{type}") { call ->
            val user = call.requireUser()
            val value = call.string("value")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(422, "Enter an e-mail address or a phone number.")
            val field = if ("@" in value) "email" else "phone_number"
            val owner = all("user").firstOrNull { it.attr(field) == value }
            when (call.param("type")) {
                "signin" -> if (owner == null) throw ApiError(404, "No account has $value.")
                "registration", "change" -> if (owner != null && owner.id != user.id) throw ApiError(422, "$value is already in use.")
                else -> throw ApiError(404, "No such verification.")
            }
            val code = newCode().also { sentCodes[value] = it }
            one(add("user_verification", mapOf("identifier" to JsonPrimitive(value), "identifier_type" to JsonPrimitive(field),
                "verification_type" to JsonPrimitive(call.param("type")), "description" to JsonPrimitive("A code has been sent to $value."),
                "code" to JsonPrimitive(code)), mapOf("customer" to Res.ref("user", user.id))).let { shown(it, "code") }, include = false)
        }
        route("PUT", "v1/user_verifications/{type}/{id}") { call ->
            val user = call.requireUser()
            val verification = get("user_verification", call.param("id"))
            if (!verification.owned(user) || verification.attr("verification_type") != call.param("type")) throw ApiError(404, "No such verification.")
            if (verification.attr("code") != call.string("code")?.trim()) throw ApiError(422, "The code is not correct.")
            all("user_verification").remove(verification)
            val identifier = verification.attr("identifier")!!
            val field = verification.attr("identifier_type")!!
            val account = if (call.param("type") == "signin") {
                // The device's token moves to the account that owns the identifier.
                val owner = all("user").first { it.attr(field) == identifier }
                val token = call.headers["authorization"]!!.removePrefix("Bearer ")
                user.attributes["tokens"] = JsonArray((user.attributes["tokens"] as JsonArray).filter { it.str() != token })
                owner.attributes["tokens"] = JsonArray((owner.attributes["tokens"] as? JsonArray).orEmpty() + JsonPrimitive(token))
                owner
            } else user.also { it.attributes[field] = JsonPrimitive(identifier) }
            userResponse(account)
        }
    }

    private fun StandInServer.userOfToken(token: String) =
        all("user").firstOrNull { u -> (u.attributes["tokens"] as? JsonArray)?.any { it.str() == token } == true }

    private fun StandInServer.likers(timetableId: String) = all("user").filter { timetableId in ids(it.attributes["timetable_ids"]) }

    private fun profile(user: Res) = Res(user.id, "user_profile", user.attributes.filterKeys {
        it in setOf("display_name", "status_text", "image", "identities") }.toMutableMap()
        // A profile always lists its identities (the app's UserProfileAttributes requires the key).
        .apply { putIfAbsent("identities", JsonArray(emptyList())) }, mutableMapOf())

    private fun StandInServer.profiles(users: List<Res>, call: Call): JsonElement {
        val page = call.query["page"]?.firstOrNull()?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pages = maxOf(1, (users.size + PAGE - 1) / PAGE)
        val paging = buildJsonObject { put("limit_value", PAGE); put("total_pages", pages); put("current_page", page) }
        return many(users.drop((page - 1) * PAGE).take(PAGE).map { profile(it) }, include = false,
            meta = buildJsonObject { put("paging", paging) })
    }

    private fun StandInServer.address(user: Res) =
        all("address").firstOrNull { it.owned(user) } ?: add("address", emptyMap(), mapOf("customer" to Res.ref("user", user.id)))

    /** Stores what a sign-up or an update carries: profile attributes, and the properties as their own resources. */
    private fun StandInServer.saveProfile(user: Res, body: JsonObject) {
        body.filterKeys { it != "token" && it != "properties" }.forEach { (key, value) ->
            // An uploaded image arrives as its blob's signed id and is kept as the image it names.
            user.attributes[key] = if (key != "image" || value !is JsonPrimitive) value else buildJsonObject {
                put("url", "${baseUrl}uploads/${value.content.removePrefix("signed-")}"); put("width", 0); put("height", 0)
            }
        }
        (body["properties"] as? JsonArray)?.let { props ->
            user.relationships["properties"] = Res.refs("user_property", props.map { add("user_property", it.jsonObject).id })
        }
    }

    private fun shown(res: Res, vararg hidden: String) =
        Res(res.id, res.type, res.attributes.filterKeys { it !in hidden }.toMutableMap(), res.relationships)

    fun StandInServer.userResponse(user: Res): JsonElement = one(user)

    fun newCode(): String = (UUID.randomUUID().mostSignificantBits.toULong() % 1_000_000uL).toString().padStart(6, '0')

    // ---- carts and merch orders --------------------------------------------------------------------------
    private fun StandInServer.merch() {
        route("GET", "v1/my/carts") { call -> many(all("cart").filter { it.owned(call.requireUser()) }) }
        route("POST", "v1/my/carts") { call -> editCart(cart(call.requireUser()), call) }
        route("GET", "v1/my/carts/{id}") { call -> one(myCart(call)) }
        route("PUT", "v1/my/carts/{id}") { call -> editCart(myCart(call), call) }
        route("POST", "v1/my/carts/{id}/increment") { call -> step(myCart(call), call, +1) }
        route("POST", "v1/my/carts/{id}/decrement") { call -> step(myCart(call), call, -1) }
        route("PUT", "v1/my/carts/{id}/pickup_date") { call ->
            val cart = myCart(call)
            val date = get("pickup_date", call.string("id") ?: throw ApiError(422, "Which pickup date?"))
            cart.relationships["pickup_date"] = Res.ref("pickup_date", date.id)
            one(cart)
        }
        route("DELETE", "v1/my/carts/{id}/pickup_date") { call ->
            myCart(call).also { it.relationships["pickup_date"] = buildJsonObject { put("data", JsonNull) } }.let { one(it) }
        }
        // The app reads merch orders with its reservation-included types, which have no cart.
        route("GET", "v1/my/merch_orders") { call -> many(all("merch_order").filter { it.owned(call.requireUser()) }, skip = StandInServer.NOT_INCLUDED + "cart") }
        route("POST", "v1/my/merch_orders") { call ->
            val user = call.requireUser()
            val cart = all("cart").firstOrNull { it.owned(user) && it.id == call.string("cart_id") } ?: throw ApiError(404, "No such cart.")
            val items = cart.rels("items").map { get("cart_item", it) }
            if (items.isEmpty()) throw ApiError(422, "The cart is empty.")
            val orderItems = items.map { add("merch_order_item", it.attributes, mapOf("orderable" to it.relationships["orderable"]!!)) }
            val order = add("merch_order", mapOf("price" to cart.attributes["price"]!!, "status" to JsonPrimitive("pending"),
                "created_at" to now(), "reference_number" to JsonPrimitive("M" + newCode()),
                "stripe_payment_intent_client_secret" to JsonNull), mapOf("customer" to Res.ref("user", user.id),
                "cart" to Res.ref("cart", cart.id), "pickup_date" to (cart.relationships["pickup_date"] ?: buildJsonObject { put("data", JsonNull) }),
                "items" to Res.refs("merch_order_item", orderItems.map { it.id })))
            one(order, skip = StandInServer.NOT_INCLUDED + "cart")
        }
        route("PUT", "v1/my/merch_orders/{id}/complete") { call ->
            val order = get("merch_order", call.param("id"))
            if (!order.owned(call.requireUser())) throw ApiError(404, "No such order.")
            if ((order.int("price") ?: 0) > 0 && order.attr("paid") != "true") throw ApiError(402, "The payment has not been made.")
            order.attributes["status"] = JsonPrimitive("completed")
            all("cart").removeAll { it.id == order.rel("cart") }
            one(order, skip = StandInServer.NOT_INCLUDED + "cart")
        }
    }

    private fun StandInServer.cart(user: Res) = all("cart").firstOrNull { it.owned(user) }
        ?: add("cart", mapOf("price" to JsonPrimitive(0), "delivery_method" to JsonPrimitive(settings["deliveryMethod"] ?: "pickup")),
            mapOf("customer" to Res.ref("user", user.id), "items" to Res.refs("cart_item", emptyList()),
                "pickup_date" to buildJsonObject { put("data", JsonNull) }))

    private fun StandInServer.myCart(call: Call) =
        get("cart", call.param("id")).takeIf { it.owned(call.requireUser()) } ?: throw ApiError(404, "No such cart.")

    private fun StandInServer.editCart(cart: Res, call: Call): JsonElement {
        (call.bodyObject()["items"] as? JsonArray).orEmpty().map { it.jsonObject }.forEach { item ->
            when (item["type"].str()) {
                "create" -> {
                    val orderable = get("merch_orderable", item["orderable_id"].str() ?: throw ApiError(422, "Which item?"))
                    val existing = cart.rels("items").map { get("cart_item", it) }.firstOrNull { it.rel("orderable") == orderable.id }
                    if (existing != null) setQuantity(cart, existing, (existing.int("quantity") ?: 0) + (num(item["quantity"]) ?: 1))
                    else {
                        val line = add("cart_item", emptyMap(), mapOf("orderable" to Res.ref("merch_orderable", orderable.id)))
                        cart.relationships["items"] = Res.refs("cart_item", cart.rels("items") + line.id)
                        setQuantity(cart, line, num(item["quantity"]) ?: 1)
                    }
                }
                "update" -> setQuantity(cart, line(cart, item["id"].str()), num(item["quantity"]) ?: 0)
                "delete" -> setQuantity(cart, line(cart, item["id"].str()), 0)
                else -> throw ApiError(422, "Unknown cart change.")
            }
        }
        return one(cart)
    }

    private fun StandInServer.line(cart: Res, id: String?) =
        id?.takeIf { it in cart.rels("items") }?.let { get("cart_item", it) } ?: throw ApiError(404, "No such item in the cart.")

    private fun StandInServer.step(cart: Res, call: Call, by: Int): JsonElement {
        val orderable = call.string("orderable_id")
        val line = cart.rels("items").map { get("cart_item", it) }.firstOrNull { it.rel("orderable") == orderable }
            ?: throw ApiError(404, "No such item in the cart.")
        setQuantity(cart, line, (line.int("quantity") ?: 0) + by)
        return one(cart)
    }

    /** Sets one cart line's quantity within the orderable's stock (0 removes it) and reprices the cart. */
    private fun StandInServer.setQuantity(cart: Res, line: Res, quantity: Int) {
        val orderable = get("merch_orderable", line.rel("orderable")!!)
        val stock = orderable.int("stock")
        if (stock != null && quantity > stock) throw ApiError(422, "Only $stock left.")
        if (quantity <= 0) {
            cart.relationships["items"] = Res.refs("cart_item", cart.rels("items") - line.id)
            all("cart_item").remove(line)
        } else {
            line.attributes["quantity"] = JsonPrimitive(quantity)
            line.attributes["price"] = JsonPrimitive((orderable.int("price") ?: 0) * quantity)
            line.attributes["can_increment"] = JsonPrimitive(stock == null || quantity < stock)
        }
        cart.attributes["price"] = JsonPrimitive(cart.rels("items").sumOf { get("cart_item", it).int("price") ?: 0 })
    }

    // ---- reservations and their orders -------------------------------------------------------------------
    private fun StandInServer.reservations() {
        route("GET", "v1/reservations") { call ->
            val types = call.query["ticket_type_ids[]"].orEmpty()
            many(all("reservation").filter { r -> types.isEmpty() || r.rels("ticket_types").let { it.isEmpty() || it.any { t -> t in types } } }, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("GET", "v1/reservations/{id}") { call -> one(get("reservation", call.param("id")), skip = StandInServer.NOT_IN_RESERVATIONS) }
        route("GET", "v1/my/reservation_orders") { call ->
            val ticket = call.query["ticket_id"]?.firstOrNull()
            many(all("reservation_order").filter { holds(call.requireUser(), it) && (ticket == null || it.customer("ticket") == ticket) }, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("POST", "v1/my/reservation_orders") { call ->
            val b = call.bodyObject()
            one(order(call.requireUser(), b["orderable_id"].str(), num(b["quantity"]) ?: 1, b["ticket_id"].str(), b["party_id"].str(),
                0, "completed", b["stripe_payment_intent_id"].str()), skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("POST", "v1/my/reservation_orders/bulk") { call ->
            val b = call.bodyObject()
            many(ids(b["ticket_ids"]).map { order(call.requireUser(), b["orderable_id"].str(), 1, it, null, 0, "completed", null) }, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("POST", "v1/reservation_orderables/{id}/reservation_orders/batch") { call ->
            val b = call.bodyObject()
            // A lottery: each choice is applied for, and drawn later.
            many((b["reservation_orders"] as? JsonArray).orEmpty().map { it.jsonObject }.map { o ->
                order(call.requireUser(), o["orderable_id"].str(), num(o["quantity"]) ?: 1, b["ticket_id"].str(), b["party_id"].str(),
                    num(o["priority"]) ?: 0, "applied", null)
            }, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("PUT", "v1/my/reservation_orders/{id}") { call ->
            val order = get("reservation_order", call.param("id")).takeIf { holds(call.requireUser(), it) } ?: throw ApiError(404, "No such order.")
            val status = call.string("status") ?: throw ApiError(422, "Which status?")
            if (status != "canceled") throw ApiError(422, "An order can only be canceled.")
            if (order.attr("status") != "canceled") {
                val orderable = get("reservation_orderable", order.rel("orderable")!!)
                orderable.int("remaining")?.let { orderable.attributes["remaining"] = JsonPrimitive(it + (order.int("quantity") ?: 0)) }
            }
            order.attributes["status"] = JsonPrimitive(status)
            one(order, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
    }

    /** A ticket's order has the ticket as its customer (where the app reads the ticket from); the ticket's owner holds it. */
    private fun StandInServer.holds(user: Res, order: Res) = order.owned(user) || order.customer("ticket")?.let { get("ticket", it).owned(user) } == true

    private fun StandInServer.order(user: Res, orderableId: String?, quantity: Int, ticket: String?, party: String?,
                                    priority: Int, status: String, paymentIntent: String?): Res {
        val orderable = get("reservation_orderable", orderableId ?: throw ApiError(422, "Which orderable?"))
        if (ticket != null && get("ticket", ticket).rel("customer") != user.id) throw ApiError(403, "Not your ticket.")
        if (status == "completed") {
            if ((orderable.int("price") ?: 0) > 0 && paymentIntent == null) throw ApiError(402, "The payment has not been made.")
            val remaining = orderable.int("remaining")
            if (remaining != null && remaining < quantity) throw ApiError(422, "Sold out.")
            remaining?.let { orderable.attributes["remaining"] = JsonPrimitive(it - quantity) }
        }
        val rels = mutableMapOf<String, JsonElement>("customer" to (ticket?.let { Res.ref("ticket", it) } ?: Res.ref("user", user.id)), "orderable" to Res.ref("reservation_orderable", orderable.id))
        party?.let { rels["party"] = Res.ref("party", it) }
        val order = add("reservation_order", mapOf("number" to JsonPrimitive(all("reservation_order").size + 1), "quantity" to JsonPrimitive(quantity),
            "status" to JsonPrimitive(status), "priority" to JsonPrimitive(priority)), rels)
        if (status == "completed" && ticket != null) {
            // A reserved seat or space is shown at the gate as a pass of the reservation's category.
            val reservation = get("reservation", orderable.rel("reservation")!!)
            val category = reservation.rel("category")?.let { get("reservation_category", it) }
            add("pass", mapOf("title" to (reservation.attributes["title"] ?: JsonPrimitive("")), "subtitle" to (orderable.attributes["title"] ?: JsonNull),
                "pass_type" to (category?.attributes?.get("pass_type") ?: JsonPrimitive("reserved")), "status" to JsonPrimitive("available"),
                "number" to JsonPrimitive(order.int("number") ?: 0), "reference_number" to JsonPrimitive(order.attr("number"))),
                // Its record is the orderable's (the slot it reserves), which the app matches the pass by.
                mapOf("record" to (orderable.relationships["record"] ?: buildJsonObject { put("data", JsonNull) }), "category" to (category?.let { Res.ref(it.type, it.id) } ?: buildJsonObject { put("data", JsonNull) }),
                    "customer" to Res.ref("user", user.id), "ticket" to Res.ref("ticket", ticket)))
        }
        return order
    }

    // ---- tickets: registration, transfer, parties, passes -------------------------------------------------
    private fun StandInServer.tickets() {
        route("GET", "v1/my/tickets") { call -> many(all("ticket").filter { it.owned(call.requireUser()) }) }
        route("GET", "v1/my/tickets/{id}") { call -> one(myTicket(call, call.param("id"))) }
        route("POST", "v1/my/ticket_registrations") { call ->
            val user = call.requireUser()
            val phone = call.string("phone_number")?.filter { it.isDigit() } ?: throw ApiError(422, "Enter your phone number.")
            val reference = call.string("reference_number")
            val found = all("ticket").filter { t -> t.attr("phone_number")?.filter { it.isDigit() } == phone &&
                (call.string("auth_type") != "reference_number" || t.attr("reference_number") == reference) }
            if (found.isEmpty()) throw ApiError(404, "No ticket matches.")
            val code = newCode().also { sentCodes[phone] = it }
            one(shown(add("ticket_registration", mapOf("phone_number" to JsonPrimitive(phone), "code" to JsonPrimitive(code), "token" to JsonNull),
                mapOf("customer" to Res.ref("user", user.id), "tickets" to Res.refs("ticket", found.map { it.id }))), "code"), include = false)
        }
        route("PUT", "v1/my/ticket_registrations/{id}") { call ->
            val registration = get("ticket_registration", call.param("id")).takeIf { it.owned(call.requireUser()) }
                ?: throw ApiError(404, "No such registration.")
            if (registration.attr("code") != call.string("code")?.trim()) throw ApiError(422, "The code is not correct.")
            registration.attributes["token"] = JsonPrimitive(UUID.randomUUID().toString())
            one(shown(registration, "code"), include = false)
        }
        route("GET", "v1/my/ticket_registrations/tickets") { call ->
            many(call.query["ticket_registration_token[]"].orEmpty().flatMap { registered(call.requireUser(), it) }.distinct())
        }
        route("POST", "v1/my/tickets") { call ->
            val user = call.requireUser()
            val allowed = registered(user, call.string("ticket_registration_token"))
            val wanted = ids(call.bodyObject()["ids"])
            val tickets = allowed.filter { it.id in wanted }
            if (tickets.isEmpty()) throw ApiError(422, "No ticket to register.")
            tickets.forEach { it.relationships["customer"] = Res.ref("user", user.id); it.attributes["registered"] = JsonPrimitive(true) }
            many(tickets)
        }
        route("POST", "v1/tickets/{id}/transfers") { call ->
            val ticket = myTicket(call, call.param("id"))
            val code = newCode()
            val transfer = add("ticket_transfer", mapOf("code" to JsonPrimitive(code),
                "request_message" to JsonPrimitive("Give this code to the person who takes the ticket: $code"),
                "confirm_message" to JsonPrimitive("Take over this ticket?")), mapOf("ticket" to Res.ref("ticket", ticket.id)))
            transfer.attributes["url"] = JsonPrimitive(link("ticket_transfers", transfer.id, code))
            one(shown(transfer, "token"))
        }
        route("PUT", "v1/ticket_transfers/{id}") { call ->
            call.requireUser()
            val transfer = get("ticket_transfer", call.param("id"))
            if (transfer.attr("code") != call.string("code")?.trim()) throw ApiError(422, "The code is not correct.")
            transfer.attributes["token"] = JsonPrimitive(UUID.randomUUID().toString())
            one(transfer)
        }
        route("POST", "v1/my/tickets/transfer") { call ->
            val user = call.requireUser()
            val transfer = all("ticket_transfer").firstOrNull { it.attr("token") != null && it.attr("token") == call.string("ticket_transfer_token") }
                ?: throw ApiError(422, "The transfer is not confirmed.")
            val ticket = get("ticket", transfer.rel("ticket")!!)
            ticket.relationships["customer"] = Res.ref("user", user.id)
            all("ticket_transfer").remove(transfer)
            many(all("ticket").filter { it.owned(user) })
        }
        route("GET", "v1/parties/{id}") { call -> one(get("party", call.param("id"))) }
        route("POST", "v1/parties/{id}/invitations") { call ->
            val party = get("party", call.param("id"))
            val mine = party.rels("tickets").firstOrNull { get("ticket", it).owned(call.requireUser()) } ?: throw ApiError(403, "Not your party.")
            val code = newCode()
            // The app accepts an invitation it made with the token (ApiRequestMapper), a shared one with the link's code.
            val invitation = add("party_invitation", mapOf("code" to JsonPrimitive(code), "token" to JsonPrimitive(UUID.randomUUID().toString()),
                "invitation_message" to JsonPrimitive("Join ${party.attr("name")} with the code $code"),
                "confirm_message" to JsonPrimitive("Join ${party.attr("name")}?")), mapOf("party" to Res.ref("party", party.id), "ticket" to Res.ref("ticket", mine)))
            invitation.attributes["url"] = JsonPrimitive(link("party_invitations", invitation.id, code))
            one(invitation)
        }
        route("PUT", "v1/party_invitations/{id}") { call ->
            call.requireUser()
            val invitation = get("party_invitation", call.param("id"))
            if (call.string("code")?.trim().let { it == null || it !in listOf(invitation.attr("code"), invitation.attr("token")) }) throw ApiError(422, "The code is not correct.")
            invitation.attributes.putIfAbsent("token", JsonPrimitive(UUID.randomUUID().toString()))
            invitation.attributes["accepted"] = JsonPrimitive(true)
            one(invitation)
        }
        route("POST", "v1/my/parties") { call ->
            val user = call.requireUser()
            // The app sends the accepted invitation's code (MainActivity) or its token (PartyInvitationFragment).
            val invitation = all("party_invitation").firstOrNull { it.attr("accepted") == "true" && call.string("party_invitation_token") in listOf(it.attr("token"), it.attr("code")) }
                ?: throw ApiError(422, "The invitation is not confirmed.")
            val party = get("party", invitation.rel("party")!!)
            ids(call.bodyObject()["ticket_ids"]).forEach { join(party, myTicket(call, it)) }
            one(party)
        }
        route("POST", "v1/parties/{id}/tickets/{ticket_id}") { call ->
            get("party", call.param("id")).also { join(it, myTicket(call, call.param("ticket_id"))) }.let { one(it) }
        }
        route("DELETE", "v1/parties/{id}/tickets/{ticket_id}") { call ->
            val party = get("party", call.param("id"))
            val ticket = myTicket(call, call.param("ticket_id"))
            party.relationships["tickets"] = Res.refs("ticket", party.rels("tickets") - ticket.id)
            ticket.relationships["parties"] = Res.refs("party", ticket.rels("parties") - party.id)
            buildJsonObject { put("message", "You have left ${party.attr("name")}.") }
        }
        route("GET", "v1/my/passes") { call ->
            val mine = all("ticket").filter { it.owned(call.requireUser()) }.map { it.id }
            many(all("pass").filter { it.rel("ticket") in mine }, skip = StandInServer.NOT_IN_RESERVATIONS)
        }
        route("PUT", "v1/my/passes/{id}/use") { call -> passTo(call, "used") }
        route("PUT", "v1/my/passes/{id}/cancel") { call -> passTo(call, "canceled") }
    }

    /** A shared link as the app opens it: its own scheme, the resource's id and the code. */
    private fun StandInServer.link(path: String, id: String, code: String) = "${settings["customUrlScheme"]}://$path/$id?code=$code"

    private fun StandInServer.myTicket(call: Call, id: String) =
        get("ticket", id).takeIf { it.owned(call.requireUser()) } ?: throw ApiError(404, "No such ticket.")

    private fun StandInServer.registered(user: Res, token: String?) = all("ticket_registration")
        .filter { it.owned(user) && it.attr("token") != null && it.attr("token") == token }
        .flatMap { r -> r.rels("tickets").map { get("ticket", it) } }

    private fun join(party: Res, ticket: Res) {
        if (ticket.id !in party.rels("tickets")) party.relationships["tickets"] = Res.refs("ticket", party.rels("tickets") + ticket.id)
        if (party.id !in ticket.rels("parties")) ticket.relationships["parties"] = Res.refs("party", ticket.rels("parties") + party.id)
    }

    private fun StandInServer.passTo(call: Call, status: String): JsonElement {
        val pass = get("pass", call.param("id"))
        if (!get("ticket", pass.rel("ticket")!!).owned(call.requireUser())) throw ApiError(404, "No such pass.")
        if (pass.attr("status") != "available") throw ApiError(422, "This pass can't be ${status} now.")
        pass.attributes["status"] = JsonPrimitive(status)
        return one(pass, skip = StandInServer.NOT_IN_RESERVATIONS)
    }
}
