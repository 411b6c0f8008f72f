/*
 * Appends prefix then suffix to the caller's builder and resolves a string named by the builder's
 * whole content, including anything already in it.
 */
package app.festival;

import android.content.Context;

import app.main.ContextUtilsKt;

public final class ContextKeyBuilder {
    public static String appendAndResolve(StringBuilder builder, String prefix, String suffix, Context context) {
        builder.append(prefix);
        builder.append(suffix);
        return ContextUtilsKt.getStringByName(context, builder.toString());
    }
}
