/*
 * Wraps the local SQLite user store created by DatabaseHelper and works only on table_userdetail,
 * whose rows carry user_id and user_name. Each method opens a writable handle into the shared
 * database field and closes it itself before returning, so callers do not call open or close
 * around them. Inserts add rows without removing old ones, so getUsernamePassword reads the last
 * row, and deleteUserDeatail empties the table. copyDataBase copies the make_my_sms database file
 * out to external storage.
 */
package com.telnedex.makemysms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ConstantClass {

    Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public ConstantClass(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Replaces the shared handle; close() acts on whatever handle open() last stored, so the two
     * calls must be paired.
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public Cursor GetUser() {
        open();

        Cursor cursor = database.query("table_userdetail", null,
                null, null, null, null, null);

        cursor.moveToFirst();
        int place = cursor.getCount();

        close();
        return cursor;

    }

    /**
     * Deletes every row, since no where clause is given.
     */
    public void deleteUserDeatail() {
        open();
        database.delete("table_userdetail", null, null);
        this.close();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; any existing
     * user row is kept, not replaced.
     */
    public long InserUserValue(String user_id, String User_name) {

        open();
        long ID = 0;

        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("user_name", User_name);


        ID = database.insert("table_userdetail", null, values);
        System.out.print("data inserted successfully!!!!!!!!!!!!!!!!!!!!!");

        close();

        return ID;

    }



    /**
     * True when the table has at least one row: one row gives true, and an empty table gives
     * false.
     */
    public boolean isUserDetail() {

        boolean returnStatus = false;
        open();

        Cursor c = database.query("table_userdetail", null, null,
                null, null, null, null, null);
        c.moveToFirst();
        int place = c.getCount();

        if (place > 0)
            returnStatus = true;
        else
            returnStatus = false;
        c.close();
        close();
        return returnStatus;

    }

    /**
     * Streams the file in 1 KB chunks until read returns -1; any exception is rethrown after the
     * finally block flushes and closes whichever streams were opened.
     */
    public void copyDataBase() throws IOException {

        FileInputStream myInput = null;
        OutputStream myOutput = null;

        try {
            // Open your local db as the input stream
            String inFileName = context.getDatabasePath(
                    "make_my_sms").getAbsolutePath();

            myInput = new FileInputStream(inFileName);
            // Path of the copy on external storage
            String outFileName = "sdcard/make_my_sms";

            // Open the copy as the output stream
            myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
        } catch (Exception e) {
            throw e;

        } finally {
            // Close the streams
            if (myOutput != null) {
                myOutput.flush();
                myOutput.close();
            }
            if (myInput != null)
                myInput.close();

        }
    }


    /**
     * Returns true for a null cursor or a COUNT(*) of zero, false for a non-zero count, and also
     * false when any exception is caught.
     */
    public boolean checkDBIsNull() {

        try {

            open();

            Cursor cur = database.rawQuery(
                    "SELECT COUNT(*) FROM table_userdetail", null);

            System.out.println(cur);
            if (cur == null) {
                // Table is Null
                System.out.println("Cursor is Null");
                return true;
            } else {
                cur.moveToFirst();
                int place = cur.getInt(0);
                System.out.println("record : " + place);
                if (place == 0) {
                    // Table is Null
                    System.out.println("Table is Null");
                    cur.close();
                    close();
                    return true;
                } else {
                    cur.close();
                    close();
                    // Table Not null
                    System.out.println("Table Not Null");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Returns {user_id, user_name}; both are empty strings when the table has no rows, and both
     * stay null if the query throws before they are assigned.
     */
    public String[] getUsernamePassword() {
        String UserId = "";
        String[] dataStr = new String[2];
        open();
        String UserName="";
        try {

            String selectQuery = "SELECT  * FROM "
                    + "table_userdetail";

            Cursor cursor = database.rawQuery(selectQuery, null);
            // looping through all rows, the last row wins
            if (cursor.moveToFirst()) {
                do {
                    UserId = cursor.getString(cursor
                            .getColumnIndex("user_id"));
                    UserName = cursor.getString(cursor
                            .getColumnIndex("user_name"));

                } while (cursor.moveToNext());

            }
            cursor.close();
            close();

            dataStr[0] = UserId;
            dataStr[1] = UserName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataStr;
    }

}
