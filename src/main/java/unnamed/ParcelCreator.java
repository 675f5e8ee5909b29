/*
 * Adapts a ParcelableReader to the platform's Parcelable.ClassLoaderCreator, so reading logic
 * lives in the reader while this object serves as the creator. Both createFromParcel forms and
 * newArray delegate to the reader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator<T> implements Parcelable.ClassLoaderCreator<T> {

    private final ParcelableReader<T> creator;

    public ParcelCreator(ParcelableReader<T> creator) {
        this.creator = creator;
    }

    @Override
    public T createFromParcel(Parcel source) {
        // The form without a loader passes null as the class loader.
        return creator.readFromParcel(source, null);
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        return creator.readFromParcel(source, loader);
    }

    @Override
    public T[] newArray(int size) {
        return creator.newArray(size);
    }
}
