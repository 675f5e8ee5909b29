/*
 * Builds the about page activity through its full lifecycle and checks its content. The first
 * child of the page shows the description, and the action bar shows the title string. Clicking the
 * second child starts a view intent for the web address. Clicking the third starts a sendto intent
 * with a mailto address. Every expected value is read from string resources, so the test follows
 * resource changes.
 */
package com.solvito.android.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.brasaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer's page: its text, its web link and its mail link. */
@RunWith(RobolectricTestRunner.class)
public class AboutSolvitoActivityTest {

    @Test
    public void thePageShowsAndItsLinksOpenTheWebAndMail() {
        AboutSolvitoActivity activity = Robolectric.buildActivity(AboutSolvitoActivity.class).setup().get();
        // The page is the first child of the content frame. Its children are picked by index, so
        // this test depends on their order in the layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(0);
        assertEquals(activity.getString(R.string.about_solvito_description), ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.about_solvito_title), activity.getSupportActionBar().getTitle().toString());

        page.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.about_solvito_full_url), web.getDataString());

        page.getChildAt(2).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.about_solvito_contact_email), mail.getData().getSchemeSpecificPart());
    }
}
