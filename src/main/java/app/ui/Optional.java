/*
 * Holds either one non-null value or none; the empty form keeps value null and is shared as EMPTY.
 */
package app.ui;

import java.util.Objects;

public class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>();
    public final T value;

    public Optional() {
        this.value = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Optional)) {
            return false;
        }
        // Compares the held values, so any two empty instances are equal, whether or not either
        // one is EMPTY.
        return Objects.equals(this.value, ((Optional) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        return this.value != null ? String.format("Optional[%s]", this.value) : "Optional.empty";
    }

    /**
     * Rejects null, so a null value only ever means empty.
     */
    public Optional(T t) {
        this.value = Objects.requireNonNull(t);
    }
}
