/*
 * Collects unrelated top-level helpers: list and date text formatting, kana and ASCII folding for
 * grouping and comparing Japanese text, reading JWK fields from JSON maps with Nimbus JOSE
 * utilities, ECDSA signature re-encoding, child-fragment transactions, bitmap, URI and raw-deflate
 * utilities, and SharedPreferences accessors. Most functions stand alone. The kana helpers form a
 * chain: firstHiraganaChar and normalizeKana both apply toHalfWidthChar before katakanaToHiragana,
 * and kanaRowInitial and kanaCategory build on firstHiraganaChar. The preference helpers share key
 * patterns, so each getter and setter pair must keep the same key string. The AppHelpers object at
 * the end re-exposes many of these helpers as static methods.
 */
package app.parcel

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.DateUtils
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.main.MainActivity
import app.main.PresenterWithWeakView
import app.main.getStringByName
import app.main.openCustomTab
import app.network.createJson
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.nimbusds.jose.Algorithm
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.jwk.KeyType
import com.nimbusds.jose.jwk.KeyUse
import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.ByteUtils
import com.nimbusds.jose.util.JSONObjectUtils
import com.nimbusds.jose.util.X509CertChainUtils
import com.nimbusds.jose.jwk.KeyOperation
import com.solbevia.fespli.FespliApplication
import com.solbevia.fespli.model.Tenant
import com.solbevia.fespli.service.RemoteResourceType
import fm.radiocrazy.R
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import okhttp3.MediaType
import retrofit2.Converter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.security.spec.PSSParameterSpec
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

/**
 * Separates all items with ", " except the last pair, which gets " or ", using each item's
 * toString: [a, b, c] gives "a, b or c", [a, b] gives "a or b", a single item gives just "a", and
 * an empty collection gives "".
 */
fun Collection<Any>.toOrList(): String {
    val buf = StringBuilder()
    val count = this.size
    var i = 0
    for (item in this) {
        if (i != 0) {
            if (i < count - 1) {
                buf.append(", ")
            } else if (i == count - 1) {
                buf.append(" or ")
            }
        }

        buf.append(item.toString())
        i++
    }
    return buf.toString()
}

/**
 * Puts url and text into the anchor exactly as given.
 */
fun htmlLink(url: String, text: String): String = "<a href=\"$url\">$text</a>"

/**
 * Katakana ァ..ン and hiragana ぁ..ん are laid out in the same order in Unicode, so shifting by the
 * offset from ァ keeps the same kana, e.g. 'カ' becomes 'か'. ヵ, ヶ and ヴ lie above ン, so they are
 * mapped one by one, and ヴ loses its voicing.
 */
fun Char.katakanaToHiragana() = when {
    this in 'ァ'..'ン' -> 'ぁ' + (this - 'ァ')
    this == 'ヵ' -> 'か'
    this == 'ヶ' -> 'け'
    this == 'ヴ' -> 'う'
    else -> this
}

/**
 * Only fullwidth digits and Latin letters are shifted to ASCII by their offset, e.g. '５' becomes
 * '5'. Every other character, including halfwidth katakana, is returned unchanged.
 */
fun Char.toHalfWidthChar() = when {
    this in '０'..'９' -> '0' + (this - '０')
    this in 'Ａ'..'Ｚ' -> 'A' + (this - 'Ａ')
    this in 'ａ'..'ｚ' -> 'a' + (this - 'ａ')
    else -> this
}

/**
 * Throws NoSuchElementException on an empty string. Uppercasing before narrowing turns 'ａ' into
 * 'Ａ' and then 'A', so a Latin first letter always comes out as ASCII 'A'..'Z', which the callers
 * below test for.
 */
fun String.firstHiraganaChar() = first().uppercaseChar().toHalfWidthChar().katakanaToHiragana()

/**
 * Applies the same folding as firstHiraganaChar to the whole string, e.g. "アｂｃ" becomes "あBC".
 * uppercase can change the length (for example, ß becomes SS), and it follows the device locale.
 */
fun String.normalizeKana() = this.uppercase(Locale.getDefault())
        .map { it.toHalfWidthChar() }
        .map { it.katakanaToHiragana() }
        .joinToString("")

