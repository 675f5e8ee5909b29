/*
 * Checks that FavouriteSearches, when constructed, reads favourites stored by Java serialization
 * in the private file OldAppFavouriteSearches. One test writes a Data holding one search and reads
 * it back. The other writes bytes that are not a serialized object and expects an empty list
 * rather than an exception.
 */
package net.brasaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ObjectOutputStream;

import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteSearchesTest {
    @Test
    public void legacyFavouritesAreReadFromTheOldFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before the file is written, a fresh instance holds no favourites.
        assertTrue(new FavouriteSearches(context).data.favourites.isEmpty());

        Search search = Search.createDefault();
        Place origin = new Place();
        origin.nodeCode = "LHR";
        search.setOrigin(origin);
        FavouriteSearches.Data data = new FavouriteSearches.Data();
        data.favourites.add(search);
        // writeObject writes the whole object graph, so Data, Search and Place must all be
        // Serializable for this step to succeed.
        ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("OldAppFavouriteSearches", Context.MODE_PRIVATE));
        out.writeObject(data);
        out.close();

        // A new instance rereads the file, so the search comes back through deserialization, not
        // from memory.
        FavouriteSearches read = new FavouriteSearches(context);
        assertEquals(1, read.data.favourites.size());
        assertEquals("LHR", read.data.favourites.get(0).getOrigin().nodeCode);
    }

    @Test
    public void anUnreadableFileGivesNoFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        java.io.OutputStream out = context.openFileOutput("OldAppFavouriteSearches", Context.MODE_PRIVATE);
        // Plain text fails the serialization stream header check, which must yield an empty list.
        out.write("not serialized".getBytes("UTF-8"));
        out.close();
        assertTrue(new FavouriteSearches(context).data.favourites.isEmpty());
    }
}
