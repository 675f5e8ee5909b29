package net.brasaro.android;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.brasaro.android.api.model.Search;

import unnamed.ObjectFiles;

/**
 * The favourite searches older versions kept, read once so they can move to the watched
 * searches. They lie Java-serialized in the app's files, in the file whose name ends with
 * "FavouriteSearches" (older versions put the app's name in front). No file, or one that cannot
 * be read, gives an empty list.
 */
public final class FavouriteSearches {
    static final String FILE_SUFFIX = "FavouriteSearches";

    public final Data data;

    public FavouriteSearches(Context context) {
        Data read = null;
        File file = find(context);
        if (file != null) {
            try {
                read = (Data) ObjectFiles.readObject(file);
            } catch (Exception e) {
                // an unreadable file counts as no favourites
            }
        }
        data = read == null || read.favourites == null ? new Data() : read;
    }

    private static File find(Context context) {
        String[] names = context.fileList();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(FILE_SUFFIX)) {
                    return context.getFileStreamPath(name);
                }
            }
        }
        return null;
    }

    public static final class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<Search> favourites = new ArrayList<Search>();
    }
}
