package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.maps.zzai;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.maps.model.TileOverlayOptions;

public final class ModelParcelCreator
implements Parcelable.Creator<TileOverlayOptions> {
    @Override
    public final TileOverlayOptions createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends; fields
        // are read until that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder iBinder = null;
        boolean firstFlag = false;
        float firstFloat = 0.0f;
        // These defaults stay when a field id is absent; the second flag defaults to true, the
        // others to false or zero.
        boolean secondFlag = true;
        float secondFloat = 0.0f;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & header) {
                default: {
                    // Unknown field ids are skipped, so data carrying extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 6: {
                    secondFloat = SafeParcelReader.readFloat(parcel, header);
                    break;
                }
                case 5: {
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 4: {
                    firstFloat = SafeParcelReader.readFloat(parcel, header);
                    break;
                }
                case 3: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 2: {
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                }
            }
        }
        // Fails if reading stopped anywhere other than the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The fields are those of the maps library's TileOverlayOptions (2 tile provider binder,
        // 3 visible, 4 zIndex, 5 fadeIn, 6 transparency). Its field constructor is package-private,
        // so the options are built through its public setters, and the binder is wrapped as a
        // TileProvider the way that constructor wraps it (a failed remote call gives no tile).
        TileOverlayOptions options = new TileOverlayOptions().visible(firstFlag).zIndex(firstFloat)
                .fadeIn(secondFlag).transparency(secondFloat);
        zzaj remoteProvider = zzai.zzc(iBinder);
        if (remoteProvider != null) {
            options.tileProvider((x, y, zoom) -> {
                try {
                    return remoteProvider.zzb(x, y, zoom);
                } catch (RemoteException e) {
                    return null;
                }
            });
        }
        return options;
    }

    @Override
    public final TileOverlayOptions[] newArray(int size) {
        return new TileOverlayOptions[size];
    }
}
