package com.telnedex.makemysms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import gateway.GatewayStub;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh gateway stand-in that webPath points at. AsyncTasks run in
 * place, and idle() then delivers their results on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithGateway {
    GatewayStub gateway;
    GlobalClass app;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayStub();
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        app.webPath = gateway.url();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    /** Stores the stand-in's first account as the logged-in user, as LoginActivity does. */
    void storeDemoUser() {
        new ConstantClass(app).InserUserValue("101", "demo");
    }

    /** Sends a message for the stored demo user straight through ServiceHandler. */
    void sendThroughGateway(String mobile, String message) throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("action", "send_sms");
        fields.put("u_id", "101");
        fields.put("sender_id", "DEMOSM");
        fields.put("sms_method", "Quick SMS");
        fields.put("mobile", mobile);
        fields.put("message", message);
        new ServiceHandler().performPostCall(app.webPath + "send_sms.php", fields);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (GatewayStub.Post post : gateway.posts()) {
            scripts.add(post.script);
        }
        return scripts;
    }

    Map<String, String> lastPost() {
        List<GatewayStub.Post> posts = gateway.posts();
        return posts.get(posts.size() - 1).fields;
    }
}
