/*
 * Tests the SMS screen, the fragment MainActivity opens first. Each test stores the demo user and
 * opens the activity, which already loads the sender IDs. Helpers then pick a method on the method
 * spinner, type a message and press send, with idle() so the gateway reply is handled. The spinner
 * positions used are 0 Quick SMS, 1 group, 2 Notepad and 3 Contact, as the posted sms_method
 * values show.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SmsFragmentTest extends WithGateway {
    MainActivity main;

    @Before
    public void openSmsScreen() {
        storeDemoUser();
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    private void chooseMethod(int position) {
        ((Spinner) main.findViewById(R.id.SmsMethodSpinner)).setSelection(position);
        idle();
    }

    private void send(String message) {
        ((EditText) main.findViewById(R.id.etxtMessage)).setText(message);
        main.findViewById(R.id.btn_sendMsg).performClick();
        idle();
    }

    /**
     * Joins the adapter items with spaces, using a group's name for GroupDetails items and the
     * item itself otherwise.
     */
    private static String items(Adapter adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            text.append(adapter.getItem(i) instanceof GroupDetails ? ((GroupDetails) adapter.getItem(i)).getGroupName() : adapter.getItem(i)).append(' ');
        }
        return text.toString().trim();
    }

    private void assertStatus(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Status", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    /**
     * An empty number source ends in the same dialog text as a missing connection, and no
     * send_sms.php request is made.
     */
    private void assertConnectionDialogAndNoSend() {
        assertEquals("You are not connected to internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(scripts().contains("send_sms.php"));
    }

    @Test
    public void openingFillsTheSenderIds() {
        // Opening the screen makes exactly one request, to sender_id.php, and the spinner then
        // lists the two IDs DEMOSM and ALERTS.
        assertEquals(Arrays.asList("sender_id.php"), scripts());
        assertEquals("101", lastPost().get("u_id"));
        assertEquals("DEMOSM ALERTS", items(((Spinner) main.findViewById(R.id.senderIDSpinner)).getAdapter()));
    }

    @Test
    public void quickSmsPostsTheNumbersJoinedAndResetsTheForm() {
        ((EditText) main.findViewById(R.id.etxtMbNo)).setText("9000000001\n9000000002");
        send("Hello");
        Map<String, String> post = lastPost();
        // Numbers typed one per line are posted joined by commas, with no trailing comma.
        assertEquals("9000000001,9000000002", post.get("mobile"));
        assertEquals("Quick SMS", post.get("sms_method"));
        assertEquals("DEMOSM", post.get("sender_id"));
        assertEquals("Hello", post.get("message"));
        // The count is 2 because two numbers were posted, and both text fields are emptied after a
        // success.
        assertStatus("Message sent to 2 numbers");
        assertEquals("", ((EditText) main.findViewById(R.id.etxtMbNo)).getText().toString());
        assertEquals("", ((EditText) main.findViewById(R.id.etxtMessage)).getText().toString());
    }

    @Test
    public void groupSmsListsTheGroupsOnceAndSendsTheTappedOne() {
        // Switching away and back must not fetch or append the groups a second time.
        chooseMethod(1);
        chooseMethod(0);
        chooseMethod(1);
        ListView groups = main.findViewById(R.id.lstGroup);
        assertEquals("Friends Office", items(groups.getAdapter()));
        // Position 1 is Office, whose id is posted as g_id 12, and the status for a group send
        // reports 1.
        shadowOf(groups).performItemClick(1);
        send("Meeting at 5");
        assertEquals("group", lastPost().get("sms_method"));
        assertEquals("12", lastPost().get("g_id"));
        assertStatus("Message sent to 1 numbers");
    }

    @Test
    public void aGroupReplyThatBreaksOffKeepsTheListInStep() throws Exception {
        chooseMethod(1);
        // From here on, every reply is a group list whose one item has only an id.
        answerEveryPostWith("{\"code\":\"1\",\"msg\":\"Groups\",\"data\":[{\"g_id\":\"13\"}]}");
        chooseMethod(0);
        chooseMethod(1);
        ListView groups = main.findViewById(R.id.lstGroup);
        assertEquals(groups.getAdapter().getCount(), groups.getCount());
    }

    @Test
    public void turningTheScreenWhileARequestRunsDropsItsReply() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        // Each turnWhile call turns the screen during one request: first the sender ID load, then
        // the group load, then a send.
        turnWhile(screen, screen::setup);
        main = screen.get();
        turnWhile(screen, () -> chooseMethod(1));
        main = screen.get();
        chooseMethod(0);
        ((EditText) main.findViewById(R.id.etxtMbNo)).setText("9000000001");
        turnWhile(screen, () -> send("Hello"));
        // After three turns, the current screen still lists both sender IDs exactly once.
        assertEquals("DEMOSM ALERTS", items(((Spinner) screen.get().findViewById(R.id.senderIDSpinner)).getAdapter()));
    }

    @Test
    public void typingShowsTheCount() {
        ((EditText) main.findViewById(R.id.etxtMessage)).setText("Hello there");
        // "Hello there" has 11 characters, counting the space.
        assertEquals("Count = 11", ((TextView) main.findViewById(R.id.textcount)).getText().toString());
    }

    @Test
    public void quickSmsWithoutNumbersPostsNothing() {
        send("Hello");
        assertConnectionDialogAndNoSend();
    }

    @Test
    public void contactWithoutPickedNumbersPostsNothing() {
        chooseMethod(3);
        send("Hi all");
        assertConnectionDialogAndNoSend();
    }

    @Test
    public void notepadSendsThePickedFilesNumbers() throws Exception {
        chooseMethod(2);
        main.findViewById(R.id.btnChooseFile).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), pick.getComponent().getClassName());
        File numbers = new File(Environment.getExternalStorageDirectory(), "numbers.txt");
        Files.write(numbers.toPath(), "9000000001\n9000000002\n".getBytes());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", numbers.getAbsolutePath()));
        send("From file");
        assertEquals("Notepad", lastPost().get("sms_method"));
        // Each line of the file becomes a number followed by a comma, so the posted list ends with
        // one.
        assertEquals("9000000001,9000000002,", lastPost().get("mobile"));
        assertStatus("Message sent to 2 numbers");
    }

    @Test
    public void notepadWithoutFileShowsToastAndPostsNothing() {
        chooseMethod(2);
        send("From file");
        // Exactly one toast is shown, for the missing file, before the same no-send dialog.
        assertEquals(1, ShadowToast.shownToastCount());
        assertConnectionDialogAndNoSend();
    }
}
