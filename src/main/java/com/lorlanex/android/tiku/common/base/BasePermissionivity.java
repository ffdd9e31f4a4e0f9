/*
 * Calls the service phone once the call permission is held, and asks for it first when it is not.
 * The permission reply is recognized by its request code and leads to the call or to a refusal
 * toast. If the direct call cannot start, it falls back to the dialer with the number filled in,
 * and only if that also fails does it show a toast.
 */
package com.lorlanex.android.tiku.common.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * A screen that can call the service phone, asking for the call permission first.
 */
public abstract class BasePermissionivity extends BaseActivity {

    /** The service phone number. */
    protected static final String SERVICE_PHONE = "12345678";
    /**
     * Request code matched in onRequestPermissionsResult; it must differ from any other request
     * code this screen uses.
     */
    private static final int REQUEST_CALL_PHONE = 0x501;

    /** Calls the service phone, after asking for the call permission if it is not granted yet. */
    protected void checkPermissionAndCallPhone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callPhone(SERVICE_PHONE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    protected void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "无法拨打电话", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PHONE) {
            // An empty result array, as from a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(SERVICE_PHONE);
            } else {
                Toast.makeText(this, "未获得拨打电话的权限", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Other request codes go on to the superclass, so other permission requests of the screen
        // still get their replies.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
