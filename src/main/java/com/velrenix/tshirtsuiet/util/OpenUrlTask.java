package com.velrenix.tshirtsuiet.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Opens the given URL in a viewer, such as the store app or a browser, from the given activity.
 */
public class OpenUrlTask extends AsyncTask<String, Void, Uri> {

    private final Activity activity;

    public OpenUrlTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Uri doInBackground(String... urls) {
        return Uri.parse(urls[0]);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
