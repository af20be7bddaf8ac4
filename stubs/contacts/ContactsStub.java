/*
 * Stand-in for the phone's contacts provider, which belongs to the device: a ContentProvider for
 * the contacts authority that keeps the phone rows its caller inserts in an in-memory SQLite table
 * and answers Phone.CONTENT_URI queries from them, sorted as asked. The start example and the tests
 * register it with Robolectric.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phone (" + Phone.CONTACT_ID + " TEXT, " + Phone.DISPLAY_NAME + " TEXT, "
                + Phone.NUMBER + " TEXT, " + Phone.TYPE + " TEXT, " + Phone.PHOTO_THUMBNAIL_URI + " TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!Phone.CONTENT_URI.equals(uri)) {
            return null;
        }
        return db.query("phone", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("phone", null, values)));
    }

    /**
     * Gives the directory type for every uri, unlike the device provider, which answers item types
     * for single-row uris.
     */
    @Override
    public String getType(Uri uri) {
        return Phone.CONTENT_TYPE;
    }

    /**
     * Deletes nothing and reports zero rows, unlike the device's contacts provider, which removes
     * the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