/**
 * Returns null when "alg" is absent. Otherwise it wraps the name with no requirement level.
 */
fun Map<String, Any>.parseAlgorithm() =
        JSONObjectUtils.getString(this, "alg")?.let { Algorithm(it, null) }

/**
 * Returns null when "key_ops" is absent. Null entries are dropped, duplicates collapse into the
 * set, and any identifier that matches no KeyOperation throws ParseException at offset 0.
 */
fun Map<String, Any>.parseKeyOps(): Set<KeyOperation>? {
    return JSONObjectUtils.getStringList(this, "key_ops")?.filterNotNull()?.mapTo(mutableSetOf<KeyOperation>()) { v
        ->
        KeyOperation.values().firstOrNull { it.identifier() == v }
                ?: throw ParseException("Invalid JWK operation: $v", 0)
    }
}

/**
 * Rewraps IllegalArgumentException from KeyType.parse as ParseException, so JWK parsing callers
 * only have to handle one checked failure type.
 */
fun Map<String, Any>.parseKeyType(): KeyType {
    return try {
        KeyType.parse(JSONObjectUtils.getString(this, "kty"))
    } catch (ex: IllegalArgumentException) {
        throw ParseException(ex.message, 0)
    }
}

/**
 * Known "sig" and "enc" values map to the shared constants, any other non-blank value becomes a
 * custom KeyUse, and a missing value gives null.
 */
fun Map<String, Any>.parseKeyUse(): KeyUse? {
    val value = JSONObjectUtils.getString(this, "use")
    return if (value == null) {
        null
    } else if (value == KeyUse.SIGNATURE.identifier()) {
        KeyUse.SIGNATURE
    } else if (value == KeyUse.ENCRYPTION.identifier()) {
        KeyUse.ENCRYPTION
    } else {
        // Blank means only characters at or below the space character, which is the same test as
        // Java's String.trim.
        if (value.trim { it <= ' ' }.isEmpty()) {
            throw ParseException("JWK use value must not be empty or blank", 0)
        }
        KeyUse(value)
    }
}

/**
 * An empty "x5c" array is turned into null, so callers treat a present but empty chain like a
 * missing one.
 */
fun Map<String, Any>.parseX5c(): List<Base64>? {
    val x5c = X509CertChainUtils.toBase64List(JSONObjectUtils.getJSONArray(this, "x5c"))
    return if (x5c != null && x5c.isEmpty()) null else x5c
}

/**
 * Rect's right and bottom edges are exclusive, so this covers every pixel of the bitmap.
 */
fun Bitmap.toRect(): Rect {
    return Rect(0, 0, this.width, this.height)
}

/**
 * Encodes in memory at JPEG quality 75. JPEG keeps no alpha channel.
 */
fun toJpegBytes(bitmap: Bitmap): ByteArray {
    val stream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream)
    val byteArray = stream.toByteArray()
    return byteArray
}

/**
 * A null or unparsable date gives null, because runCatching swallows the exception.
 * DateFormat.parse(String) is lenient by default and ignores text after the matched pattern.
 */
fun parseDate(date: String?, format: String = "yyyy-MM-dd"): Date? {
    return runCatching { SimpleDateFormat(format, Locale.JAPAN).parse(date) }
            .getOrNull()
}

/**
 * Copies the string only once a lowercase ASCII letter is found, and flips bit 0x20 from that
 * index onward, so 'a' (0x61) becomes 'A' (0x41). Non-ASCII characters are untouched, and the
 * result does not depend on the locale.
 */
fun String.toAsciiUpperCase(): String {
    for (i in 0 until this.length) {
        val c = get(i)
        if (c in 'a'..'z') {
            val charArray = toCharArray()

            for (j in i until length) {
                val c_ = charArray[j]
                if (c_ in 'a'..'z') {
                    val upcase = c_.code.xor(0x20).toChar()
                    charArray[j] = upcase
                }
            }

            return String(charArray)
        }
    }
    return this.toString()
}

