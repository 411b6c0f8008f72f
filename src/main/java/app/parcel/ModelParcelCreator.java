package app.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ModelParcelCreator
implements Parcelable.Creator<ParcelModel> {
    @Override
    public final ParcelModel createFromParcel(Parcel parcel) {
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
        return new ParcelModel(iBinder, firstFlag, firstFloat, secondFlag, secondFloat);
    }

    @Override
    public final ParcelModel[] newArray(int size) {
        return new ParcelModel[size];
    }
}
