/*
 * Gives each test its own GatewayStub server and webPath, so recorded posts never carry over
 * between tests. The helpers share two pieces of state. The first is the AsyncTask executor, which
 * holdTasks swaps for a collecting list and release restores. The second is webPath, which
 * answerEveryPostWith points at a second server. scripts() and lastPost() read only what the
 * GatewayStub server recorded, never what that second server received.
 */
package com.telnedex.makemysms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import gateway.GatewayStub;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh gateway stand-in that webPath points at. AsyncTasks run in
 * place, and idle() then delivers their results on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithGateway {
    GatewayStub gateway;
    /**
     * Null unless answerEveryPostWith ran, which is why stopGateway checks before stopping it.
     */
    HttpServer brokenGateway;
    GlobalClass app;

    @Before
    public void startGateway() throws Exception {
        gateway = new GatewayStub();
        app = (GlobalClass) RuntimeEnvironment.getApplication();
        app.webPath = gateway.url();
        // With each task running on the calling thread, a request finishes before execute returns,
        // and only the delivery of its result waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopGateway() {
        gateway.stop();
        if (brokenGateway != null) {
            brokenGateway.stop(0);
        }
    }

    /** Points webPath at a server that answers every POST with reply, as a faulty gateway would. */
    void answerEveryPostWith(String reply) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build webPath. The
        // trailing slash is needed because script names are appended straight onto webPath, as in
        // sendThroughGateway.
        brokenGateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        brokenGateway.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        brokenGateway.start();
        app.webPath = "http://127.0.0.1:" + brokenGateway.getAddress().getPort() + "/";
    }

    /** Holds each AsyncTask that starts from now on, until release. */
    static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Tasks are collected instead of run, so their requests do not even start until release.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void release(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The executor is restored first, so any task started while the held ones run goes
        // straight through. idle() then delivers all their results.
        held.forEach(Runnable::run);
        idle();
    }

    /** Turns the screen while the requests that start begins are running, then lets them answer. */
    static void turnWhile(ActivityController<MainActivity> screen, Runnable start) {
        List<Runnable> held = holdTasks();
        start.run();
        // recreate() tears down and rebuilds the activity after the tasks have started but before
        // their results arrive, which is the window a screen rotation hits.
        screen.recreate();
        release(held);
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
        // Posts directly, bypassing every activity, so the GatewayStub server records a sent row
        // and lowers the balance for account 101 as a send through the app would.
        new ServiceHandler().performPostCall(app.webPath + "send_sms.php", fields);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // posts() returns a copy, so this list is a snapshot in arrival order.
        for (GatewayStub.Post post : gateway.posts()) {
            scripts.add(post.script);
        }
        return scripts;
    }

    Map<String, String> lastPost() {
        List<GatewayStub.Post> posts = gateway.posts();
        // Throws IndexOutOfBoundsException when no POST has arrived, because the index is then -1.
        return posts.get(posts.size() - 1).fields;
    }
}
