/*
 * Tests ContactActivity against a contacts provider registered before each test under the contacts
 * authority and filled with three phone rows. Each test opens the activity with an Intent carrying
 * a "flag" extra, waits with idle() for the list to load, then reads the list through its
 * adapter's SelectUser items. The picked numbers are read from app.selctedMobileNo, the shared
 * field the activity writes on Done and the SMS screen later sends.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import contacts.ContactsStub;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactActivityTest extends WithGateway {

    @Before
    public void fillContacts() {
        Robolectric.buildContentProvider(ContactsStub.class).create(ContactsContract.AUTHORITY);
        // The numbers use a dash, a space and no separator, and the expected results below show
        // both separators removed. Sorted by name, the list reads Asha, Meena, Ravi.
        String[][] contacts = {{"1", "Ravi", "90000-00012"}, {"2", "Asha", "90000 00011"}, {"3", "Meena", "9000000013"}};
        for (String[] contact : contacts) {
            addContact(contact[0], contact[1], contact[2], null);
        }
    }

    private void addContact(String id, String name, String number, String photo) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, id);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        row.put(Phone.PHOTO_THUMBNAIL_URI, photo);
        app.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    private ContactActivity open(Intent intent) {
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        idle();
        return contacts;
    }

    private ContactActivity open(String flag) {
        return open(new Intent(app, ContactActivity.class).putExtra("flag", flag));
    }

    private static String names(ContactActivity contacts) {
        ListView list = contacts.findViewById(R.id.lstContacts);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((SelectUser) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        // trim drops the space left after the last name.
        return names.toString().trim();
    }

    @Test
    public void listShowsContactsByNameAndSearchFilters() {
        ContactActivity contacts = open("Normal");
        assertEquals("Asha Meena Ravi", names(contacts));
        ((EditText) contacts.findViewById(R.id.searchContacts)).setText("RA");
        assertEquals("Ravi", names(contacts));
    }

    @Test
    public void aContactsPhotoIsShownInItsRow() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 20 by 30 PNG. Zoya sorts after Ravi, so her row is position 3.
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        addContact("4", "Zoya", "9000000014", Uri.fromFile(photo).toString());
        ListView list = open("Normal").findViewById(R.id.lstContacts);
        View zoya = list.getAdapter().getView(3, null, list);
        Bitmap thumb = ((SelectUser) list.getAdapter().getItem(3)).getThumb();
        // The row's drawable must report the loaded thumbnail's width as its intrinsic width, as a
        // drawable sized from its bitmap does.
        assertEquals(thumb.getWidth(), ((ImageView) zoya.findViewById(R.id.profilepic)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void searchOrDoneWhileTheListLoadsDoesNotCrashAndTheSearchHolds() {
        // While the held tasks wait, the contact list has not loaded yet.
        List<Runnable> held = holdTasks();
        ContactActivity contacts = open("Normal");
        ((EditText) contacts.findViewById(R.id.searchContacts)).setText("RA");
        contacts.findViewById(R.id.btn_done).performClick();
        // Done pressed before the list loads leaves an empty selection rather than failing.
        assertEquals("", app.selctedMobileNo);
        release(held);
        // Once loading finishes, the search typed earlier is applied to the new list.
        assertEquals("Ravi", names(contacts));
    }

    @Test
    public void selectAllThenDoneLeavesEveryNumber() {
        ContactActivity contacts = open("Normal");
        ((CheckBox) contacts.findViewById(R.id.chkAllButton)).setChecked(true);
        ListView list = contacts.findViewById(R.id.lstContacts);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((SelectUser) list.getAdapter().getItem(i)).isChecked());
        }
        contacts.findViewById(R.id.btn_done).performClick();
        // The order follows the sorted list (Asha, Meena, Ravi). Each number has its dash or space
        // removed and is followed by a comma, including the last.
        assertEquals("9000000011,9000000013,9000000012,", app.selctedMobileNo);
    }

    @Test
    public void doneWithAnotherFlagLeavesNamesWithTheTickedNumbers() {
        ContactActivity contacts = open("Named");
        ListView list = contacts.findViewById(R.id.lstContacts);
        // Child 2 is Ravi. The "Named" flag gives name~number entries instead of bare numbers.
        list.getChildAt(2).findViewById(R.id.CheckBox01).performClick();
        contacts.findViewById(R.id.btn_done).performClick();
        assertEquals("Ravi~9000000012,", app.selctedMobileNo);
    }

    @Test
    public void contactMethodSendsThePickedNumbers() {
        storeDemoUser();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((Spinner) main.findViewById(R.id.SmsMethodSpinner)).setSelection(3);
        idle();
        ContactActivity contacts = open(shadowOf(main).getNextStartedActivity());
        ((CheckBox) contacts.findViewById(R.id.chkAllButton)).setChecked(true);
        contacts.findViewById(R.id.btn_done).performClick();
        ((EditText) main.findViewById(R.id.etxtMessage)).setText("Hi all");
        main.findViewById(R.id.btn_sendMsg).performClick();
        idle();
        assertEquals("Contact", lastPost().get("sms_method"));
        // The posted mobile field is the Done string unchanged, trailing comma included.
        assertEquals("9000000011,9000000013,9000000012,", lastPost().get("mobile"));
    }
}
