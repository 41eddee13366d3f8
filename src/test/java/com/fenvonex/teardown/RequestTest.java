/*
 * Tests the request screen, which sends a phone brand and model as a GET to a form and saves them
 * on success. A MockWebServer on loopback receives the form: open() points the screen's baseURL at
 * it after setup. Answers come back off the main thread, so the tests poll with waitFor, or sleep,
 * before idling.
 */
package com.fenvonex.teardown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * The spinner position the tests expect to hold Google. Position 0 counts as no brand chosen.
     */
    private static final int GOOGLE = 2;

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port. server.url later gives the matching address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Job 18: a brand and model are sent to the form; success saves them and shows the sent card. */
    @Test
    public void sendsBrandAndModelAndShowsSentCard() throws Exception {
        // Each enqueued response answers one request, so this 200 covers only the single submit.
        server.enqueue(new MockResponse().setResponseCode(200));
        request screen = open();
        submit(screen, GOOGLE, "Pixel 7 a");

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("GET", sent.getMethod());
        // "Pixel 7 a" is sent, and saved, as "PIXEL7A", with spaces removed and letters
        // upper-cased.
        assertTrue(sent.getPath(), sent.getPath().contains("entry.773673505=Google&entry.1957815799=PIXEL7A"));
        waitFor(() -> screen.findViewById(R.id.sentCardView).getVisibility() == View.VISIBLE);
        assertTrue(prefs.getBoolean("requested", false));
        assertEquals("Google", prefs.getString("sentBrand", null));
        assertEquals("PIXEL7A", prefs.getString("sentModel", null));
        assertEquals("Google", ((TextView) screen.findViewById(R.id.sentBrand)).getText().toString());

        // A fresh screen shows the sent card from the saved preferences alone, with no request.
        request again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.sentCardView).getVisibility());
        assertEquals("Google", ((TextView) again.findViewById(R.id.sentBrand)).getText().toString());
    }

    /** Job 18: a missing brand or model sends nothing; a server error or no connection saves nothing. */
    @Test
    public void incompleteFormOrFailedSendSavesNothing() throws Exception {
        request screen = open();
        submit(screen, 0, "Pixel 7 a");
        assertEquals("Please select a brand and enter a model", ShadowToast.getTextOfLatestToast());
        // The next message has the same text, so clearing the toasts is what proves it was shown
        // again.
        ShadowToast.reset();
        submit(screen, GOOGLE, "");
        assertEquals("Please select a brand and enter a model", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(500));
        submit(screen, GOOGLE, "Pixel 7 a");
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // After a 500 there is no visible change to wait for. A short real-time wait lets the
        // response be handled before the negative checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("requested"));
        assertEquals(View.GONE, screen.findViewById(R.id.sentCardView).getVisibility());

        // With the server gone the connection fails, and the test expects that to show the failure
        // toast.
        server.shutdown();
        ShadowToast.reset();
        submit(screen, GOOGLE, "Pixel 7 a");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to send, make sure you are connected to the internet", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("requested"));
        assertFalse(prefs.contains("sentBrand"));
    }

    private request open() {
        request screen = Robolectric.buildActivity(request.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Set after setup and before any click. The trailing "?" lets the form's query fields
        // follow the path directly.
        screen.baseURL = server.url("/formResponse").toString() + "?";
        return screen;
    }

    private static void submit(request screen, int brand, String model) {
        ((Spinner) screen.findViewById(R.id.requestSpinner)).setSelection(brand);
        // Idling lets the spinner's selection listener run before the model is typed and the
        // button clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.requestModel)).setText(model);
        screen.findViewById(R.id.requestButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper between 50 ms sleeps so work
     * posted from other threads runs. The final assert fails with "timed out" if done never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