/**
 * Mirrors toAsciiUpperCase: it copies the string at the first uppercase ASCII letter and flips bit
 * 0x20, so 'A' (0x41) becomes 'a' (0x61).
 */
fun String.toAsciiLowerCase(): String {
    for (i in 0 until this.length) {
        val c = get(i)
        if (c in 'A'..'Z') {
            val charArray = toCharArray()

            for (j in i until length) {
                val c_ = charArray[j]
                if (c_ in 'A'..'Z') {
                    val upcase = c_.code.xor(0x20).toChar()
                    charArray[j] = upcase
                }
            }

            return String(charArray)
        }
    }
    return this.toString()
}

// Converts a concatenated R || S ECDSA signature into its DER encoding.
fun concatToDerSignature(signature: ByteArray): ByteArray {
    // R fills the first half of the input and S the second half, e.g. 32 bytes each for a 64-byte
    // P-256 signature.
    val rProjSize = signature.size / 2
    var rOffset = rProjSize
    // Leading zero bytes of R are skipped. rOffset ends as the count of significant bytes, which
    // start at index rProjSize - rOffset.
    while (rOffset > 0 && signature[rProjSize - rOffset].toInt() == 0) {
        rOffset--
    }
    // A DER INTEGER is signed, so a first byte with its high bit set (negative as a Kotlin Byte)
    // needs a 0x00 pad byte. For example, a 32-byte R starting 0x80 gives rLength 33.
    val rNeedsZeroByte = signature[rProjSize - rOffset] < 0
    val rLength = if (rNeedsZeroByte) rOffset + 1 else rOffset
    var sOffset: Int = rProjSize
    // Does the same for S, with indexes shifted into the second half.
    while (sOffset > 0 && signature[2 * rProjSize - sOffset].toInt() == 0) {
        sOffset--
    }
    val sNeedsZeroByte = signature[2 * rProjSize - sOffset] < 0
    val sLength = if (sNeedsZeroByte) sOffset + 1 else sOffset
    // The SEQUENCE body holds a tag byte and a length byte for each INTEGER plus the two bodies.
    // With both values padded on P-256, this is 2+33+2+33 = 70.
    val derTotalLength = 2 + rLength + 2 + sLength
    // Only the short length form and the one-byte 0x81 long form are written, so a body over 255
    // bytes cannot be encoded.
    if (derTotalLength > 255) {
        throw JOSEException("Invalid ECDSA signature format")
    }
    val offset: Int
    // offset is where the SEQUENCE body starts: after [0x30, len] when the length is below 128, or
    // after [0x30, 0x81, len] otherwise. For example, P-521 values of 66 bytes padded to 67 give
    // 138, which takes the long form and a 141-byte array.
    val derSignature = if (derTotalLength < 128) {
        offset = 2
        ByteArray(2 + derTotalLength)
    } else {
        offset = 3
        ByteArray(3 + derTotalLength).also { it[1] = 0x81.toByte() }
    }
    // Writes 48 (0x30, the SEQUENCE tag) and then 2 (the INTEGER tag) for R.
    derSignature[0] = 48
    derSignature[offset - 1] = derTotalLength.toByte()
    derSignature[offset] = 2
    derSignature[offset + 1] = rLength.toByte()
    // rOutOffset points just past R's body. Copying to rOutOffset - rOffset right-aligns the
    // significant bytes, so a pad byte keeps its zero from array creation.
    var rOutOffset: Int = offset + 2 + rLength
    System.arraycopy(signature, rProjSize - rOffset,
            derSignature, rOutOffset - rOffset,
            rOffset)
    derSignature[rOutOffset++] = 2
    derSignature[rOutOffset++] = sLength.toByte()
    // S is right-aligned the same way and ends exactly at the last byte of the array.
    System.arraycopy(signature, 2 * rProjSize - sOffset,
            derSignature, rOutOffset + sLength - sOffset,
            sOffset)
    return derSignature
}

/**
 * This and the next two helpers list the accepted choices through toOrList, e.g. "…, must be
 * A128GCM or A256GCM".
 */
fun unsupportedEncryptionMessage(enc: EncryptionMethod, defaultEncryptionMethods: Collection<EncryptionMethod>): String = "Unsupported JWE encryption method ${enc}, must be ${defaultEncryptionMethods.toOrList()}"

