/*
 * Checks MainActivity's options menu. Each item must show its fragment in the container, and
 * logout must clear the stored user, start LoginActivity and finish. shown() reads whatever
 * fragment currently sits in R.id.container.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends WithGateway {

    private Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void menuItemsShowTheirScreens() {
        storeDemoUser();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertTrue(shown(main) instanceof SMSFragment);
        int[] items = {R.id.menu_report, R.id.menu_account, R.id.menu_about, R.id.menu_sms};
        Class<?>[] screens = {ReportFragment.class, AccountFragment.class, AboutUsFragment.class, SMSFragment.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem passes on what onOptionsItemSelected returned, which is true for each
            // handled item. idle() then lets the committed fragment transaction take effect before
            // the class check.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            idle();
            assertEquals(screens[i], shown(main).getClass());
        }
    }

    @Test
    public void logoutEmptiesTheUserTableAndOpensLogin() {
        storeDemoUser();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.menu_logout));
        // No idle() is needed, because the user table is emptied and the login activity started
        // inside the click itself.
        assertTrue(new ConstantClass(app).checkDBIsNull());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
