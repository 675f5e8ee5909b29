/*
 * Maps each URI to a file in one directory, named by the hex of the URI string's hash code. store
 * writes a sibling .part file first and then renames it onto the entry, so open finds either no
 * entry or a finished one rather than a half-written file. open throws CacheAccessError when the
 * entry file cannot be opened.
 */
package com.solvito.android.storage;

import android.net.Uri;

import com.solvito.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A folder of files, one per remote URI, holding downloaded content.
 */
public class CacheStorage {
    private final File directory;

    public CacheStorage(File directory) {
        this.directory = directory;
    }

    /** Copies the stream into the entry for the URI; false when it could not be written. */
    public boolean store(Uri uri, InputStream in) {
        File target = fileFor(uri);
        File partial = new File(directory, target.getName() + ".part");
        OutputStream out = null;
        try {
            // Creates the folder on first use. Its result is not checked: a missing folder shows
            // up as an IOException from the output stream below.
            directory.mkdirs();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing before the rename flushes the file. Setting out to null keeps the finally
            // block from closing it a second time.
            out.close();
            out = null;
            return partial.renameTo(target);
        } catch (IOException e) {
            partial.delete();
            return false;
        } finally {
            StreamUtils.closeOutput(out);
        }
    }

    public InputStream open(Uri uri) throws CacheAccessError {
        try {
            return new FileInputStream(fileFor(uri));
        } catch (IOException e) {
            throw new CacheAccessError("No cached entry for " + uri, e);
        }
    }

    private File fileFor(Uri uri) {
        // Example: a URI whose string hashes to -1 gives the file name ffffffff. The hash code
        // alone decides the name.
        return new File(directory, Integer.toHexString(uri.toString().hashCode()));
    }
}