fun unsupportedJweAlgorithmMessage(alg: JWEAlgorithm, defaultJweAlgorithms: Collection<JWEAlgorithm>): String = "Unsupported JWE algorithm ${alg}, must be ${defaultJweAlgorithms.toOrList()}"

fun unsupportedJwsAlgorithmMessage(alg: JWSAlgorithm, jwsAlgorithms: Collection<JWSAlgorithm>): String = "Unsupported JWS algorithm ${alg}, must be ${jwsAlgorithms.toOrList()}"

/**
 * Works on the child fragment manager, so the container must be inside this fragment's view. The
 * back stack entry has no name, and the new child becomes the primary navigation fragment, so back
 * presses are handled by it. commit() runs later and throws if state has already been saved.
 */
fun Fragment.replaceFragment(@IdRes containerViewId: Int, fragment: Fragment, addToBackStack: Boolean) {
    this.childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(containerViewId, fragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .setPrimaryNavigationFragment(fragment)
            .commit()
}

/**
 * Always pushes a back stack entry named by tag and gives the fragment the same tag, so
 * findFragmentByTag(tag) and popBackStack(tag, …) both reach it.
 */
fun Fragment.addFragment(@IdRes containerViewId: Int, fragment: Fragment, tag: String) {
    this.childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(containerViewId, fragment, tag)
            .addToBackStack(tag)
            .setPrimaryNavigationFragment(fragment)
            .commit()
}

/**
 * The pops run at once inside apply, from the top entry down. Each inclusive popBackStackImmediate
 * by id removes that entry, so the lower indexes stay valid. The transaction that is then
 * committed holds no operations of its own.
 */
fun Fragment.clearChildFragments() {
    val fragmentManager = this@clearChildFragments.childFragmentManager
    fragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .apply {
                for (i in fragmentManager.backStackEntryCount - 1 downTo 0) {
                    val id = fragmentManager.getBackStackEntryAt(i).id
                    fragmentManager.popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }.commit()
}

// Throws until the maps SDK has been initialised (MapsInitializer).
fun Bitmap.toBitmapDescriptor(): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(this)

/**
 * A null uri or any decoding failure gives null. API 28 and above use ImageDecoder, and older
 * versions use MediaStore's getBitmap.
 */
fun Context.loadBitmap(uri: Uri?): Bitmap? {
    return if (uri == null) {
        null
    } else {
        runCatching {
            if (Build.VERSION.SDK_INT >= 28) {
                val source = ImageDecoder.createSource(this.contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
            }
        }.getOrNull()
    }
}

/**
 * Uri.parse does little validation, so nearly any string yields a Uri.
 */
fun parseUriOrNull(uriStr: String): Uri? {
    return runCatching {
        // Any scheme is kept (deep links use the tenant's custom scheme); parse failures give null.
        Uri.parse(uriStr)
    }.getOrNull()
}

/**
 * Inflater(true) expects raw DEFLATE data without a zlib header or checksum.
 */
fun inflate(bytes: ByteArray): ByteArray {
    val inflater = Inflater(true)
    val inflaterInputStream = InflaterInputStream(ByteArrayInputStream(bytes), inflater)
    return try {
        val buffer = ByteArrayOutputStream()
        val maxRead = 1024
        val data = ByteArray(maxRead)
        var read = 0
        // Reads in chunks of 1024 bytes until read returns -1 at the end of the stream.
        while (inflaterInputStream.read(data).also { read = it } > 0) {
            buffer.write(data, 0, read)
        }
        return buffer.toByteArray()
    } finally {
        // Closing the stream does not end an Inflater that the caller supplied, so end() is called
        // here to free its native memory.
        inflaterInputStream.close()
        inflater.end()
    }
}

/**
 * A missing key or a null value gives defaultValue. Otherwise the runtime class must be assignable
 * to type, which has to be the boxed class (e.g. java.lang.Long) because Bundle values come out
 * boxed. A mismatch throws IllegalStateException naming both classes.
 */
fun <T> Bundle.getBundleValue(key: String, type: Class<T>, defaultValue: T): T {
    val v = this[key]
    return if (v == null) {
        defaultValue
    } else if (!type.isAssignableFrom(v::class.java)) {
        throw IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, type.canonicalName, v::class.java.canonicalName))
    } else {
        v as T
    }
}

/**
 * Always writes under the key "value". Double and Long keep their types, and anything else,
 * including Int and Float, is stored as its toString, so 5 becomes "5".
 */
fun Bundle.putBundleValue(value: Any) {
    when (value) {
        is Double -> this.putDouble("value", value)
        is Long -> this.putLong("value", value)
        else -> this.putString("value", value.toString())
    }
}

/**
 * Reports only the largest unit whose truncated count is positive, using singular strings for
 * exactly 1. For example, 90 minutes gives the "1 hour" format, 45 days gives "1 month", and 400
 * days gives "1 year". Because months are checked before days, 30 to 364 days always show as
 * months. A future date makes every count zero or negative, which gives the "now" string.
 */
fun Date.formatElapsedTime(context: Context): String {
    val elapsedTimeMillis = Date().time - this.time
    // Years count as 365 days and months as 30 days.
    val elapsedTimeYears = elapsedTimeMillis / 31536000000L
    val elapsedTimeMonths = elapsedTimeMillis / 2592000000L
    val elapsedTimeDays = elapsedTimeMillis / DateUtils.DAY_IN_MILLIS
    val elapsedTimeHours = elapsedTimeMillis / DateUtils.HOUR_IN_MILLIS
    val elapsedTimeMinutes = elapsedTimeMillis / DateUtils.MINUTE_IN_MILLIS
    val elapsedTimeSeconds = elapsedTimeMillis / DateUtils.SECOND_IN_MILLIS
    return if (elapsedTimeYears > 0) {
        if (elapsedTimeYears == 1L) {
            String.format(context.getString(R.string.elapsed_time_year_format), elapsedTimeYears)
        } else {
            String.format(context.getString(R.string.elapsed_time_years_format), elapsedTimeYears)
        }
    } else if (elapsedTimeMonths > 0) {
        if (elapsedTimeMonths == 1L) {
            String.format(context.getString(R.string.elapsed_time_month_format), elapsedTimeMonths)
        } else {
            String.format(context.getString(R.string.elapsed_time_months_format), elapsedTimeMonths)
        }
    } else if (elapsedTimeDays > 0) {
        if (elapsedTimeDays == 1L) {
            String.format(context.getString(R.string.elapsed_time_day_format), elapsedTimeDays)
        } else {
            String.format(context.getString(R.string.elapsed_time_days_format), elapsedTimeDays)
        }
    } else if (elapsedTimeHours > 0) {
        if (elapsedTimeHours == 1L) {
            String.format(context.getString(R.string.elapsed_time_hour_format), elapsedTimeHours)
        } else {
            String.format(context.getString(R.string.elapsed_time_hours_format), elapsedTimeHours)
        }
    } else if (elapsedTimeMinutes > 0) {
        if (elapsedTimeMinutes == 1L) {
            String.format(context.getString(R.string.elapsed_time_minute_format), elapsedTimeMinutes)
        } else {
            String.format(context.getString(R.string.elapsed_time_minutes_format), elapsedTimeMinutes)
        }
    } else if (elapsedTimeSeconds > 0) {
        if (elapsedTimeSeconds == 1L) {
            String.format(context.getString(R.string.elapsed_time_second_format), elapsedTimeSeconds)
        } else {
            String.format(context.getString(R.string.elapsed_time_seconds_format), elapsedTimeSeconds)
        }
    } else {
        String.format(context.getString(R.string.elapsed_time_now_format))
    }
}

/**
 * Uses the format string found by name, or "" when none is found, which yields "". The timestamp
 * uses English digits and the device time zone.
 */
fun Date.formatImageTakenAt(context: Context): String {
    val format = context.getStringByName("questionnaire_image_taken_at") ?: ""
    return String.format(format, SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH).format(this))
}

