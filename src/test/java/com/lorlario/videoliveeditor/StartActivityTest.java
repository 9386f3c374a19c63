/*
 * Starts the home screen under Robolectric on a new temporary storage root and checks that its
 * toolbar shows the app title.
 */
package com.lorlario.videoliveeditor;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.Toolbar;

import com.lorlario.videoliveeditor.device.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs before each test, so every start sees its own empty storage folder, which the rule
        // removes after the test.
        Device.setUp(storage.getRoot());
    }

    @Test
    public void startsAndShowsTitle() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Video Live Editor", toolbar.getTitle().toString());
    }
}
