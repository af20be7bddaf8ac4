/*
 * Lets the user pick a from date and a to date, then fetches report rows for that range and the
 * user id taken from constantClass. initializeControls puts today's date in yyyy-MM-dd form into
 * both date fields and hides the list and its column headers. Tapping a date field opens a picker
 * capped at the fragment's setup time, and the chosen date is written back to that field. The
 * search button reads both fields and, when a network is available, runs getReportTask. That task
 * posts the dates with the user id, rebuilds reportList from the JSON reply and shows it, with the
 * headers, through a ReportAdapter.
 */
package com.telnedex.makemysms;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends Fragment implements View.OnClickListener {

    /**
     * initializeControls fills these views. The seven header TextViews stay hidden until a search
     * succeeds.
     */
    ListView lstReport;
    TextView fromDate,Todate,txtSnNo,txtMessage,txtMobile,txtsenderId,txtstatus,txtsndTime,txtsndDate;
    Button btn_serach;

    ConstantClass constantClass;
    /**
     * These are written on the UI thread and read by getReportTask on its background thread. fDate
     * and tDate are refreshed from the fields before each task starts.
     */
    String u_id="",fDate="",tDate="";
    /**
     * One list serves the fragment's whole life. Each successful search clears and refills it, and
     * every ReportAdapter made here wraps this same list.
     */
    List<ReportDetails> reportList = new ArrayList<ReportDetails>();

    GlobalClass globalVariable;
    /**
     * Each date field has its own pair of calendars. currentDate is fixed at setup and caps the
     * picker, while displayDate holds the last choice so the picker reopens on it.
     */
    Calendar currentDate;
    Calendar displayDate;
    Calendar currentDate1;
    Calendar displayDate1;
    Context ct;
    ReportAdapter reportAdapter;
    SimpleDateFormat df;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_layout, container, false);


        initializeControls(rootView);


        return rootView;
    }



    /**
     * Called once from onCreateView with the inflated root. It must run before any click, because
     * the click handlers and the task use the fields it sets.
     */
    public void initializeControls(View v) {
        // getActivity is non-null here because this runs during onCreateView.
        constantClass= new ConstantClass(getActivity());
        ct=getActivity();
        globalVariable = (GlobalClass) getActivity().getApplicationContext();
        lstReport =  (ListView) v.findViewById(R.id.lstReport);
        lstReport.setVisibility(View.GONE);
        fromDate =(TextView) v.findViewById(R.id.fromDate);
        Todate =(TextView) v.findViewById(R.id.Todate);
        btn_serach =(Button) v.findViewById(R.id.btn_serach);
        txtSnNo=(TextView) v.findViewById(R.id.txtSnNo);
        txtMessage=(TextView) v.findViewById(R.id.txtMessage);
        txtMobile=(TextView) v.findViewById(R.id.txtMobile);
        txtsenderId=(TextView) v.findViewById(R.id.txtsenderId);
        txtstatus=(TextView) v.findViewById(R.id.txtstatus);
        txtsndTime=(TextView) v.findViewById(R.id.txtsndTime);
        txtsndDate=(TextView) v.findViewById(R.id.txtsndDate);

        txtSnNo.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);
        txtMobile.setVisibility(View.GONE);
        txtsenderId.setVisibility(View.GONE);
        txtstatus.setVisibility(View.GONE);
        txtsndTime.setVisibility(View.GONE);
        txtsndDate.setVisibility(View.GONE);


        fromDate.setOnClickListener(this);
        Todate.setOnClickListener(this);
        btn_serach.setOnClickListener(this);

        // The first element of the array that constantClass returns becomes the user id sent with
        // every report request.
        u_id=constantClass.getUsernamePassword()[0];


        // get calendar instances with current and display times
        currentDate = Calendar.getInstance();
        displayDate = Calendar.getInstance();
        currentDate1 = Calendar.getInstance();
        displayDate1 = Calendar.getInstance();

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

         // The yyyy-MM-dd pattern gives a four-digit year with a zero-padded month and day. The
         // pickers write this same form and the request sends it.
         df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        fromDate.setText(formattedDate);
        Todate.setText(formattedDate);

        // Both dates start as today, so a search without touching the pickers sends today's date
        // as both from and to.
        fDate=fromDate.getText().toString();
        tDate=Todate.getText().toString();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fromDate:
                setDatePicker(v);
                break;
            case R.id.Todate:
                setDatePicker1(v);
                break;
            case R.id.btn_serach:
                // use the dates currently shown in the fields
                fDate=fromDate.getText().toString();
                tDate=Todate.getText().toString();
                // The fields are filled at setup and by the pickers, so these checks catch only a
                // field whose text has been emptied.
                if (fDate.equals("")){
                    Toast.makeText(getActivity(),"Please select from date",Toast.LENGTH_SHORT).show();
                }else if (tDate.equals("")){
                    Toast.makeText(getActivity(),"Please select to date",Toast.LENGTH_SHORT).show();
                }else {

                    boolean networkAvailable = CommonMethods.isNetworkAvailable(getActivity());

                    if (networkAvailable) {
                        // A new task is made for each search, since an AsyncTask instance can be
                        // executed only once.
                        new getReportTask().execute();
                    } else {
                        CommonMethods.showAlertDialog(getActivity(), "Internet Connection", "You are not connected to internet", false);

                    }
                }

                break;
        }

    }

    @SuppressLint("NewApi")
    private void setDatePicker(View v){

        // The dialog opens on displayDate, which is the setup moment until a date is chosen and
        // the last choice afterwards.
        final int mYear = displayDate.get(Calendar.YEAR); // current year
        final int mMonth = displayDate.get(Calendar.MONTH); // current month
        final int mDay = displayDate.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog dpd;
        dpd = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The choice is stored before the check below, which may replace it.
                        displayDate.set(year, monthOfYear, dayOfMonth);
                        // display the user choice date into text field
                        if (currentDate.get(Calendar.YEAR) == displayDate
                                .get(Calendar.YEAR)
                                && currentDate.get(Calendar.DAY_OF_YEAR) == (displayDate
                                .get(Calendar.DAY_OF_YEAR) + 1)) {



                            // When the chosen day is the day just before the setup day in the same
                            // year, the date the dialog opened on is restored in both the calendar
                            // and the picker.
                            displayDate.set(mYear, mMonth, mDay);
                            view.init(mYear, mMonth, mDay, null);
                        }
                        // After the check, the field always shows displayDate in df's pattern.
                        fromDate.setText(df.format(displayDate.getTime()));
                    }
                }, mYear, mMonth, mDay);
        // Future dates are blocked from the moment the dialog is built.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

        dpd.show();
        // DatePicker.setMaxDate exists from Honeycomb. After show(), the limit is set again to the
        // fragment's creation time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dpd.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
        }


    }

    /**
     * Follows the same flow as setDatePicker but for the to field, using displayDate1 and
     * currentDate1, so the two fields keep separate choices and caps.
     */
    @SuppressLint("NewApi")
    private void setDatePicker1(View v){

        final int mYear = displayDate1.get(Calendar.YEAR); // current year
        final int mMonth = displayDate1.get(Calendar.MONTH); // current month
        final int mDay = displayDate1.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog dpd;
        dpd = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        displayDate1.set(year, monthOfYear, dayOfMonth);
                        // display the user choice date into text field
                        if (currentDate1.get(Calendar.YEAR) == displayDate1
                                .get(Calendar.YEAR)
                                && currentDate1.get(Calendar.DAY_OF_YEAR) == (displayDate1
                                .get(Calendar.DAY_OF_YEAR) + 1)) {



                            displayDate1.set(mYear, mMonth, mDay);
                            view.init(mYear, mMonth, mDay, null);
                        }
                        Todate.setText(df.format(displayDate1.getTime()));
                    }
                }, mYear, mMonth, mDay);
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());

        dpd.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dpd.getDatePicker().setMaxDate(currentDate1.getTimeInMillis());
        }


    }


    public class getReportTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the raw reply text and stays null if the request throws.
         */
        String token_Str;
        ProgressDialog pDailog;
        private String code, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it covers the screen until onPostExecute dismisses it.
            pDailog = new ProgressDialog(getActivity());
            pDailog.setMessage("Loding..");
            pDailog.setCancelable(false);
            pDailog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // report.php is appended to the shared base URL.
            String url = globalVariable.webPath + "report.php";

            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                // The dates are sent as the yyyy-MM-dd text shown in the fields.
                nameValuePairs.put("u_id", u_id);
                nameValuePairs.put("from", fDate);
                nameValuePairs.put("to", tDate);
                nameValuePairs.put("action", "report");
                token_Str = sh_token.performPostCall(url, nameValuePairs);
                Log.e("debug", "  token_Str" + token_Str);
            } catch (Exception e) {

                // The exception is only printed, so onPostExecute then receives null.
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
                    // A missing code or msg throws into the catch below before reportList is
                    // touched, so the previous rows stay.
                    code = jObject.getString("code");
                    status = jObject.getString("msg");

                    // Only code "1" builds the list. Any other value shows the toast and leaves
                    // the previous results on screen.
                    if (code.equals("1")) {

                        JSONArray jsonArr = jObject.getJSONArray("data");
                        // drop rows of a previous search
                        reportList.clear();
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject json = jsonArr.getJSONObject(i);
                            // The index is zero-based: the first row shows 0 and the third shows
                            // 2.
                            String SNo = String.valueOf(i);
                             // A missing key throws JSONException and ends the loop. Rows already
                             // added stay in reportList, and the catch tells the old adapter.
                             String msg = json.getString("message");
                             String sms_status=json.getString("sms_status");
                             String senderID=json.getString("sender_id");
                             String mob_no=json.getString("mob_no");
                             String sent_date=json.getString("sent_date");
                             String sent_time=json.getString("sent_time");

                            ReportDetails reportObj = new ReportDetails();

                            reportObj.setSerial_no(SNo);
                            reportObj.setMessage(msg);
                            reportObj.setSms_status(sms_status);
                            reportObj.setSender_id(senderID);
                            reportObj.setMob_no(mob_no);
                            reportObj.setSent_date(sent_date);
                            reportObj.setSent_time(sent_time);

                            reportList.add(reportObj);
                        }
                        // Each success replaces the old adapter with a new one over the same
                        // reportList. With an empty data array, the headers still show above an
                        // empty list.
                        reportAdapter = new ReportAdapter(getActivity(), R.layout.report_layout_row, reportList);
                        lstReport.setAdapter(reportAdapter);
                        lstReport.setVisibility(View.VISIBLE);
                        // Once shown, the headers stay visible, because no later path hides them
                        // again.
                        txtSnNo.setVisibility(View.VISIBLE);
                        txtMessage.setVisibility(View.VISIBLE);
                        txtMobile.setVisibility(View.VISIBLE);
                        txtsenderId.setVisibility(View.VISIBLE);
                        txtstatus.setVisibility(View.VISIBLE);
                        txtsndTime.setVisibility(View.VISIBLE);
                        txtsndDate.setVisibility(View.VISIBLE);

                        reportAdapter.notifyDataSetChanged();

                    } else {

                        Toast.makeText(getActivity().getApplicationContext(), "Something went wrong, please try agin later", Toast.LENGTH_LONG).show();
                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                    // reportAdapter is null until a search has succeeded, so without an earlier
                    // list there is nothing to refresh.
                    if (reportAdapter != null) {
                        reportAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong, please try agin later", Toast.LENGTH_LONG).show();
                }

            }

            // The dialog is not cancelable, so it is dismissed on every path while the screen is
            // still there.
            pDailog.dismiss();

        }

    }
}
