/*
 * Generic subclass of e_2 constructed from an RxJava Observable source.
 */
package wg;

import ng.e_2;
import io.reactivex.rxjava3.core.Observable;

public final class b_2<T> extends e_2<T> {
    public b_2(Observable<T> source) {
    }
}
