/*
 * Builds the send-message screen, where a spinner of four send methods decides which input views
 * show and where the recipient numbers come from. On creation it reads the user id from
 * ConstantClass and, when the network check passes, starts MyTask to load sender IDs into the
 * sender spinner. Picking Group SMS loads the user's groups into lstGroup, and a clicked row sets
 * groupID. Notepad takes a file path back from FilePicker, and Contact opens ContactActivity, with
 * its numbers later read from globalVariable.selctedMobileNo. The send button fills getMessage and
 * selectedMobileNos, then sendMessageTask posts them with the spinner choices and clears the form
 * on success. All three AsyncTasks post to pages under globalVariable.webPath, share the
 * fragment's fields, and treat a JSON reply with code "1" as success.
 */
package com.telnedex.makemysms;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSFragment extends Fragment implements View.OnClickListener {
    static int MAX_COUNT = 500;
    Spinner senderIDSpinner, SmsMethodSpinner, ContactTypeSpinner;
    EditText etxtMbNo, etxtMessage;
    Button btn_sendMsg, btnChooseFile;
    ConstantClass constantClass;
    ListView lstGroup;
    GroupAdapter groupAdapter;

    /**
     * getMobile and getMessage are filled by onClick just before sendMessageTask starts.
     * doInBackground then reads these fields on the background thread, so they must be set before
     * execute() is called.
     */
    String getMobile = "", getMessage = "", u_id = "";
    /**
     * The request code given to startActivityForResult for FilePicker. onActivityResult acts only
     * on this code together with RESULT_OK.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    File selectedFile;
    TextView countMsg, textFileName, textNotepad, textSelectGroup, textMbNo, textContactType;
    /**
     * selectedSMSMethod holds the exact spinner label: "Quick SMS", "Group SMS", "Notepad" or
     * "Contact". onClick and sendMessageTask branch on string equality with these labels, so
     * renaming an entry in categories changes which branch runs. selectedMobileNos is the
     * comma-joined number list that sendMessageTask sends.
     */
    String selectedSenderID = "", selectedSMSMethod = "", selectedMobileNos = "";
    GlobalClass globalVariable;

    Context context;
    List<String> senderID;
    String filePath = "", exactPath = "", selectedContactType = "";
    /**
     * Id of the last clicked group row, sent as g_id for Group SMS. It stays empty until a row in
     * lstGroup is clicked.
     */
    String groupID="";
    /**
     * getGroupList clears and refills this list, and each GroupAdapter it builds is backed by it.
     */
    List<GroupDetails>  grpList= new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms, container, false);

        // The layout must be inflated first, because initializeControls finds every view inside
        // rootView.
        initializeControls(rootView);

        return rootView;
    }

    /**
     * Labels for SmsMethodSpinner. They are appended in initializeControls, and setDefault reuses
     * them for a fresh adapter.
     */
    List<String> categories = new ArrayList<>();


    public void initializeControls(View v) {
        context = getActivity();
        globalVariable = (GlobalClass) getActivity().getApplicationContext();
        constantClass = new ConstantClass(getActivity());
        senderIDSpinner = (Spinner) v.findViewById(R.id.senderIDSpinner);
        SmsMethodSpinner = (Spinner) v.findViewById(R.id.SmsMethodSpinner);
        ContactTypeSpinner = (Spinner) v.findViewById(R.id.ContactTypeSpinner);
        etxtMbNo = (EditText) v.findViewById(R.id.etxtMbNo);
        etxtMessage = (EditText) v.findViewById(R.id.etxtMessage);
        btn_sendMsg = (Button) v.findViewById(R.id.btn_sendMsg);
        btnChooseFile = (Button) v.findViewById(R.id.btnChooseFile);
        lstGroup = (ListView) v.findViewById(R.id.lstGroup);
        countMsg = (TextView) v.findViewById(R.id.textcount);
        textFileName = (TextView) v.findViewById(R.id.textFileName);
        textNotepad = (TextView) v.findViewById(R.id.textNotepad);
        textSelectGroup = (TextView) v.findViewById(R.id.textSelectGroup);
        textMbNo = (TextView) v.findViewById(R.id.textMbNo);
        textContactType = (TextView) v.findViewById(R.id.textContactType);

        btn_sendMsg.setOnClickListener(this);
        btnChooseFile.setOnClickListener(this);

        categories.add("Quick SMS");
        categories.add("Group SMS");
        categories.add("Notepad");
        categories.add("Contact");

        // The first element of getUsernamePassword is used as u_id, which every request of the
        // three tasks sends.
        String[] dataStr = constantClass.getUsernamePassword();
        u_id = dataStr[0];


        // Created empty here; MyTask appends the fetched sender IDs to it.
        senderID = new ArrayList<>();

        // MyTask starts only when the network check passes. Otherwise an alert shows, the sender
        // spinner gets no adapter, and selectedSenderID stays "".
        if(CommonMethods.isNetworkAvailable(getActivity())){
            new MyTask().execute();
        }
        else{
            CommonMethods.showAlertDialog(getActivity(),"Internet Cnnection","You are not connected to internet",false);
        }


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Once the adapter is set, the spinner reports its first entry, Quick SMS, to the listener
        // below, which shows the mobile number box.
        SmsMethodSpinner.setAdapter(dataAdapter);

        SmsMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label itself becomes the send method. Each branch below shows only the views
                // that method needs and hides the others.
                selectedSMSMethod = parent.getItemAtPosition(position).toString();

                if (selectedSMSMethod.equals("Notepad")) {
                    btnChooseFile.setVisibility(View.VISIBLE);
                    textNotepad.setVisibility(View.VISIBLE);
                    textFileName.setVisibility(View.VISIBLE);
                    textContactType.setVisibility(View.GONE);
                    ContactTypeSpinner.setVisibility(View.GONE);
                    textMbNo.setVisibility(View.GONE);
                    etxtMbNo.setVisibility(View.GONE);
                    textSelectGroup.setVisibility(View.GONE);
                    lstGroup.setVisibility(View.GONE);
                    textMbNo.setVisibility(View.GONE);
                    etxtMbNo.setVisibility(View.GONE);
                }
                else if(selectedSMSMethod.equals("Group SMS")) {
                    textContactType.setVisibility(View.GONE);
                    ContactTypeSpinner.setVisibility(View.GONE);
                    textSelectGroup.setVisibility(View.VISIBLE);
                    lstGroup.setVisibility(View.VISIBLE);
                    textMbNo.setVisibility(View.GONE);
                    etxtMbNo.setVisibility(View.GONE);
                    btnChooseFile.setVisibility(View.GONE);
                    textNotepad.setVisibility(View.GONE);
                    textFileName.setVisibility(View.GONE);
                    // The group list is fetched again every time Group SMS is picked, not only the
                    // first time.
                    if (CommonMethods.isNetworkAvailable(getActivity())) {
                        new getGroupList().execute();
                    } else {
                        CommonMethods.showAlertDialog(getActivity(), "Internet", "You are not connected to internet", false);

                    }
                    }
                 else if (selectedSMSMethod.equals("Contact")) {

                    // ContactActivity opens each time Contact is picked, with the extra flag
                    // "Normal". The numbers chosen there are read from
                    // globalVariable.selctedMobileNo when the send button is pressed.
                    Intent i = new Intent(getActivity(), ContactActivity.class);
                    i.putExtra("flag", "Normal");
                    getActivity().startActivity(i);
                    textContactType.setVisibility(View.GONE);
                    ContactTypeSpinner.setVisibility(View.GONE);
                    textMbNo.setVisibility(View.GONE);
                    etxtMbNo.setVisibility(View.GONE);
                    btnChooseFile.setVisibility(View.GONE);
                    textNotepad.setVisibility(View.GONE);
                    textFileName.setVisibility(View.GONE);
                    textSelectGroup.setVisibility(View.GONE);
                    lstGroup.setVisibility(View.GONE);

                }
                else {
                // Any other label, here Quick SMS, shows the box for typed mobile numbers.
                textContactType.setVisibility(View.GONE);
                ContactTypeSpinner.setVisibility(View.GONE);
                textMbNo.setVisibility(View.VISIBLE);
                etxtMbNo.setVisibility(View.VISIBLE);
                btnChooseFile.setVisibility(View.GONE);
                textNotepad.setVisibility(View.GONE);
                textFileName.setVisibility(View.GONE);
                textSelectGroup.setVisibility(View.GONE);
                lstGroup.setVisibility(View.GONE);
            }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        senderIDSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This runs when MyTask sets the adapter as well as on a user's choice, so the
                // first sender ID becomes the default.
                selectedSenderID = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lstGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Lets the list scroll inside a scrolling parent. On press the parent is told not
               // to take over the gesture, and on release it may again.
               int action=event.getAction();
                switch(action)
                {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                // The event is handed to the list's own onTouchEvent first, so scrolling and row
                // clicks still work. Returning true marks the event as handled.
                return true;
            }
        });

        lstGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // groupAdapter is assigned by getGroupList, so row clicks only arrive once a
                 // group list has loaded.
                 GroupDetails grpDetails=groupAdapter.getItem(position);
                 groupID=grpDetails.getGroupId();
            }
        });

        etxtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the number of characters, so "Hello" gives "Count = 5". Nothing here
                // limits the length.
                countMsg.setText("Count = " + String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChooseFile:
                // The picked path comes back through onActivityResult in the extra "file_path".
                Intent intent = new Intent(getActivity(), FilePicker.class);
                startActivityForResult(intent, PICKFILE_RESULT_CODE);
                break;

            case R.id.btn_sendMsg:

                // The message is read at press time, whichever method is chosen.
                getMessage = etxtMessage.getText().toString();
                if (selectedSMSMethod.equals("Notepad")) {
                    getMobile = readFromSD();
                    // Each line of the file becomes one number. For example, "9876\n1234\n" from
                    // readFromSD becomes "9876,1234,", keeping the trailing comma.
                    selectedMobileNos = getMobile.replaceAll("[\\t\\n\\r]", ",");
                    // An empty file or a failed read returns "". The same alert as for a missing
                    // connection then shows instead of a send.
                    if (!getMobile.equals("") && CommonMethods.isNetworkAvailable(getActivity())) {
                        new sendMessageTask().execute();
                    } else {
                        CommonMethods.showAlertDialog(getActivity(), "Internet Connection", "You are not connected to internet", false);
                    }

                }
                else if(selectedSMSMethod.equals("Group SMS")) {
                        {
                            // Sends with whatever groupID is currently set. No numbers are read on
                            // this path, because doInBackground sends g_id instead of mobile.
                            if (CommonMethods.isNetworkAvailable(getActivity())) {
                                new sendMessageTask().execute();
                            } else {
                                CommonMethods.showAlertDialog(getActivity(), "Internet Connection", "You are not connected to internet", false);
                            }
                        }
                }

                else if(selectedSMSMethod.equals("Contact"))
                {

                // Contact numbers come from the application object rather than from a view on this
                // screen.
                selectedMobileNos=globalVariable.selctedMobileNo;

                // An empty number list leads to the same alert as a failed network check.
                if(!selectedMobileNos.equals("") && CommonMethods.isNetworkAvailable(getActivity())) {
                    new sendMessageTask().execute();
                }
                    else{
                    CommonMethods.showAlertDialog(getActivity(),"Internet Connection","You are not connected to internet",false);
                }
                }

                    else {
                    // Typed numbers may be separated by tabs or line breaks, and each such
                    // character becomes a comma. For example, "111\n222" is sent as "111,222".
                    getMobile = etxtMbNo.getText().toString();
                    selectedMobileNos=getMobile.replaceAll("[\\t\\n\\r]",",");
                    if (!getMobile.equals("") && CommonMethods.isNetworkAvailable(getActivity())) {
                        new sendMessageTask().execute();
                    } else {
                        CommonMethods.showAlertDialog(getActivity(), "Internet Connection", "You are not connected to internet", false);
                    }
                }
                System.out.println("selected mobile numbers are-----------"+selectedMobileNos);

                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful send. It empties the number box, the message box and the count,
     * and the new adapter puts the method spinner back on its first entry.
     */
    public void setDefault() {
        etxtMbNo.setText("");
        etxtMessage.setText("");
        countMsg.setText("");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SmsMethodSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply for PICKFILE_RESULT_CODE that carries "file_path" changes
        // selectedFile. A cancelled pick keeps the last chosen file.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICKFILE_RESULT_CODE:
                    if (data.hasExtra("file_path")) {
                        selectedFile = new File(data.getStringExtra("file_path"));
                        textFileName.setText(selectedFile.getPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the chosen file line by line and appends "\n" after each line, so "\r\n" endings come
     * back as "\n". mobilNo is updated after every line, so a read that fails partway returns the
     * lines read so far. A failure to open the file, including when no file was picked and
     * selectedFile is null, is caught, reported in a toast, and gives "".
     */
    public String readFromSD() {

        String mobilNo = "";

        try {

            File myFile = new File(selectedFile.getPath());
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fIn));
            String aDataRow = "";
            String aBuffer = "";

            while ((aDataRow = myReader.readLine()) != null) {
                aBuffer += aDataRow + "\n";
                mobilNo = aBuffer;
            }
            myReader.close();

        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

        return mobilNo;
    }


    //*************************get group name predefine**********************************************//
    public class getGroupList extends AsyncTask<String, Void, String> {

        /**
         * The raw reply. It stays null when the post throws, and onPostExecute reports that with a
         * toast.
         */
        String token_Str;
        private String code, status;

        ProgressDialog pDailog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen waits for onPostExecute, which
            // dismisses it on every path, including a null result and bad JSON, while the screen
            // is still there.
            pDailog = new ProgressDialog(getActivity());
            pDailog.setMessage("Loding..");
            pDailog.setCancelable(false);
            pDailog.show();

        }


        @Override
        protected String doInBackground(String... params) {

            // Posts u_id with the action find_group to this page.
            String url = globalVariable.webPath + "find_group.php";
            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("u_id", u_id);
                nameValuePairs.put("action", "find_group");

                token_Str = sh_token.performPostCall(url, nameValuePairs);
                Log.e("SMSFragment", "  token_Str" + token_Str);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return token_Str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen was left or turned while the request ran; its dialog went with it.
            if (getActivity() == null) {
                return;
            }

            if (result == null) {


                Toast.makeText(getActivity().getApplicationContext(), "Please check your database or internet.", Toast.LENGTH_LONG).show();


            } else {
                try {

                    // A reply that is not valid JSON, or lacks code or msg, throws here and goes
                    // to the catch below.
                    JSONObject jObject = new JSONObject(result);
                    code = jObject.getString("code");
                    status = jObject.getString("msg");

                    // Expects {"code","msg","data":[{"g_id","group_name","u_id"}]}. Only code "1"
                    // counts as success. A missing key throws JSONException, and the catch tells
                    // the old adapter that grpList changed.
                    if (code.equals("1")) {

                        // Each element must have g_id, group_name and u_id. One missing key stops
                        // the loop, and grpList keeps only the groups added before it.
                        JSONArray jsonArr =  jObject.getJSONArray("data");
                        // drop the groups of an earlier request
                        grpList.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject json = jsonArr.getJSONObject(i);
                            String groupID = json.getString("g_id");
                            String groupName = json.getString("group_name");
                            String userID = json.getString("u_id");
                            GroupDetails grpObj = new GroupDetails();
                            grpObj.setGroupId(groupID);
                            grpObj.setGroupName(groupName);
                            grpObj.setUserId(userID);
                            grpList.add(grpObj);

                        }
                        // A new adapter is built over grpList for every successful reply.
                        // groupAdapter is replaced, so row clicks read from the newest list.
                        groupAdapter=new GroupAdapter(getActivity(), R.layout.listview_header_row,grpList);
                        lstGroup.setAdapter(groupAdapter);
                        groupAdapter.notifyDataSetChanged();

                    } else {
                        // A reply whose code is not "1" leaves the earlier list and adapter in
                        // place.
                        Toast.makeText(getActivity().getApplicationContext(), "Something went wrong, please try agin later", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (groupAdapter != null) {
                        groupAdapter.notifyDataSetChanged();
                    }
                }

            }

            pDailog.dismiss();
        }
    }

    //*****************************************Send SMS******************************************//
    public class sendMessageTask extends AsyncTask<String, Void, String> {

        String token_Str;
        private String code, status;

        ProgressDialog pDailog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen waits until onPostExecute dismisses
            // it.
            pDailog = new ProgressDialog(getActivity());
            pDailog.setMessage("Sending Message..");
            pDailog.setCancelable(false);
            pDailog.show();

        }


        @Override
        protected String doInBackground(String... params) {

            // Posts u_id, the selected sender ID, the message and the action send_sms.
            String url = globalVariable.webPath + "send_sms.php";
            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("u_id", u_id);
                nameValuePairs.put("sender_id", selectedSenderID);
                nameValuePairs.put("message",getMessage);
                nameValuePairs.put("action", "send_sms");
                // Group SMS sends sms_method "group" with g_id and no mobile. Any other method
                // sends its own spinner label as sms_method, for example "Quick SMS", together
                // with the comma-joined numbers.
                if(selectedSMSMethod.equals("Group SMS")) {
                    nameValuePairs.put("sms_method", "group");
                    nameValuePairs.put("g_id", groupID);
                }
                else {
                    nameValuePairs.put("sms_method", selectedSMSMethod);
                    nameValuePairs.put("mobile", selectedMobileNos);
                }
                System.out.println("Values in mobile numbers"+selectedMobileNos);

                token_Str = sh_token.performPostCall(url, nameValuePairs);
                System.out.println("Values in namevalue pairs+++++++"+nameValuePairs);
                Log.e("SMSFragment", "  token_Str" + token_Str);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return token_Str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen was left or turned while the request ran; its dialog went with it.
            if (getActivity() == null) {
                return;
            }

            if (result == null) {


                Toast.makeText(getActivity().getApplicationContext(), "Please check your database or internet.", Toast.LENGTH_LONG).show();


            } else {
                try {

                    JSONObject jObject = new JSONObject(result);
                    code = jObject.getString("code");
                    status = jObject.getString("msg");

                    // The value is not used, but a reply without a "data" key throws here, which
                    // skips the success alert and the reset.
                    jObject.getString("data");

                    // Any code other than "1" ends quietly: no alert appears and the form keeps
                    // its text.
                    if (code.equals("1")) {


                        // The server's msg text is shown, then setDefault clears the form for the
                        // next message.
                        CommonMethods.showAlertDialog(getActivity(),"Status",status,true);

                        setDefault();
                    }

                } catch (Exception e) {
                    // Bad JSON and missing keys both end here with only a stack trace, and the
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }

            }

            pDailog.dismiss();
        }
    }

    //*****************************************Fetch sender id******************************************//

    public class MyTask extends AsyncTask<String, Void, String> {

        String token_Str;
        private String code, status;

        ProgressDialog pDailog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailog = new ProgressDialog(getActivity());
            pDailog.setMessage("Loading");
            pDailog.setCancelable(false);
            pDailog.show();

        }


        @Override
        protected String doInBackground(String... params) {

            // Posts u_id with the action sender_id to this page.
            String url = globalVariable.webPath + "sender_id.php";
            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("u_id",u_id);
                nameValuePairs.put("action", "sender_id");

                token_Str = sh_token.performPostCall(url, nameValuePairs);
                Log.e("SMSFragment", "  token_Str" + token_Str);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return token_Str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen was left or turned while the request ran; its dialog went with it.
            if (getActivity() == null) {
                return;
            }

            if (result == null) {


                Toast.makeText(getActivity().getApplicationContext(), "Please check your database or internet.", Toast.LENGTH_LONG).show();


            } else {
                try {

                    JSONObject jObject = new JSONObject(result);
                    code = jObject.getString("code");
                    status=jObject.getString("msg");

                    if (code.equals("1")) {

                        JSONArray jsonArr =  jObject.getJSONArray("data");

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject json = jsonArr.getJSONObject(i);
                            String sender_id = json.getString("sender");
                           // Each "sender" value is appended to senderID, which initializeControls
                           // created empty.
                           senderID.add(sender_id);
                        }
                        // The adapter is set only after the whole array has been read. A
                        // JSONException partway through leaves the spinner without an adapter.
                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, senderID);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        senderIDSpinner.setAdapter(dataAdapter1);
                    }
                    else
                    {
                        // This toast shows for any reply whose code is not "1".
                        Toast.makeText(getActivity().getApplicationContext(),"Please enter correct number",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            pDailog.dismiss();
        }
    }


}
