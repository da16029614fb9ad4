/*
 * Robolectric test that launches PreferenceActivity, taps the backup and restore rows, and feeds
 * permission results by hand to check that the favorites file is copied only after a grant.
 */
package org.teldania.cloudemoji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Environment;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teldania.cloudemoji.activities.PreferenceActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * JUnit builds a fresh instance per test, so each test gets its own activity and fragment.
     */
    Activity app = Robolectric.setupActivity(PreferenceActivity.class);
    Fragment ui = app.getFragmentManager().findFragmentById(android.R.id.content);

    /**
     * The assertions rely on position 0 being backup and position 1 being restore.
     */
    void tap(int item) {
        ((ListView) ui.getView().findViewById(android.R.id.list)).performItemClick(null, item, 0);
    }

    @Test
    public void backsUpAndRestoresFavorites() throws Exception {
        var favorites = new File(app.getFilesDir(), "favorites").toPath();
        var backup = new File(Environment.getExternalStorageDirectory(), "favorites").toPath();
        var lines = List.of("a", "b");
        Files.write(favorites, lines);
        tap(0);
        // Under Robolectric, the permission prompt shows up as an activity started for result.
        assertNotNull(shadowOf(app).getNextStartedActivityForResult());
        // -1 is PERMISSION_DENIED, so no backup file may appear.
        ui.onRequestPermissionsResult(0, null, new int[] {-1});
        assertFalse(Files.exists(backup));
        // Two PERMISSION_GRANTED results (0) let the pending backup run.
        ui.onRequestPermissionsResult(0, null, new int[] {0, 0});
        assertEquals(lines, Files.readAllLines(backup));
        Files.delete(favorites);
        tap(1);
        ui.onRequestPermissionsResult(1, null, new int[] {0, 0});
        assertEquals(lines, Files.readAllLines(favorites));
    }
}
