/*
 * The click listener and showFolder share the files list. showFolder refills that list in the same
 * loop that fills the adapter's labels, so a tapped row's position is also the index of its File.
 * The adapter must exist before the first showFolder call, which is why onCreate sets it up before
 * showing the storage root.
 */
package com.telnedex.makemysms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files and folders of external storage. A tapped folder is opened; a tapped file is
 * returned to the caller as the extra "file_path".
 */
public class FilePicker extends AppCompatActivity {
    ListView lstFiles;
    List<File> files = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);
        lstFiles = (ListView) findViewById(R.id.lstFiles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lstFiles.setAdapter(adapter);
        showFolder(Environment.getExternalStorageDirectory());

        lstFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                } else {
                    Intent data = new Intent();
                    data.putExtra("file_path", file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    void showFolder(File folder) {
        setTitle(folder.getPath());
        // Both lists are cleared together to keep positions aligned. If only one were cleared, a
        // tap would open the wrong entry or run past the end of files.
        files.clear();
        adapter.clear();
        // listFiles gives null when the folder can't be read or isn't a directory. The list is
        // then left empty, but the title still shows the path.
        File[] list = folder.listFiles();
        if (list != null) {
            // File compares path names, and that comparison is case-sensitive on Android, so
            // "Zeta" is listed before "alpha".
            Arrays.sort(list);
            for (File file : list) {
                files.add(file);
                // The slash is only in the label, and FilePickerTest finds folders by it. The File
                // stored in files is the plain entry.
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
    }
}
