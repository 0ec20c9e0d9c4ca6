/*
 * Lets the user pick one image file. onCreate walks each folder from getFolders() recursively into
 * the images list, then a grid adapter over that same list draws each file as a square thumbnail.
 * onItemClick reads the list by the tapped position, so the list is filled once, before the
 * adapter is set, and not changed afterwards. Subclasses choose the folders by overriding
 * getFolders() and may replace the tap handling.
 */
package com.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrenix.tshirtsuiet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.image.util.ImageHelper;

/**
 * Shows the images in the device's public DCIM and Pictures folders; a tap returns the tapped one as
 * the result's data.
 */
public class ImageSelectAcivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled only in onCreate; the adapter and onItemClick both index it by grid position.
     */
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        for (File folder : getFolders()) {
            addImages(folder);
        }
        // Three thumbnails per screen width, e.g. 1080 px gives 360 x 360 cells; the same size is
        // the decode target, so bitmaps are not decoded far larger than their cell.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView gridView = findViewById(R.id.image_grid);
        gridView.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid passes one; every cell this adapter makes
                // is an ImageView, so the cast holds.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(ImageHelper.getInstance().decodeBitmap(getContext(), Uri.fromFile(getItem(position)), size, size));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(this);
    }

    protected File[] getFolders() {
        return new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)};
    }

    private void addImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that does not exist or cannot be read, and such a
        // folder simply adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                images.add(file);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(images.get(position))));
        finish();
    }
}
