/*
 * Lists the device's images by name, newest first, and returns the tapped image's content address
 * as the result data. onCreate queries the media store once and fills two lists in step, so a
 * row's position indexes both. The click handler then sets RESULT_OK and finishes.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one image of the device's media store; the chosen image's address goes back as the
 * result's data.
 */
public class ImageChooseActivity extends Activity {
    private final List<Uri> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        List<String> names = new ArrayList<>();
        // Column 0 is the id and column 1 the display name, in projection order; the query runs on
        // the main thread.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaving with back sets no result, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, new Intent().setData(mImages.get(position)));
                finish();
            }
        });
    }
}
