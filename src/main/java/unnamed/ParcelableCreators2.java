/*
 * Static helper that wraps a ParcelableReader in a ParcelCreator and returns it as a
 * Parcelable.Creator.
 */
package unnamed;

import android.os.Parcelable;

final class ParcelableCreators2 {

    static <T> Parcelable.Creator<T> createCreator(ParcelableReader<T> reader) {
        return new ParcelCreator<T>(reader);
    }
}
