/*
 * Signs a user in. onClick reads the username and password, marks each empty field with an error,
 * and starts MyTask only when both are filled and a network is available. MyTask posts user_name,
 * pass and action=login to webPath plus login.php on a background thread, then parses the returned
 * JSON on the UI thread. A code of "1" stores every entry of the data array through constantClass
 * and replaces this screen with MainActivity. Any other code, a null result or unreadable JSON
 * shows a toast and leaves the user on this screen.
 */
package com.telnedex.makemysms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etxtUsername, etxtPassword;
    Button btn_login;
    TextView link_signup;
    /**
     * onClick writes these on the UI thread and MyTask.doInBackground reads them. Each task
     * therefore sees the values of the click that started it, because they are set before execute.
     */
    String getPassword = "", getUserNAme = "";
    /**
     * Becomes 1 when any field check fails. It is reset to 0 at the start of every login click, so
     * an earlier failure does not block a later try.
     */
    int error = 0;
    ConstantClass constantClass;
    GlobalClass globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Get the login and signup buttons from the layout

        btn_login = (Button) findViewById(R.id.btn_login);
        link_signup = (TextView) findViewById(R.id.link_signup);
        etxtUsername = (EditText) findViewById(R.id.input_username);
        etxtPassword = (EditText) findViewById(R.id.input_password);

        // Add onClick handlers to the buttons
        link_signup.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        constantClass = new ConstantClass(this);

        // The cast succeeds only when GlobalClass is the app's Application class; the task later
        // reads webPath from it.
        globalVariable = (GlobalClass) getApplicationContext();

    }

    // OnClick handlers for the buttons

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                error = 0;
                getUserNAme = etxtUsername.getText().toString();
                getPassword = etxtPassword.getText().toString();


                // Only an exact empty string fails, so a value of spaces passes. Both fields are
                // checked before the decision, so both errors can show at once.
                if (getUserNAme.equals("")) {
                    etxtUsername.setError("Enter your username");
                    error = 1;
                } else {
                    etxtUsername.setError(null);
                }

                if (getPassword.equals("")) {
                    etxtPassword.setError("Enter your password");
                    error = 1;
                } else {
                    etxtPassword.setError(null);
                }

                if (error < 1) {

                    boolean networkAvailable = CommonMethods.isNetworkAvailable(LoginActivity.this);

                    if (networkAvailable) {
                        // A fresh task is made for each click, since an AsyncTask instance can be
                        // executed only once.
                        new MyTask().execute();
                    } else {
                        CommonMethods.showAlertDialog(LoginActivity.this, "Internet connection", "You are not connected to internet", false);

                    }

                }
                break;

        }
    }

    public class MyTask extends AsyncTask<String, Void, String> {

        String token_Str;
        ProgressDialog pDailog;
        private String code, status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDailog = new ProgressDialog(LoginActivity.this);
            pDailog.setMessage("Loading");
            // Because the dialog is not cancelable, it blocks further taps until onPostExecute
            // dismisses it.
            pDailog.setCancelable(false);
            pDailog.show();

        }

        @Override
        protected String doInBackground(String... params) {
           String url = globalVariable.webPath + "login.php";
            try {
                ServiceHandler sh_token = new ServiceHandler();
                HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("user_name", getUserNAme);
                nameValuePairs.put("pass", getPassword);
                nameValuePairs.put("action", "login");
                // Any exception here leaves token_Str null, and onPostExecute reports that as a
                // connection problem.
                token_Str = sh_token.performPostCall(url, nameValuePairs);
                Log.e("debug", "  token_Str" + token_Str);
            } catch (Exception e) {


            }


            return token_Str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Please check your database or internet.", Toast.LENGTH_LONG).show();

            } else {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // getString throws JSONException when a key is absent, which lands in the
                    // catch below. It also converts a numeric value to text, so a numeric 1 still
                    // matches "1".
                    code = jObject.getString("code");
                    status = jObject.getString("msg");

                    if (code.equals("1")) {
                        JSONArray jsonArr = jObject.getJSONArray("data");
                        // A row that lacks user_name or u_id throws and stops the loop here. Rows
                        // before it are already stored, and MainActivity is not opened.
                        for (int i = 0; i < jsonArr.length(); i++) {

                            JSONObject json = jsonArr.getJSONObject(i);
                            UserDeatil userDeatil = new UserDeatil();

                            userDeatil.setUserNAem(json.getString("user_name"));
                            userDeatil.setU_id(json.getString("u_id"));

                            constantClass.InserUserValue(userDeatil.getU_id(),
                                    userDeatil.getUserNAem());
                        }

                        // This is reached after every row is stored, including when the data array
                        // is empty.
                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(i);

                        // Removes the login screen, so Back from MainActivity does not return to
                        // it.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter correct number", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing key shows the connection toast. The dialog is
                    // still dismissed below.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please check your database or internet.", Toast.LENGTH_LONG).show();
                }

            }

            // Runs after every branch, including after startActivity and finish.
            pDailog.dismiss();
        }

    }
}
