/*
 * Tests the report screen reached through the options menu. searchReport opens MainActivity,
 * switches to the report fragment and presses its search button, calling idle() after each step so
 * the menu transaction and the reply have both been handled. Most tests first send messages
 * through the gateway as the demo user, so the report has known rows to list.
 */
package com.telnedex.makemysms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ReportFragmentTest extends WithGateway {

    private MainActivity searchReport() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_report);
        idle();
        main.findViewById(R.id.btn_serach).performClick();
        idle();
        return main;
    }

    @Test
    public void searchListsTheSentMessagesInOrder() throws Exception {
        storeDemoUser();
        sendThroughGateway("9000000001,9000000002", "First");
        sendThroughGateway("9000000003", "Second");
        MainActivity main = searchReport();
        // With no dates chosen, the search posts today's date in yyyy-MM-dd form as both from and
        // to.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, lastPost().get("from"));
        assertEquals(today, lastPost().get("to"));
        ListView list = main.findViewById(R.id.lstReport);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtsndDate).getVisibility());
        // There is one row per number: two numbers for "First" and one for "Second" give three
        // rows, numbered from 0 in send order.
        String[][] rows = {{"0", "First", "9000000001"}, {"1", "First", "9000000002"}, {"2", "Second", "9000000003"}};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtSnNo)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtMessage)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.txtMobile)).getText().toString());
            assertEquals(today, ((TextView) row.findViewById(R.id.txtdate)).getText().toString());
        }
    }

    @Test
    public void aReplyThatBreaksOffKeepsTheListInStepWithItsRows() throws Exception {
        storeDemoUser();
        sendThroughGateway("9000000001,9000000002", "First");
        MainActivity main = searchReport();
        // A data item with only a message field, as if the reply had been cut short.
        answerEveryPostWith("{\"code\":\"1\",\"msg\":\"Report\",\"data\":[{\"message\":\"Cut\"}]}");
        main.findViewById(R.id.btn_serach).performClick();
        idle();
        ListView list = main.findViewById(R.id.lstReport);
        // The ListView's own count must still agree with its adapter after the partial reply.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void turningTheScreenDuringASearchDropsItsReply() {
        storeDemoUser();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(screen.get()).clickMenuItem(R.id.menu_report);
        idle();
        turnWhile(screen, () -> screen.get().findViewById(R.id.btn_serach).performClick());
        // The list stays hidden on the new screen, so the reply to the old screen's search was not
        // applied.
        assertEquals(View.GONE, screen.get().findViewById(R.id.lstReport).getVisibility());
    }

    @Test
    public void aFailedReplyShowsTheToastAndKeepsTheList() {
        // User id 999 gets no usable reply, so the search fails.
        new ConstantClass(app).InserUserValue("999", "gone");
        MainActivity main = searchReport();
        assertEquals("Something went wrong, please try agin later", ShadowToast.getTextOfLatestToast());
        ListView list = main.findViewById(R.id.lstReport);
        // The list stays hidden and no adapter is ever set.
        assertEquals(View.GONE, list.getVisibility());
        assertNull(list.getAdapter());
    }
}