/**
 * 3 is DateFormat.SHORT, so this gives the default locale's short time, e.g. hours and minutes.
 */
fun Date.formatTime(): String {
    return DateFormat.getTimeInstance(3).format(this)
}

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.openUrlIfAttached(uri: Uri) {
    (activity)?.let { activity -> activity.openCustomTab(uri) }
}

/**
 * Returns null when the fragment has no context.
 */
fun Fragment.getPreference(name: String): String? {
    return context?.getStringByName(name)
}

fun CharSequence.equalsIgnoreCaseAscii(other: CharSequence): Boolean {
    val length = length

    if (this === other) return true

    if (length != other.length) return false

    for (index in 0 until length) {
        val m = this[index]
        val n = other[index]

        if (m != n) {
            val a: Char = 'a'

            val xVal = ((m.code or 0x20) - a.code).toChar()
            val yVal = ((n.code or 0x20) - a.code).toChar()
            if (xVal >= '\u001a' || xVal != yVal) return false
        }
    }
    return true
}

/**
 * Returns null unless the context is MainActivity and its application is of that class, e.g. when
 * the fragment is detached.
 */
val Fragment.fespliApplication: FespliApplication?
    get() {
        val ctx = context
        return if (ctx is MainActivity) {
            ctx.application as? FespliApplication
        } else {
            null
        }
    }

