/*
 * Runs FilePicker over a real folder in Robolectric's external storage. It creates
 * lists/numbers.txt, opens the folder through its label and taps the file. The picker must then be
 * finishing with RESULT_OK and the file's absolute path in "file_path".
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @Test
    public void openingAFolderAndTappingAFileReturnsItsPath() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "lists");
        folder.mkdirs();
        File numbers = new File(folder, "numbers.txt");
        numbers.createNewFile();
        FilePicker picker = Robolectric.setupActivity(FilePicker.class);
        ListView files = picker.findViewById(R.id.lstFiles);
        // Folders are labelled with a trailing slash, so "lists/" finds the folder row and not a
        // file.
        shadowOf(files).performItemClick(shadowOf(files).findIndexOfItemContainingText("lists/"));
        assertEquals("numbers.txt", files.getAdapter().getItem(0));
        shadowOf(files).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(numbers.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("file_path"));
    }
}
