/*
 * Tests the account screen inside MainActivity. Each test stores the demo user, opens the account
 * item of the options menu and works on its three-row list. tapForDialog taps a row and reads the
 * latest dialog's title plus the text of its view, so the username and balance dialogs must carry
 * their text in a TextView set as the view rather than as a message. idle() follows each step that
 * starts work, so replies have arrived before the assertions.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountFragmentTest extends WithGateway {
    ActivityController<MainActivity> screen;
    ListView items;

    @Before
    public void openAccount() {
        storeDemoUser();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(screen.get()).clickMenuItem(R.id.menu_account);
        idle();
        items = screen.get().findViewById(R.id.accountList);
    }

    private String tapForDialog(int position) {
        shadowOf(items).performItemClick(position);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + ": " + ((TextView) shadowOf(dialog).getView()).getText();
    }

    @Test
    public void usernameShowsTheStoredUser() {
        assertEquals("Username: demo", tapForDialog(0));
    }

    @Test
    public void checkBalanceShowsTheGatewaysBalance() throws Exception {
        assertEquals("Balance: 100", tapForDialog(1));
        // The balance request posts the stored user's id, 101. Sending one message to two numbers
        // then takes the balance from 100 to 98.
        assertEquals("101", lastPost().get("u_id"));
        sendThroughGateway("9000000001,9000000002", "Hello");
        assertEquals("Balance: 98", tapForDialog(1));
    }

    @Test
    public void turningTheScreenDuringTheBalanceRequestDropsItsReply() {
        turnWhile(screen, () -> shadowOf(items).performItemClick(1));
        assertEquals(3, ((ListView) screen.get().findViewById(R.id.accountList)).getCount());
    }

    @Test
    public void downloadAppIsComingSoon() {
        shadowOf(items).performItemClick(2);
        assertEquals("Coming soon......", ShadowToast.getTextOfLatestToast());
    }
}
