/*
 * Builds a Parcelable.Creator from a ParcelableReader by wrapping the reader in an adapter. The
 * adapter forwards parcel reads and array creation to the reader.
 */
package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreators {

    public static <T> Parcelable.Creator<T> createCreator(ParcelableReader<T> reader) {
        if (Build.VERSION.SDK_INT >= 13) {
            // The result is not used; the adapter is returned on every version.
            ParcelableCreators2.createCreator(reader);
        }

        return new CreatorAdapter<T>(reader);
    }

    /**
     * Holds the reader for every call; instances are made by createCreator.
     */
    static final class CreatorAdapter<T> implements Parcelable.Creator<T> {
        final ParcelableReader<T> reader;
        public CreatorAdapter(ParcelableReader<T> reader) {
            this.reader = reader;
        }

        @Override
        public T createFromParcel(Parcel source) {
            // No class loader is available here, so the reader always receives null.
            return reader.readFromParcel(source, null);
        }

        @Override
        public T[] newArray(int size) {
            return reader.newArray(size);
        }
    }
}
