/*
 * Converts a dp value to pixels with the view's context through ContextUtilsKt.dpToPx; the key
 * string only labels the context null check.
 */
package app.main;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FloatSettingReader {
    public static float readFloatSetting(View view, String key, float value) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, key);
        return ContextUtilsKt
                .dpToPx(context, value);
    }
}
