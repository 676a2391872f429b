/*
 * Builds, once in onCreate, the list of permissions the app's manifest requests whose base
 * protection level is dangerous. It then writes each one with its granted state into a single text
 * view. The grant button and the permission-result callback both go through missingPermissions,
 * which rechecks every listed permission against the live grant state, so the shown states follow
 * what the user answered in the system dialog. Nothing is stored between launches; the list is
 * rebuilt each time the screen is created.
 */
package com.taltator.flitrack.vts.main;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.radar.vts.R;

import java.util.ArrayList;

/**
 * Lists the runtime permissions the app asks for with their state; grant requests the missing ones.
 */
public class PermissionActivity extends BaseActivity {
    /**
     * Filled only in onCreate and only read afterwards; holds the full permission names in the
     * order the manifest requests them.
     */
    final ArrayList<String> runtimePermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.permissions));
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    try {
                        PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                        // Masking with PROTECTION_MASK_BASE strips the extra flag bits, so a
                        // permission declared dangerous with added flags still counts as a runtime
                        // permission.
                        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                            runtimePermissions.add(permission);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A requested permission this device does not know is skipped, and the
                        // remaining ones are still checked.
                        e.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_grant).setOnClickListener(v -> {
            // The request is made only while something is missing; request code 1 is not looked at
            // in the result callback.
            if (!missingPermissions().isEmpty()) {
                ActivityCompat.requestPermissions(this, missingPermissions().toArray(new String[0]), 1);
            }
        });
        showStates();
    }

    /**
     * Recomputed on every call instead of cached, because grants can change while the screen is
     * open.
     */
    ArrayList<String> missingPermissions() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : runtimePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void showStates() {
        StringBuilder text = new StringBuilder();
        ArrayList<String> missing = missingPermissions();
        for (String permission : runtimePermissions) {
            // Only the part after the last dot is shown, so android.permission.CAMERA becomes
            // CAMERA; a name without a dot is shown whole because lastIndexOf returns -1 and the
            // substring starts at 0.
            text.append(permission.substring(permission.lastIndexOf('.') + 1)).append(": ")
                    .append(getString(missing.contains(permission) ? R.string.permission_not_granted : R.string.permission_granted))
                    .append('\n');
        }
        ((TextView) findViewById(R.id.tv_permissions)).setText(text.toString().trim());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Redraws after the system dialog closes whatever the request code or results, since
        // missingPermissions reads the live state.
        showStates();
    }
}
