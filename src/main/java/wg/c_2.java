package wg;

import ng.e_2;

/**
 * Subclass of a_2 with one element type, whose constructor rejects a null source.
 */
public final class c_2<T> extends a_2<T, T> {
    public c_2(e_2<T> source) {
        super(source);
    }
}