/**
 * Returns null when the fragment is detached or hosted by any activity other than MainActivity.
 */
val Fragment.activityHost: PresenterWithWeakView?
    get() = (context as? MainActivity)?.store

/**
 * Returns a Retrofit Converter.Factory that reads and writes bodies with the given format,
 * labelled with contentType.
 */
fun createCallAdapterFactory(json: StringFormat, contentType: MediaType): Converter.Factory {
    return json.asConverterFactory(contentType)
}

/**
 * apply() updates the in-memory value at once and writes to disk in the background.
 */
fun setUserModifiedAt(pref: SharedPreferences, value: Long) {
    pref.edit().putLong("user_last_modified_at", value).apply()
}

/**
 * Returns 0 when the key has never been written.
 */
fun getNotificationLastCheckedAt(pref: SharedPreferences): Long {
    return pref.getLong("notification_last_checked_at", 0)
}

/**
 * Builds the key from the enum name, lowercased with Locale.ROOT so it does not depend on the
 * locale, e.g. CART gives "cart_last_modified_at". setResourceUpdatedAt uses the matching
 * "_last_updated_at" suffix.
 */
fun setResourceModifiedAt(pref: SharedPreferences, type: RemoteResourceType, value: Long) {
    pref.edit().putLong("${type.name.lowercase(Locale.ROOT)}_last_modified_at", value).apply()
}

fun setResourceUpdatedAt(pref: SharedPreferences, type: RemoteResourceType, value: Long) {
    pref.edit().putLong("${type.name.lowercase(Locale.ROOT)}_last_updated_at", value).apply()
}

/**
 * Writes 0 through six separate edits instead of removing the keys, covering the user and only the
 * CART and MERCH_ORDER resource types.
 */
fun resetSyncTimestamps(pref: SharedPreferences) {
    setUserModifiedAt(pref, 0)
    pref.edit().putLong("user_last_updated_at", 0).apply()
    setResourceModifiedAt(pref, RemoteResourceType.CART, 0)
    setResourceUpdatedAt(pref, RemoteResourceType.CART, 0)
    setResourceModifiedAt(pref, RemoteResourceType.MERCH_ORDER, 0)
    setResourceUpdatedAt(pref, RemoteResourceType.MERCH_ORDER, 0)
}

/**
 * isIntroductionCompleted reads the same key pattern, so the two must change together.
 */
fun setIntroductionCompleted(pref: SharedPreferences, introName: String, value: Boolean) {
    pref.edit().putBoolean("is_introduction_${introName}_completed", value).apply()
}

/**
 * Returns false for an introduction that was never marked.
 */
fun isIntroductionCompleted(pref: SharedPreferences, introName: String): Boolean {
    return pref.getBoolean("is_introduction_${introName}_completed", false)
}

/**
 * Returns 0 when no version has been stored.
 */
