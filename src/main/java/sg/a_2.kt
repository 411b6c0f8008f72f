package sg

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Supplier

/** RxJava 3's Functions helpers under their minified name (f_2 = justSupplier, c = EMPTY_ACTION). */
object a_2 {
    @JvmField
    val c: Action = Action {}

    fun <T : Any> f_2(value: T): Supplier<T> = Supplier { value }
}
