/*
 * Checks only that the profile screen's title is visible after a full setup and holds the expected
 * maker's name.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Job 21: the profile screen shows the maker's name. */
    @Test
    public void showsMakerName() {
        profile screen = Robolectric.buildActivity(profile.class).setup().get();
        TextView title = screen.findViewById(R.id.profileTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        // contains, not equals, so other text around the name still passes.
        assertTrue(title.getText().toString().contains("Corvane"));
    }
}
