package net.brasaro.android.api;

import com.solvito.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.StringStore;

/**
 * Keeps one JSON string in a file, written as UTF-8. A null value deletes the file; a missing or
 * unreadable file reads as null.
 */
public final class JsonFileStore implements StringStore {
    private final File file;

    public JsonFileStore(File file) {
        this.file = file;
    }

    @Override
    public synchronized void setValue(String value) {
        if (value == null) {
            file.delete();
            return;
        }
        // Written to a side file first, so a failed write leaves the previous value in place.
        File temp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(value.getBytes("UTF-8"));
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (IOException e) {
            StreamUtils.closeOutput(out);
            temp.delete();
        }
    }

    @Override
    public synchronized String getValue() {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return StreamUtils.readString(in);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeInput(in);
        }
    }
}
