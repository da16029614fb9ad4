/*
 * Shows the settings screen and wires its backup and restore entries to copy the favorites file
 * between app-private storage and the external storage root. Clicks go through
 * PreferenceFragmentPermissionsDispatcher, which is given permission results through
 * onRequestPermissionsResult and then calls the package-private backupFavorites or
 * restoreFavorites. showRationaleForStorage lets the user proceed with or cancel a
 * PermissionRequest. Both directions share copy, which reports success or failure in a toast.
 */
package org.teldania.cloudemoji.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.teldania.cloudemoji.R;

import permissions.dispatcher.PermissionRequest;

public class PreferenceFragment extends android.preference.PreferenceFragment {

    /**
     * The same name is used on both sides, so restore reads exactly the file that backup wrote.
     */
    private static final String FAVORITES = "favorites";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("backup").setOnPreferenceClickListener(preference -> {
            PreferenceFragmentPermissionsDispatcher.backupFavoritesWithCheck(this);
            return true;
        });
        findPreference("restore").setOnPreferenceClickListener(preference -> {
            PreferenceFragmentPermissionsDispatcher.restoreFavoritesWithCheck(this);
            return true;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, a granted request would never run the pending backup or
        // restore.
        PreferenceFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showRationaleForStorage(PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.rationale_storage)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> request.cancel())
                .show();
    }

    void backupFavorites() {
        copy(new File(getActivity().getFilesDir(), FAVORITES), new File(Environment.getExternalStorageDirectory(), FAVORITES));
    }

    void restoreFavorites() {
        copy(new File(Environment.getExternalStorageDirectory(), FAVORITES), new File(getActivity().getFilesDir(), FAVORITES));
    }

    private void copy(File from, File to) {
        int message = R.string.done;
        // Resources open in order, so a missing source fails before the destination is opened or
        // truncated; that error is an IOException and yields the failed toast.
        try (var in = new FileInputStream(from); var out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // A read result of -1 at end of file stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            message = R.string.failed;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
