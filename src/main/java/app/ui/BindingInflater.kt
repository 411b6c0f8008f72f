package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Inflates a layout into its binding class, and applies the app's Rx schedulers for Java callers.
 */
object BindingInflater {
    @JvmStatic
    @JvmOverloads
    fun <T : ViewDataBinding> inflate(parent: ViewGroup, @LayoutRes id: Int, attachToParent: Boolean = false): T =
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), id, parent, attachToParent)

    @JvmStatic
    fun <T : Any> applySchedulers(source: Observable<T>): Observable<T> = source.applySchedulers()

    @JvmStatic
    fun <T : Any> applySchedulers(source: Single<T>): Single<T> = source.applySchedulers()

    @JvmStatic
    fun applySchedulers(source: Completable): Completable = source.applySchedulers()
}

/** Same as [BindingInflater.inflate], called on the parent. */
fun <T : ViewDataBinding> ViewGroup.inflateBinding(@LayoutRes id: Int, attachToParent: Boolean = false): T =
    BindingInflater.inflate(this, id, attachToParent)
