/*
 * Seeds a contacts provider with two phone rows before the first screen opens, then walks from
 * activity to activity. Each screen is built from the exact intent its predecessor started, so
 * extras carry over. The walk stops at the first screen that starts nothing within five seconds.
 * Screens are printed and drawn in the order they open, so the output and the PNG files follow the
 * app's own navigation.
 */
package com.telnedex.makemysms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import contacts.ContactsStub;
import gateway.GatewayStub;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: not a test, run by the README's start command.
 * It starts the gateway stand-in, points webPath at it, launches SplashActivity and follows each
 * activity that it starts, printing each screen's texts and writing a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GatewayStub gateway = new GatewayStub();
        ((GlobalClass) RuntimeEnvironment.getApplication()).webPath = gateway.url();
        // Registering the provider under ContactsContract.AUTHORITY routes the content resolver's
        // contact calls to ContactsStub. It must come before the inserts below.
        Robolectric.buildContentProvider(ContactsStub.class).create(ContactsContract.AUTHORITY);
        // Each row is contact id, display name and number, written under Phone's column names so
        // that they match the table ContactsStub creates.
        for (String[] contact : new String[][] {{"1", "Asha", "90000 00011"}, {"2", "Ravi", "90000 00012"}}) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contact[0]);
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, contact[1]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[2]);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
        }
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        while (next != null) {
            // The started intent names its class only as a string, so the class is loaded by
            // reflection. asSubclass throws ClassCastException if the started class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent to buildActivity keeps its extras for the new screen. Idling
            // afterwards runs whatever setup posted, so the printed texts and the drawing show the
            // settled screen.
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            View decor = screen.getWindow().getDecorView();
            // createBitmap throws IllegalArgumentException on a zero width or height, so this
            // needs a laid-out decor view. The NATIVE graphics mode above is what lets the Canvas
            // draw real pixels.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            // The path is relative to the working directory. If target/ does not exist,
            // FileOutputStream throws FileNotFoundException.
            String file = "target/" + screen.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
            // The splash opens the next screen from its own timer thread after two seconds.
            next = null;
            // Polls every 100 ms for up to 5000 ms, idling the looper each time so posted starts
            // run. For example, a start at 2000 ms is seen on about the twentieth pass. A screen
            // that starts nothing leaves next null, which also ends the outer walk.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
        gateway.stop();
    }

    /**
     * Walks the view tree depth first, skipping any view that is not VISIBLE together with all of
     * its children. Buttons and labels are TextViews too. An empty EditText prints its hint
     * instead, while a plain TextView prints even when it is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "hint: " + text.getHint();
            System.out.println("   " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
