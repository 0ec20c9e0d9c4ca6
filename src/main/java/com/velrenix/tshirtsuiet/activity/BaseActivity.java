/*
 * Base for the app's screens that holds back old builds. checkRestrictedVersion compares the
 * installed versionCode with the value AppConfig holds. When the build is too old, it blocks the
 * screen with a dialog whose only button opens the store page through OpenUrlTask and finishes the
 * activity.
 */
package com.velrenix.tshirtsuiet.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrenix.tshirtsuiet.util.AppConfig;
import com.velrenix.tshirtsuiet.util.OpenUrlTask;

public class BaseActivity extends AppCompatActivity {

    /**
     * When this app's versionCode is at or below the restricted version code, a dialog that cannot
     * be cancelled sends the user to the store page and closes this screen.
     */
    public void checkRestrictedVersion() {
        int versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without its own package info there is nothing to compare, so the screen stays
            // usable.
            return;
        }
        // With AppConfig's default of 0, any build with versionCode 1 or more passes; a value of 5
        // blocks builds 1 to 5.
        if (versionCode > AppConfig.getInstance().getRestrictedVersionCode()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Required");
        builder.setMessage("This version is no longer supported. Please update the app.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                new OpenUrlTask(BaseActivity.this).execute(url);
                finish();
            }
        });
        builder.create().show();
    }
}
