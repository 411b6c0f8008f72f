/*
 * Passes the view's context and the string value to ContextUtilsKt.resolveStageColor and returns
 * its Integer; the key string only labels the context null check.
 */
package app.main;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class IntSettingReader {
    public static Integer readIntegerSetting(View view, String key, String value) {
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, key);
        return ContextUtilsKt
                .resolveStageColor(context, value);
    }
}
