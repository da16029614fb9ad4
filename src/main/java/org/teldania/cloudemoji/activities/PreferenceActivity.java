/*
 * Hosts the settings screen by putting a PreferenceFragment into the activity's content area.
 */
package org.teldania.cloudemoji.activities;

import android.app.Activity;
import android.os.Bundle;

import org.teldania.cloudemoji.fragments.PreferenceFragment;

public class PreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new PreferenceFragment()).commit();
        }
    }
}
