package net.brasaro.android.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.brasaro.android.api.model.Search;

/**
 * Copies a search through serialization, the form it takes in intents, so the copy shares no
 * mutable state (filter, passengers) with the original.
 */
public final class SearchSerializer {

    public Search copy(Search search) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(search);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (Search) in.readObject();
        } catch (IOException e) {
            throw new IllegalStateException("Search cannot be serialized", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Search cannot be read back", e);
        }
    }
}