fun getVersion(pref: SharedPreferences): Int {
    return pref.getInt("version", 0)
}

/**
 * Returns null when no "tenant" string is stored. The text is decoded with the shared createJson
 * configuration, so malformed JSON throws instead of returning null, while a stored JSON null
 * decodes to null.
 */
fun getSelectedTenant(pref: SharedPreferences): Tenant? {
    val serialized = pref.getString("tenant", null)
    return when {
        serialized != null -> {
            val json = createJson()
            json.decodeFromString<Tenant?>(serialized)
        }
        else -> null
    }
}

/**
 * Stores one flag per questionnaire id, e.g. "questionnaire_displayed_7".
 */
fun setQuestionnaireDisplayed(pref: SharedPreferences, id: Int, value: Boolean) {
    pref.edit().putBoolean("questionnaire_displayed_$id", value).apply()
}

/**
 * Behaves the same as the PSS variant with no parameters set.
 */
fun getSignature(jcaAlg: String, provider: Provider?): Signature? =
        getSignatureWithPssParams(jcaAlg, provider, null)

/**
 * Uses the default provider lookup when provider is null, and returns null when the algorithm is
 * unavailable. PSS parameters the Signature rejects become a JOSEException that keeps the cause.
 */
fun getSignatureWithPssParams(jcaAlg: String, provider: Provider?, pssParameterSpec: PSSParameterSpec?): Signature? {
    val signature = try {
        if (provider != null) Signature.getInstance(jcaAlg, provider) else Signature.getInstance(jcaAlg)
    } catch (e: NoSuchAlgorithmException) {
        return null
    }
    if (pssParameterSpec != null) {
        try {
            signature.setParameter(pssParameterSpec)
        } catch (e: InvalidAlgorithmParameterException) {
            throw JOSEException("Invalid RSASSA-PSS salt length parameter: ${e.message}", e)
        }
    }
    return signature
}

/**
 * Encodes the array's bit length as an 8-byte big-endian long (ByteBuffer's default order). For
 * example, 16 bytes give 128, which is seven zero bytes followed by 0x80.
 */
fun ByteArray.bitLengthBytes(): ByteArray {
    val bitLength = ByteUtils.bitLength(this)
    return ByteBuffer.allocate(Long.SIZE_BYTES).putLong(bitLength.toLong()).array()
}

/**
 * Both sides go through normalizeKana, so katakana and hiragana, fullwidth and ASCII letters, and
 * letter case are all ignored, e.g. "カナ" equals "かな".
 */
fun String.equalsIgnoringKana(other: String): Boolean {
    return this.normalizeKana() == other.normalizeKana()
}

/**
 * Hiragana code order keeps each row's small and voiced forms between the row's first and last
 * kana, so 'ご' maps to 'か' and 'ぱ' maps to 'は'. ASCII letters return themselves, and anything
 * else, such as digits, gives '#'. Like firstHiraganaChar, this throws on an empty string.
 */
fun String.kanaRowInitial(): Char {
    val hc = firstHiraganaChar()
    return when {
        hc in 'ぁ'..'お' -> 'あ'
        hc in 'か'..'ご' -> 'か'
        hc in 'さ'..'ぞ' -> 'さ'
        hc in 'た'..'ど' -> 'た'
        hc in 'な'..'の' -> 'な'
        hc in 'は'..'ぽ' -> 'は'
        hc in 'ま'..'も' -> 'ま'
        hc in 'ゃ'..'よ' -> 'や'
        hc in 'ら'..'ろ' -> 'ら'
        hc in 'わ'..'ん' -> 'わ'
        hc in 'A'..'Z' -> hc
        else -> '#'
    }
}

/**
 * Returns 1 for a Latin first letter, 2 for kana, and 3 otherwise, e.g. "Apple" gives 1, "カメラ"
 * gives 2, and "123" gives 3.
 */
fun String.kanaCategory(): Int {
    val hc = firstHiraganaChar()
    return when {
        hc in 'ぁ'..'ん' -> 2
        hc in 'A'..'Z' -> 1
        else -> 3
    }
}

