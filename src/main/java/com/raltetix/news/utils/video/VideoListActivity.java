package com.raltetix.news.utils.video;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.yangjiangrb.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's videos (MediaStore) to pick one. The picked file goes back to the caller
 * with result code 102 in the "path" extra.
 */
public class VideoListActivity extends BaseAppActivity {

    private ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> names = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                    names.add(new File(path).getName());
                }
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.video_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("path", paths.get(position));
                setResult(102, intent);
                finish();
            }
        });
    }
}
