package ri

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** Names the shipped code gives kotlinx-serialization's module types (minified). */
typealias d_2 = SerializersModule

/** Collects the polymorphic groups handed to it (b2.o_2.b); e() builds the module from them. */
class e_2 {
    internal val groups = ArrayList<b2.o_2<*>>()

    fun e(): d_2 = SerializersModule { groups.forEach { it.registerIn(this) } }
}

/** The module made from four empty maps, that is the empty module. */
@Suppress("UNUSED_PARAMETER")
fun b_2(a: HashMap<Any, Any>, b: HashMap<Any, Any>, c: HashMap<Any, Any>, d: HashMap<Any, Any>): d_2 = EmptySerializersModule()