/**
 * The helpers above under the name `AppHelpers`, for callers that write `AppHelpers.x(...)`.
 */
object AppHelpers {
    @JvmStatic fun getActivityHost(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    @JvmStatic fun getFespliApplication(fragment: Fragment): FespliApplication? = fragment.fespliApplication
    @JvmStatic fun getPreference(fragment: Fragment, name: String): String? = fragment.getPreference(name)
    @JvmStatic fun openUrlIfAttached(fragment: Fragment, uri: Uri) = fragment.openUrlIfAttached(uri)
    @JvmStatic fun replaceFragment(fragment: Fragment, @IdRes containerViewId: Int, child: Fragment, addToBackStack: Boolean) =
            fragment.replaceFragment(containerViewId, child, addToBackStack)
    @JvmStatic fun addFragment(fragment: Fragment, @IdRes containerViewId: Int, child: Fragment, tag: String) =
            fragment.addFragment(containerViewId, child, tag)
    @JvmStatic fun clearChildFragments(fragment: Fragment) = fragment.clearChildFragments()
    @JvmStatic fun parseUriOrNull(uriStr: String): Uri? = app.parcel.parseUriOrNull(uriStr)
    /**
     * Only exposes the default "yyyy-MM-dd" pattern.
     */
    @JvmStatic fun parseDate(date: String?): Date? = app.parcel.parseDate(date)
    @JvmStatic fun toRect(bitmap: Bitmap): Rect = bitmap.toRect()
    @JvmStatic fun toBitmapDescriptor(bitmap: Bitmap) = bitmap.toBitmapDescriptor()
    @JvmStatic fun kanaCategory(text: String): Int = text.kanaCategory()
    @JvmStatic fun formatImageTakenAt(date: Date, context: Context): String = date.formatImageTakenAt(context)
    @JvmStatic fun setResourceModifiedAt(pref: SharedPreferences, type: RemoteResourceType, value: Long) =
            app.parcel.setResourceModifiedAt(pref, type, value)
    @JvmStatic fun setResourceUpdatedAt(pref: SharedPreferences, type: RemoteResourceType, value: Long) =
            app.parcel.setResourceUpdatedAt(pref, type, value)
    @JvmStatic fun setIntroductionCompleted(pref: SharedPreferences, introName: String, value: Boolean) =
            app.parcel.setIntroductionCompleted(pref, introName, value)
    @JvmStatic fun isIntroductionCompleted(pref: SharedPreferences, introName: String): Boolean =
            app.parcel.isIntroductionCompleted(pref, introName)
    @JvmStatic fun setQuestionnaireDisplayed(pref: SharedPreferences, id: Int, value: Boolean) =
            app.parcel.setQuestionnaireDisplayed(pref, id, value)
    @JvmStatic fun getVersion(pref: SharedPreferences): Int = app.parcel.getVersion(pref)
    @JvmStatic fun getSelectedTenant(pref: SharedPreferences): Tenant? = app.parcel.getSelectedTenant(pref)

    // The other names callers use for the same helpers.
    @JvmStatic fun loadTenant(pref: SharedPreferences): Tenant? = app.parcel.getSelectedTenant(pref)
    /**
     * This and the next four aliases all return fragment.activityHost.
     */
    @JvmStatic fun store(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    @JvmStatic fun activityHost(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    @JvmStatic fun getAppStore(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    @JvmStatic fun findStore(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    @JvmStatic fun getAppState(fragment: Fragment): PresenterWithWeakView? = fragment.activityHost
    /**
     * Unlike getPreference, a missing string or a missing context gives "" rather than null, and
     * stringByName behaves the same way.
     */
    @JvmStatic fun localizedString(fragment: Fragment, key: String): String = fragment.getPreference(key) ?: ""
    @JvmStatic fun stringByName(fragment: Fragment, key: String): String = fragment.getPreference(key) ?: ""
    /**
     * A null uri is ignored.
     */
    @JvmStatic fun openUri(fragment: Fragment, uri: Uri?) { uri?.let { fragment.openUrlIfAttached(it) } }
    @JvmStatic fun toUri(s: String): Uri? = app.parcel.parseUriOrNull(s)
}
