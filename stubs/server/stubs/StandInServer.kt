/*
 * Stand-in for the app's own backend, which can't be had here: a small working JSON:API server for the
 * paths that the app's API interfaces (app/network) declare. Its state is kept in memory, seeded from the
 * app's bundled data files (src/main/res/raw, the same API envelopes the backend serves) and from
 * stubs/server/seed.json (what only the backend holds: tickets, reservations, orderables, ...).
 * It listens on 127.0.0.1 only. README's start command and the tests that need a backend start it.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors

/** One JSON:API resource object held by the server. */
class Res(val id: String, val type: String, val attributes: MutableMap<String, JsonElement>,
          val relationships: MutableMap<String, JsonElement>) {
    fun json(): JsonObject = buildJsonObject {
        put("id", id); put("type", type)
        put("attributes", JsonObject(attributes.filterKeys { it !in private }))
        if (relationships.isNotEmpty()) put("relationships", JsonObject(relationships))
    }

    fun attr(name: String): String? = (attributes[name] as? JsonPrimitive)?.contentOrNull

    /** The (type, id) pairs this resource points at. */
    fun refs(): List<Pair<String, String>> = relationships.values.flatMap { rel ->
        when (val data = (rel as? JsonObject)?.get("data")) {
            is JsonObject -> listOf(data)
            is JsonArray -> data.map { it.jsonObject }
            else -> emptyList()
        }.map { it["type"]!!.jsonPrimitive.content to it["id"]!!.jsonPrimitive.content }
    }

    companion object {
        /** Attributes only the server reads: a user's device tokens, liked timetables and Twitter link. */
        private val private = setOf("tokens", "timetable_ids", "twitter")

        fun of(json: JsonObject, type: String? = null) = Res(
            json["id"]!!.jsonPrimitive.content, type ?: json["type"]!!.jsonPrimitive.content,
            (json["attributes"] as? JsonObject).orEmpty().toMutableMap(),
            (json["relationships"] as? JsonObject).orEmpty().toMutableMap())

        fun ref(type: String, id: String) = buildJsonObject { put("data", buildJsonObject { put("id", id); put("type", type) }) }
        fun refs(type: String, ids: List<String>) =
            buildJsonObject { put("data", JsonArray(ids.map { id -> buildJsonObject { put("id", id); put("type", type) } })) }
    }
}

/** An HTTP error with the body the app decodes into APIError. */
class ApiError(val status: Int, override val message: String) : Exception(message)

/** What a handler sees of one request. */
class Call(val method: String, val params: Map<String, String>, val query: Map<String, List<String>>,
           val headers: Map<String, String>, val body: JsonElement?, val rawBody: ByteArray, val user: Res?) {
    fun param(name: String) = params.getValue(name)
    fun bodyObject(): JsonObject = body as? JsonObject ?: throw ApiError(400, "A JSON object body is required.")
    fun string(name: String): String? = (bodyObject()[name] as? JsonPrimitive)?.contentOrNull
    fun requireUser(): Res = user ?: throw ApiError(401, "Sign in first.")
}

