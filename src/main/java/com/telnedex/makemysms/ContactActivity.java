/*
 * Lets the user pick phone contacts and hands the choice back through the application object.
 * onCreate queries all phone rows sorted by display name, and LoadContact turns them into
 * SelectUser items off the main thread, then builds the adapter on the main thread. Typing in the
 * search box filters the adapter by name, the header checkbox ticks or clears every visible row,
 * and row checkboxes set each item's checked flag. The Done button joins the checked entries into
 * one comma-terminated string in GlobalClass.selctedMobileNo, in one of two formats chosen by the
 * flag extra, and then finishes the activity.
 */
package com.telnedex.makemysms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends AppCompatActivity {


    EditText searchContacts;
    CheckBox chkAllButton;
    ListView lstContacts;
    Button btn_done;
    ContentResolver resolver;
    /**
     * The same list is handed to the adapter as its backing list, so filtering rewrites it, and
     * after a search it holds only the visible items.
     */
    ArrayList<SelectUser> selectUsers;
    TeacherArrayAdapter adapter;
    Cursor email;
    Cursor phones;
    Bundle b;
    String mobileNo="";
    /**
     * Set from the flag extra; "Normal" selects number-only output on Done, and any other value
     * selects name~number output.
     */
    String getFlag = "";
    List<SelectUser> temp;
    List<String> mbNumbers;
    List<String> mb_nameNumbers;
    String nameNo="";
    GlobalClass globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        searchContacts = (EditText) findViewById(R.id.searchContacts);
        chkAllButton = (CheckBox) findViewById(R.id.chkAllButton);
        lstContacts = (ListView) findViewById(R.id.lstContacts);
        btn_done = (Button) findViewById(R.id.btn_done);
          b=  getIntent().getExtras();
        if(b!=null)
        {
            getFlag=b.getString("flag");
        }

        selectUsers = new ArrayList<SelectUser>();
        resolver = getContentResolver();

        globalVariable = (GlobalClass) getApplicationContext();

        // The cursor is opened here on the main thread, and LoadContact reads and closes it.
        phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null, null, "display_name ASC");

        LoadContact loadContact = new LoadContact();
        loadContact.execute();

        searchContacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only once LoadContact finishes, so keystrokes before then are
                // skipped here and applied in onPostExecute instead.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile, name;
                mbNumbers = new ArrayList<String>();
                mb_nameNumbers = new ArrayList<String>();
                // In Normal mode checked numbers are appended with a trailing comma: two checked
                // rows 111 and 222 give "111,222,".
                if(getFlag.equals("Normal"))
                {
                    // Only the adapter's current, possibly filtered, list is scanned, so checked
                    // contacts hidden by a search are left out.
                    for (int j = 0; adapter != null && j < adapter.getCount(); j++)
                    {
                        SelectUser teacherObj = adapter.getItem(j);

                        // isChecked matches the row checkbox, because that checkbox's click
                        // handler writes the state into the item.
                        if (teacherObj.isChecked())
                        {
                            mobile = teacherObj.getPhone();
                            mobileNo=mobileNo+mobile+",";
                        }
                    }
                    globalVariable.selctedMobileNo=mobileNo;
                    System.out.println("mobile numbers are=================="+mobileNo);
                }
                else
                {
                    // Otherwise each checked item becomes name~number: names X and Y with numbers
                    // 111 and 222 give "X~111,Y~222,", and mobileNo holds only one pair at a time.
                    for (int j = 0; adapter != null && j < adapter.getCount(); j++)
                    {
                        SelectUser teacherObj = adapter.getItem(j);

                        if (teacherObj.isChecked())
                        {
                            mobile = teacherObj.getPhone();
                            name = teacherObj.getName();
                            mobileNo=name+'~'+mobile;
                            nameNo=nameNo+mobileNo+",";
                        }
                    }
                    globalVariable.selctedMobileNo=nameNo;
                    System.out.println("mobile numbers are=================="+nameNo);
                }

                // No result Intent is set; the selection is left only in globalVariable.
                finish();
            }
        });

    }

    public String getData() {
        return mobileNo;
    }

    class LoadContact extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            // A query can return a null cursor; then no items are added and the list stays empty.
            if (phones != null)
            {
                Log.e("count", "" + phones.getCount());
                // An empty cursor only triggers a toast; the loop below then adds nothing.
                if (phones.getCount() == 0)
                {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContactActivity.this, "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Each phone row is read once, so a contact with several numbers yields one
                // SelectUser per number.
                while (phones.moveToNext())
                {
                    Bitmap bit_thumb = null;
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String image_thumb = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    try
                    {
                        if (image_thumb != null)
                        {
                            // A thumbnail that fails to load leaves bit_thumb null, so the row
                            // falls back to the default image.
                            bit_thumb = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_thumb));
                        } else
                        {
                            Log.e("No Image Thumb", "--------------");
                        }
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // Keeps only letters and digits, so "+1 (555) 123-4567" becomes "15551234567".
                    String mobile=phoneNumber.replaceAll("[^a-zA-Z0-9]", "");
                    SelectUser selectUser = new SelectUser();
                    selectUser.setThumb(bit_thumb);
                    selectUser.setName(name);
                    // The contact id, not an email address, is stored through setEmail.
                    selectUser.setEmail(id);
                    selectUser.setPhone(mobile);
                    selectUser.setChecked(false);

                    selectUsers.add(selectUser);
                }
                // Closed here, so the cursor can't be read again; reloading would need a new
                // query.
                phones.close();

            } else
            {
                Log.e("Cursor close 1", "----------------");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Built on the main thread after loading, with selectUsers as the backing list and
            // chkAllButton as the select-all box.
            adapter = new TeacherArrayAdapter(ContactActivity.this, selectUsers,chkAllButton);
            lstContacts.setAdapter(adapter);
            // text typed while the contacts were loading
            adapter.filter(searchContacts.getText().toString());

            lstContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    Log.e("search","here---------------- listener");
                    SelectUser user=selectUsers.get(i);
                }
            });
            lstContacts.setFastScrollEnabled(true);
        }
    }

    // Teacher array adapter class
    private class TeacherArrayAdapter extends ArrayAdapter<SelectUser> implements
            CompoundButton.OnCheckedChangeListener
    {
        /**
         * The backing list shared with ArrayAdapter; filter clears and refills it, so getItem and
         * getCount see only the matches.
         */
        List<SelectUser> list;
        private LayoutInflater inflater;
        Context _c;
        CheckBox check_all;
        RoundImage roundedImage;
        /**
         * Unfiltered copy taken at construction; filter always rebuilds list from it.
         */
        private ArrayList<SelectUser> arraylist;


        public TeacherArrayAdapter(Context context,
                                   List<SelectUser> TeacherList,
                                   CheckBox check_all)
        {
            // R.id.contactno is the text view the base class would fill, but getView is overridden
            // and binds every row itself.
            super(context, R.layout.simplerow, R.id.contactno, TeacherList);
            inflater = LayoutInflater.from(context);
            this._c = context;
            this.list = TeacherList;
            this.arraylist = new ArrayList<SelectUser>();
            this.arraylist.addAll(list);
            this.check_all = check_all;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SelectUser Teacher = getItem(position);
            TextView textTitle;
            TextView txtPhone;
            CheckBox checkBox;
            ImageView imgProfile;

            // A new row is inflated and its views are cached in a TeacherViewHolder tag; recycled
            // rows reuse that holder instead of looking the views up again.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.simplerow, null);
                textTitle = (TextView) convertView.findViewById(R.id.contactname);
                txtPhone = (TextView) convertView.findViewById(R.id.contactno);
                checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                imgProfile=(ImageView)convertView.findViewById(R.id.profilepic);

                convertView.setTag(new TeacherViewHolder(textTitle, checkBox,txtPhone,imgProfile));


                // Registers this adapter as the select-all listener each time a row is inflated;
                // setting it again just replaces the same listener.
                check_all.setOnCheckedChangeListener(this);

                // Rows use a click listener rather than a checked-change listener, so the
                // setChecked call made during binding below does not write back into the item.
                checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        SelectUser Teacher = (SelectUser) cb.getTag();
                        Teacher.setChecked(cb.isChecked());
                    }
                });

            } else
            {
                final TeacherViewHolder viewHolder = (TeacherViewHolder) convertView
                        .getTag();
                checkBox = viewHolder.getCheckBox();
                textTitle = viewHolder.getTextTitle();
                txtPhone=viewHolder.getTxtPhone();
                imgProfile=viewHolder.getImgProfile();

            }

            // The tag is reset on every bind, so a recycled checkbox updates the item now shown,
            // not the one it held before.
            checkBox.setTag(Teacher);
            checkBox.setChecked(Teacher.isChecked());
            textTitle.setText(Teacher.getName());
            txtPhone.setText(Teacher.getPhone());

            try
            {

                if(Teacher.getThumb()!=null)
                {

                    imgProfile.setImageBitmap(Teacher.getThumb());
                }else
                {
                    imgProfile.setImageResource(R.drawable.username);
                }

                // Replaces the image set just above with a RoundImage built from the thumbnail or
                // from the decoded default drawable.
                Bitmap bm = Teacher.getThumb() != null ? Teacher.getThumb() : BitmapFactory.decodeResource(convertView.getResources(), R.drawable.username);
                roundedImage = new RoundImage(bm);
                imgProfile.setImageDrawable(roundedImage);

            }catch (OutOfMemoryError e)
            {
                // Decoding or wrapping a bitmap can run out of memory; the row then shows the
                // plain default drawable.
                imgProfile.setImageResource(R.drawable.username);
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * In this code only the select-all box is given this listener, so the first branch is the
         * one it reaches.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked)
        {
            if (buttonView == check_all) {
                check_all.setChecked(isChecked);
                // Ticks or clears every item in list, which after a search holds only the visible
                // matches.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(isChecked);
                }

                // Redraws the rows so their checkboxes pick up the new flags through getView.
                notifyDataSetChanged();
            } else {
                int position = (Integer) buttonView.getTag();
                if (isChecked) {
                    list.get(position).setChecked(true);

                } else {
                    list.get(position).setChecked(false);
                    if (check_all.isChecked()) {
                        check_all.setChecked(false);
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(true);
                            list.get(position).setChecked(false);

                        }
                    }
                }
                notifyDataSetChanged();
            }

        }

        /**
         * Keeps items whose name contains the query as a substring, compared in lower case for the
         * default locale, so "of" keeps "Office" and "Home Office"; an empty query restores every
         * item from arraylist. Checked flags live on the items, so they survive filtering.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (SelectUser wp : arraylist) {
                    if (wp.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        list.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Caches the four child views of one row, so recycled rows skip findViewById.
     */
    private class TeacherViewHolder {
        private CheckBox checkBox;
        private TextView textTitle;
        private TextView txtPhone;
        private ImageView imgProfile;

        public TeacherViewHolder(){}
        public TeacherViewHolder(TextView textView, CheckBox checkBox,TextView confirm,ImageView img) {
            this.checkBox = checkBox;
            this.textTitle = textView;
            this.txtPhone=confirm;
            this.imgProfile=img;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox)
        {
            this.checkBox = checkBox;
        }

        public TextView getTextTitle() {
            return textTitle;
        }

        public void setTextTitle(TextView textTitle) {
            this.textTitle = textTitle;
        }

        public TextView getTxtPhone() {
            return txtPhone;
        }

        public void setTxtPhone(TextView txtPhone)
        {
            this.txtPhone = txtPhone;
        }
        public ImageView getImgProfile()
        {
            return imgProfile;
        }

        public void setImgProfile(ImageView imgProfile)
        {
            this.imgProfile=imgProfile;
        }


    }
}
