/*
 * Queries the media store for audio titles and file paths, sorted by title, and shows the titles
 * in a plain list. Two parallel lists keep one index per song: the adapter shows the titles while
 * the click handler reads the paths, so the tapped row's file path is returned as the result.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** Lists the phone's songs; the one tapped goes back to the music step as "path". */
public class ActivityAudioGallery extends Activity {

    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = new ArrayList<String>();
        // The projection order fixes the columns read below: column 0 is the title and column 1
        // the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty, so the list shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
