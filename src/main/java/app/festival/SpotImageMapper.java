/*
 * Holds two RxJava map steps for one spot, chosen by kind: kind 0 turns a loaded bitmap into
 * marker data for the spot, and any other kind pairs the spot with the marker data it receives.
 */
package app.festival;

import android.graphics.Bitmap;

import app.parcel.AppHelpers;
import app.parcel.SpotImageData;
import com.solbevia.fespli.model.Spot;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SpotImageMapper implements Function<Object, Object> {
    public final int kind;
    public final Spot spot;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                Spot spot = this.spot;
                Bitmap bitmap = (Bitmap) obj;
                Spot.Companion companion = Spot.Companion;
                Intrinsics.checkNotNullParameter(spot, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "it");
                SpotImageData spotImageData = new SpotImageData();
                // The colour comes from the spot's category, resolved with a null argument; the
                // spot id serves as both spotId and key.
                spotImageData.colorInt = spot.getCategory().resolveColor(null);
                spotImageData.spotId = spot.getId();
                spotImageData.key = spot.getId();
                spotImageData.bitmapDescriptor = AppHelpers.toBitmapDescriptor(bitmap);
                return spotImageData;
            default:
                Spot spot2 = this.spot;
                SpotImageData spotImageData2 = (SpotImageData) obj;
                Spot.Companion companion2 = Spot.Companion;
                Intrinsics.checkNotNullParameter(spot2, "this$0");
                Intrinsics.checkNotNullParameter(spotImageData2, "it");
                // The spot is paired unchanged with the incoming data, so the next step receives
                // both together.
                return new Pair(spot2, spotImageData2);
        }
    }

    public SpotImageMapper(Spot spot, int kind) {
        this.kind = kind;
        this.spot = spot;
    }
}
