/*
 * A single activity hosts whichever screen fragment sits in R.id.container, starting with the SMS
 * screen on a fresh launch. Every menu choice builds a new fragment and swaps it in through
 * showFragment, so a screen never keeps its state across a switch. Logging out clears the stored
 * user and replaces this activity with the login screen.
 */
package com.telnedex.makemysms;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Holds the four screens. The options menu switches among them and logs the user out.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a rotation the fragment manager restores the shown fragment itself. Replacing it
        // here as well would throw away the restored screen in favour of a new SMS screen.
        if (savedInstanceState == null) {
            showFragment(new SMSFragment());
        }
    }

    void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sms:
                showFragment(new SMSFragment());
                return true;
            case R.id.menu_report:
                showFragment(new ReportFragment());
                return true;
            case R.id.menu_account:
                showFragment(new AccountFragment());
                return true;
            case R.id.menu_about:
                showFragment(new AboutUsFragment());
                return true;
            case R.id.menu_logout:
                new ConstantClass(this).deleteUserDeatail();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
