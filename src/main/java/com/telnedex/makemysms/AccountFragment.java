/*
 * Shows an account menu with three fixed rows and acts on taps: the first row shows the stored
 * username in a dialog, the second fetches the balance from the server, and the third shows a
 * coming-soon toast. The user id and name are read once from the local user table through
 * ConstantClass when the view is built, and the id is later posted by the background task.
 * getBalanceInfo shows a blocking progress dialog, posts the request off the main thread, then
 * parses the JSON reply on the main thread and shows the balance or an error toast. The fields
 * userName, u_id and balance are shared between the click handler and the task.
 */
package com.telnedex.makemysms;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {

    ListView accountList;
    List<String> lstAccountInfo;
    String userName = "";
    String u_id = "";
    /**
     * Holds the last balance parsed from a reply; keeps its previous value when a reply has an
     * empty data array.
     */
    String balance = "";
    GlobalClass globalVariable;
    ConstantClass constanClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.account_layout, container, false);

        initializeControls(rootView);

        return rootView;
    }

    /**
     * Needs the fragment to be attached, because it uses getActivity() for the database helper,
     * the application object and the adapter. getUsernamePassword returns the id at index 0 and
     * the name at index 1, and both are empty when no user row exists.
     */
    public void initializeControls(View v) {
        constanClass = new ConstantClass(getActivity());
        globalVariable = (GlobalClass) getActivity().getApplicationContext();
        String[] dataStr = constanClass.getUsernamePassword();
        userName = dataStr[1];
        u_id = dataStr[0];
        accountList = (ListView) v.findViewById(R.id.accountList);
        lstAccountInfo = new ArrayList<String>();
        lstAccountInfo.add("Username");
        lstAccountInfo.add("Check Balance");
        lstAccountInfo.add("Download App");

        // The click handler switches on row positions in this list, so reordering the three labels
        // changes which action each row triggers.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstAccountInfo);
        adp.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        accountList.setAdapter(adp);

        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(position==0)
                        {
                            AlertDialog.Builder alert = new AlertDialog.Builder(
                                    getActivity());
                            alert.setTitle("Username");

                            final TextView input = new TextView(getActivity());
                            alert.setView(input);
                            input.setGravity(Gravity.CENTER);
                            input.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                            input.setTextColor(Color.BLACK);
                            input.setText(userName);
                            alert.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            input.setText( userName);
                                        }
                                    });

                            alert.show();
                        }

                if(position==1)
                   {
                       // The balance is requested only when a network is reported; otherwise an
                       // alert is shown instead and no task starts.
                       if (CommonMethods.isNetworkAvailable(getActivity())) {
                           // A new task instance is made on every tap, because an AsyncTask can
                           // run only once.
                           new getBalanceInfo().execute();
                       } else {
                           CommonMethods.showAlertDialog(getActivity(), "Internet Connection",
                                   "You are not connected to internet", false);
                       }
                   }



                if(position==2)
                {
                    Toast.makeText(getActivity(), "Coming soon......", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public class getBalanceInfo extends AsyncTask<String, Void, String> {
        private String code, status;
        String token_Str;
        ProgressDialog pDailog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDailog = new ProgressDialog(getActivity());
            pDailog.setMessage("Getting Balance Info...");
            // Because it can't be cancelled, the screen is blocked until onPostExecute dismisses
            // it.
            pDailog.setCancelable(false);
            pDailog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // webPath comes from the application object; the request is a POST of u_id with
            // action=account.
            String url = globalVariable.webPath + "account_info.php";

            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String,String>();
                nameValuePairs.put("u_id", u_id);
                nameValuePairs.put("action", "account");
                token_Str = sh_token.performPostCall(url,nameValuePairs);
                Log.e("appdev", "  token_Str" + token_Str);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // token_Str is still null when the call throws, and onPostExecute reports that as a
            // database or internet problem.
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
                    final JSONObject jObject = new JSONObject(result);

                    // getString throws JSONException when code or msg is absent, which lands in
                    // the catch below with the generic error toast.
                    code =  jObject.getString("code");
                    status =jObject.getString("msg");

                    // Only code "1" counts as success; any other value, such as "0", shows the
                    // error toast and no dialog.
                    if(code.equals("1"))
                    {
                        JSONArray jsonArr = jObject.getJSONArray("data");

                        // Each element overwrites balance, so for data
                        // [{"balance":"5"},{"balance":"12"}] the dialog shows 12; an empty array
                        // leaves the earlier value, which starts as an empty string.
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject json = jsonArr.getJSONObject(i);
                            balance = json.getString("balance");

                        }
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                getActivity());
                        alert.setTitle("Balance");

                        final TextView input = new TextView(getActivity());
                        input.setText(balance);
                        input.setGravity(Gravity.CENTER);
                        input.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
                        input.setTextColor(Color.BLACK);
                        alert.setView(input);
                        alert.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        input.setText(balance);
                                    }
                                });

                        alert.show();
                    }
                    else
                    {
                        Toast.makeText(getActivity().getApplicationContext(), "Something went wrong, please try agin later", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(), "Something went wrong, please try agin later", Toast.LENGTH_LONG).show();
                }
            }

            // Reached after success, a null result and JSON errors alike, so the progress dialog
            // is dismissed whenever the activity is still there.
            pDailog.dismiss();
        }
    }
}
