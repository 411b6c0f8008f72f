/*
 * Composes a spot's thumbnail in an RxJava map step: it records the received icon, then draws a
 * stretched background, a tinted inner image and a scaled icon onto a new bitmap. The result is
 * cached and returned. Each layer is skipped when its bitmap is null, so with none the result is
 * an empty bitmap of the given size.
 */
package app.festival;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import app.main.ContextUtilsKt;
import app.parcel.AppHelpers;
import app.ui.Optional;
import com.solbevia.fespli.model.Color;
import com.solbevia.fespli.model.Spot;

import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SpotBitmapRenderer implements Function<Object, Object> {
    public final Spot spot;
    public final Context context;
    public final int width;
    public final int height;
    public final Bitmap sourceBitmap;
    public final Bitmap spotImage;
    public final String cacheKey;

    @Override
    public final Object apply(Object obj) {
        Spot spot = this.spot;
        Context context = this.context;
        int width = this.width;
        int height = this.height;
        Bitmap bitmap = this.sourceBitmap;
        Bitmap bitmap2 = this.spotImage;
        String key = this.cacheKey;
        Optional optional = (Optional) obj;
        Spot.Companion companion = Spot.Companion;
        Intrinsics.checkNotNullParameter(spot, "this$0");
        Intrinsics.checkNotNullParameter(context, "$c");
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(optional, "it");
        Object value = optional.value;
        Bitmap bitmap3;
        if (value != null) {
            Objects.requireNonNull(value, "value is not present.");
            bitmap3 = (Bitmap) value;
        } else {
            bitmap3 = null;
        }
        // The icon cache is written even when no icon arrived, storing null under spot.getIcon().
        Spot.Companion.getIconCache().put(spot.getIcon(), bitmap3);
        // ARGB_8888 keeps an alpha channel for the layers; Android rejects a width or height of 0
        // or less here.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // The background is stretched to fill the whole canvas, ignoring its own aspect ratio.
        if (bitmap != null) {
            Rect rectFrom = AppHelpers.toRect(bitmap);
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, rectFrom, rect, paint);
        }
        // A 2dp margin converted to pixels and truncated: at density 3 it is 6, so the inner image
        // spans 6 to width minus 6.
        int inset = (int) ContextUtilsKt.dpToPx(context, 2.0f);
        if (bitmap2 != null) {
            Rect rectFrom2 = AppHelpers.toRect(bitmap2);
            Paint paint2 = new Paint();
            paint2.setFilterBitmap(true);
            Integer stageColor = ContextUtilsKt.resolveStageColor(context, Intrinsics.stringPlus("spotColor_", spot.getColorName()));
            // SRC_ATOP keeps the image's alpha but replaces its colour, so the shape shows in the
            // colour resolved from "spotColor_" plus the colour name, or in grey #CCCCCC when none
            // resolves.
            paint2.setColorFilter(new PorterDuffColorFilter(stageColor != null ? stageColor.intValue() : new Color("#CCCCCC", null, null).toColorInt(), PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bitmap2, rectFrom2, new Rect(inset, inset, width - inset, height - inset), paint2);
        }
        if (bitmap3 != null) {
            Rect rectFrom3 = AppHelpers.toRect(bitmap3);
            float widthF = width;
            // The icon is scaled to 80% of the canvas width, truncated, so a 50-wide canvas gives
            // 40.
            int targetWidth = (int) (widthF * 0.8f);
            // The box is targetWidth wide and keeps the image ratio whether or not the image is
            // wider than the canvas ratio: a 100x200 image on a 50x60 canvas
            // gives 40 wide and 80 high.
            int targetHeight = (rectFrom3.height() * targetWidth) / rectFrom3.width();
            int left = (width - targetWidth) / 2;
            // Centres vertically, then keeps 65% of that offset to lift the icon: on a 100x120
            // canvas an 80-high icon has offset 20 and top 13. The halving is integer division
            // done before the scaling.
            int top = (int) (((height - targetHeight) / 2) * 0.65d);
            canvas.drawBitmap(bitmap3, rectFrom3, new Rect(left, top, targetWidth + left, targetHeight + top), paint);
        }
        // The bitmap is stored under the captured key before it is returned, so the cache holds
        // the same bitmap the caller receives.
        Spot.Companion.getThumbnailCache().put(key, result);
        return result;
    }

    public SpotBitmapRenderer(Spot spot, Context context, int width, int height, Bitmap bitmap, Bitmap bitmap2, String key) {
        this.spot = spot;
        this.context = context;
        this.width = width;
        this.height = height;
        this.sourceBitmap = bitmap;
        this.spotImage = bitmap2;
        this.cacheKey = key;
    }
}