class StandInServer(
    private val rawDir: File = File("src/main/res/raw"),
    private val seedFile: File = File("stubs/server/seed.json"),
) {
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val store = LinkedHashMap<String, MutableList<Res>>()
    private val metas = HashMap<String, JsonElement>()
    /** Each list served with a meta: its content when last served and when that content last changed (epoch seconds). */
    private val changes = HashMap<String, Pair<String, Long>>()
    private val routes = ArrayList<Triple<String, Regex, (Call) -> JsonElement>>()
    private val names = ArrayList<List<String>>()
    val settings = HashMap<String, String>()
    private var server: HttpServer? = null
    var port = 0; private set

    /** Codes the verification stand-in has "sent", by e-mail address or phone number (what a user would read). */
    val sentCodes = LinkedHashMap<String, String>()

    /** The bytes uploaded to each direct-upload key, served back at uploads/<key>. */
    val uploads = HashMap<String, ByteArray>()

    /** Every request received, as "METHOD /path" (what the app asked for, in order). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        seed()
        Routes.install(this)
    }

    // ---- store -----------------------------------------------------------------------------------------

    fun all(type: String): MutableList<Res> = store.getOrPut(type) { ArrayList() }
    fun find(type: String, id: String): Res? = store[type]?.firstOrNull { it.id == id }
    fun get(type: String, id: String): Res = find(type, id) ?: throw ApiError(404, "No $type $id.")
    /** The meta [name] served with [list]; its last_modified_at is the bundled one until the list changes, then the time it changed. */
    fun meta(name: String, list: List<Res>): JsonElement? = metas[name]?.jsonObject?.let { meta ->
        val content = list.joinToString { it.json().toString() }
        val (seen, at) = changes.getOrPut(name) { content to (meta["last_modified_at"].str()?.toLongOrNull() ?: 0L) }
        if (seen != content) changes[name] = content to maxOf(System.currentTimeMillis() / 1000, at + 1)
        JsonObject(meta + ("last_modified_at" to JsonPrimitive(changes.getValue(name).second)))
    }

    @Synchronized
    fun add(type: String, attributes: Map<String, JsonElement>, relationships: Map<String, JsonElement> = emptyMap()): Res {
        val id = ((store.values.flatten().mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        return Res(id, type, attributes.toMutableMap(), relationships.toMutableMap()).also { all(type).add(it) }
    }

    private fun load(element: JsonElement, file: String) {
        val obj = element.jsonObject
        val fallbackType = file.substringAfter("_").removeSuffix("s")
        val data = obj["data"]
        val items = when (data) { is JsonArray -> data.map { it.jsonObject }; is JsonObject -> listOf(data); else -> emptyList() }
        (items + (obj["included"] as? JsonArray).orEmpty().map { it.jsonObject }).forEach { item ->
            val res = Res.of(item, (item["type"] as? JsonPrimitive)?.content ?: fallbackType)
            val known = find(res.type, res.id)
            if (known == null) all(res.type).add(res)
            else { known.attributes.putAll(res.attributes); known.relationships.putAll(res.relationships) }
        }
        obj["meta"]?.let { metas[file] = it }
    }

    private fun seed() {
        rawDir.listFiles { f -> f.name.endsWith(".json") }?.sorted()?.forEach { f ->
            val element = json.parseToJsonElement(f.readText())
            if (element is JsonObject && element.containsKey("data")) load(element, "raw_" + f.nameWithoutExtension)
        }
        if (seedFile.exists()) {
            val seed = json.parseToJsonElement(seedFile.readText()).jsonObject
            seed["settings"]?.jsonObject?.forEach { (k, v) -> settings[k] = v.jsonPrimitive.content }
            seed["resources"]?.jsonArray?.forEach { load(buildJsonObject { put("data", it) }, "seed") }
        }
    }

    // ---- responses ---------------------------------------------------------------------------------------

    /** The resources that [data] points at, and what those point at in turn (two levels, as the app reads). */
    fun included(data: List<Res>, depth: Int = 2, skip: Set<String> = NOT_INCLUDED): List<Res> {
        val seen = LinkedHashMap<Pair<String, String>, Res>()
        var level = data
        repeat(depth) {
            level = level.flatMap { it.refs() }.filter { it.first !in skip }.distinct().mapNotNull { key ->
                if (key in seen || data.any { it.type to it.id == key }) null
                else find(key.first, key.second)?.also { seen[key] = it }
            }
        }
        return seen.values.toList()
    }

    fun envelope(data: JsonElement, included: List<Res>? = null, meta: JsonElement? = null) = buildJsonObject {
        put("data", data)
        if (!included.isNullOrEmpty()) put("included", JsonArray(included.map { it.json() }))
        if (meta != null) put("meta", meta)
    }

    fun one(res: Res, include: Boolean = true, meta: JsonElement? = null, skip: Set<String> = NOT_INCLUDED) =
        envelope(res.json(), if (include) included(listOf(res), skip = skip) else null, meta)

    fun many(list: List<Res>, include: Boolean = true, meta: JsonElement? = null, skip: Set<String> = NOT_INCLUDED) =
        envelope(JsonArray(list.map { it.json() }), if (include) included(list, skip = skip) else null, meta)

    // ---- routing -----------------------------------------------------------------------------------------

    fun route(method: String, path: String, handler: (Call) -> JsonElement) {
        val keys = ArrayList<String>()
        val regex = Regex(path.split("/").joinToString("/") { part ->
            if (part.startsWith("{")) { keys.add(part.trim('{', '}')); "([^/]+)" } else Regex.escape(part)
        })
        routes.add(Triple(method, regex, handler)); names.add(keys)
    }

    private fun userOf(headers: Map<String, String>): Res? =
        headers["authorization"]?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
            ?.let { token -> all("user").firstOrNull { user -> (user.attributes["tokens"] as? JsonArray)?.any { it.str() == token } == true } }

    fun handle(method: String, path: String, rawQuery: String?, headers: Map<String, String>, body: ByteArray): Pair<Int, ByteArray> {
        val query = rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.groupBy(
            { URLDecoder.decode(it.substringBefore("="), "UTF-8") }, { URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") })
        val clean = path.trim('/')
        requests.add("$method $path")
        if (method == "GET" && clean.startsWith("uploads/")) uploads[clean.removePrefix("uploads/")]?.let { return 200 to it }
        return try {
            for ((i, r) in routes.withIndex()) {
                val match = r.second.matchEntire(clean) ?: continue
                if (r.first != method) continue
                val params = names[i].zip(match.groupValues.drop(1)).toMap()
                val text = body.toString(Charsets.UTF_8)
                val parsed = if (text.isBlank() || headers["content-type"]?.contains("json") == false) null
                             else runCatching { json.parseToJsonElement(text) }.getOrNull()
                val result = synchronized(this) { r.third(Call(method, params, query, headers, parsed, body, userOf(headers))) }
                return 200 to result.toString().toByteArray()
            }
            throw ApiError(404, "No such path: $method /$clean")
        } catch (e: ApiError) {
            e.status to errorBody(e.status, e.message).toString().toByteArray()
        }
    }

    fun errorBody(status: Int, message: String) = buildJsonObject {
        put("data", buildJsonObject {
            put("id", ""); put("type", "error")
            put("attributes", buildJsonObject { put("status", status); put("message", message); put("errors", JsonArray(emptyList())) })
        })
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------

    fun start(port: Int = 0): StandInServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        server = http; this.port = http.address.port
        return this
    }

    fun stop() { server?.stop(0); server = null }

    val baseUrl get() = "http://127.0.0.1:$port/"

    private fun serve(exchange: HttpExchange) {
        exchange.use {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val (status, body) = handle(exchange.requestMethod, exchange.requestURI.rawPath, exchange.requestURI.rawQuery,
                headers, exchange.requestBody.readBytes())
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.write(body)
        }
    }

    companion object {
        /** Never included: a customer (no included list of the app has a user type). */
        val NOT_INCLUDED = setOf("user")
        /** Reservations and their orders are read with the app's reservation types only (no tickets or ticket types). */
        val NOT_IN_RESERVATIONS = NOT_INCLUDED + setOf("ticket_type", "ticket", "party")

        fun basic(user: String, password: String) =
            "Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray())

        /** Runs the server on its own, e.g. `java -cp ... stubs.StandInServerKt 8080`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("stand-in server on ${server.baseUrl}")
        }
    }
}

fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.contentOrNull
fun nullJson(): JsonElement = JsonNull
