package unnamed;

import android.os.Parcel;

/**
 * A ParcelableReader is used to implement a Parcelable.Creator
 * for the given type. A Parcelable.Creator can be created on-demand for any type
 * by using ParcelableCreators.createCreator(reader).
 */
public interface ParcelableReader<T> {
    /**
     * Called by the Creator adapter, which always passes a null class loader.
     */
    T readFromParcel(Parcel p, ClassLoader classLoader);
    T[] newArray(int length);
}
