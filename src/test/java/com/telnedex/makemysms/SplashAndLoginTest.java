/*
 * Drives SplashActivity and LoginActivity through Robolectric against the GatewayStub server that
 * WithGateway sets up. Each test checks which activity a screen starts next, what the login form
 * shows, and which POSTs reach the gateway. Splash tests wait in real time, because the splash
 * starts its next screen on a delay rather than on demand. Login tests type into the form, click,
 * and then idle the main looper so the request's result reaches the screen before anything is
 * asserted.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SplashAndLoginTest extends WithGateway {

    private String nextScreenAfterSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = null;
        // Polls every 100 ms for up to 50 tries, about five seconds. If nothing starts in that
        // time, next stays null and the return line throws NullPointerException, which fails the
        // test.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWithoutUserAndMainWithUser() throws Exception {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
        // Storing a user is the only change between the two splash runs, so the second run
        // reaching MainActivity shows that the splash chooses its next screen by whether a user is
        // stored.
        storeDemoUser();
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() throws Exception {
        // setup() then pause() leaves the activity as a user leaving mid-splash would. The 3000 ms
        // sleep outlasts the splash delay, so the null assertion expects the pause to have kept
        // the next screen from starting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().get();
        Thread.sleep(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private LoginActivity login(String user, String pass) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_username)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        // Without this idle the stored user, the toasts and the started activity would not yet be
        // visible to the asserts that follow.
        idle();
        return login;
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenMain() {
        LoginActivity login = login("demo", "demo123");
        // The gateway's login reply carries the account's u_id and user name. The test expects
        // exactly those two values back from ConstantClass, not the typed password.
        assertArrayEquals(new String[] {"101", "demo"}, new ConstantClass(app).getUsernamePassword());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> post = lastPost();
        // A single POST, to login.php, shows that login needs no other script before MainActivity
        // opens.
        assertEquals(Arrays.asList("login.php"), scripts());
        assertEquals("login", post.get("action"));
        assertEquals("demo", post.get("user_name"));
        assertEquals("demo123", post.get("pass"));
    }

    @Test
    public void emptyFieldsShowAnErrorOnEachAndPostNothing() {
        LoginActivity login = login("", "");
        assertEquals("Enter your username", ((EditText) login.findViewById(R.id.input_username)).getError());
        assertEquals("Enter your password", ((EditText) login.findViewById(R.id.input_password)).getError());
        // Empty fields are rejected before any request is made, so an empty scripts() list means
        // no POST reached the gateway.
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void wrongPasswordShowsToastAndStoresNothing() {
        LoginActivity login = login("demo", "wrong");
        assertEquals("Please enter correct number", ShadowToast.getTextOfLatestToast());
        // The gateway answers code 0 for a wrong password, and checkDBIsNull() being true shows
        // that no user was stored from that answer.
        assertTrue(new ConstantClass(app).checkDBIsNull());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreachableGatewayShowsTheConnectionToast() {
        // With the server stopped the connection itself fails, and the app reports that with a
        // different toast from the wrong-password case.
        gateway.stop();
        login("demo", "demo123");
        assertEquals("Please check your database or internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkShowsTheDialogAndPostsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric's ConnectivityManager shadow reports no
        // connection. The app checks this before posting, so scripts() stays empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        login("demo", "demo123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You are not connected to internet", shadowOf(dialog).getMessage().toString());
        assertTrue(scripts().isEmpty());
    }
}
