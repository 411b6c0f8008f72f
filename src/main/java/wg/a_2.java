/*
 * Abstract base whose constructor throws NullPointerException with "source is null" when the
 * source is null.
 */
package wg;

import java.util.Objects;

import ng.e_2;

public abstract class a_2<T, R> extends e_2<R> {
    public a_2(e_2<T> source) {
        Objects.requireNonNull(source, "source is null");
    }
}
