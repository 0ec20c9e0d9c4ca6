/*
 * Opens the image named by the launching intent's data, decoded towards the screen size
 * PromoManager recorded. The save button writes it as a JPEG into the app's folder. A picture that
 * cannot be decoded ends the screen with a toast before any layout is set, so saveImage only runs
 * with a bitmap. getAppFolder is the shared location that FolderActivity lists.
 */
package com.velrenix.tshirtsuiet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrenix.tshirtsuiet.R;
import com.velrenix.tshirtsuiet.util.PromoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.image.util.ImageHelper;

/**
 * Shows the image of the intent's data and saves it as a JPEG into the app's folder.
 */
public class EditorActivity extends BaseActivity {

    private Bitmap bitmap;

    /**
     * The app's folder in the public Pictures folder, named after the app; FolderActivity shows it.
     */
    public static File getAppFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = ImageHelper.getInstance().decodeBitmap(this, getIntent().getData(), PromoManager.cropWidth, PromoManager.cropHeight);
        if (bitmap == null) {
            Toast.makeText(this, "please select a valid image", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the view lookups below from running against a layout that was
            // never set.
            return;
        }
        setContentView(R.layout.activity_editor);
        ((ImageView) findViewById(R.id.editor_image)).setImageBitmap(bitmap);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    private void saveImage() {
        File folder = getAppFolder(this);
        // The result of mkdirs is not checked; if the folder is absent, opening the stream below
        // throws and the IOException toast reports it.
        folder.mkdirs();
        // Named by the current time in milliseconds, so saves made at different moments get
        // different files.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
