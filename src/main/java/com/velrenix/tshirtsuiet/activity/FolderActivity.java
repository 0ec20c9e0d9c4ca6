package com.velrenix.tshirtsuiet.activity;

import android.view.View;
import android.widget.AdapterView;

import com.gallery.activity.ImageSelectAcivity;

import java.io.File;

/**
 * The gallery's grid over the app's own folder, where the editor saves; a tap picks nothing.
 */
public class FolderActivity extends ImageSelectAcivity {

    @Override
    protected File[] getFolders() {
        return new File[]{EditorActivity.getAppFolder(this)};
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
