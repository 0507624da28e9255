/*
 * Checks HttpLog's reporting of failed requests. A POST sent through HttpDataTask that fails gets
 * a multi-line detail text, which goes to every registered bug-report bridge. With file logging on
 * and external storage mounted, the same text also goes to a file named after the current date.
 * Responses 200 and 206 are not reported, and nothing is reported while there is no active
 * network. The recorder holds the reports in a blocking queue, so a test can wait with a timeout
 * for a request that finishes off the test thread.
 */
package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.pelvotia.lib.core.http.HttpDataTask;
import com.pelvotia.lib.core.http.HttpRequest;
import com.pelvotia.lib.core.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpLogTest extends LibTestCase {

    /** A bug-report bridge that keeps the text of each exception it gets. */
    static class BugReportRecorder extends BugReportSDK {
        /**
         * A thread-safe queue lets poll with a timeout wait for a report made on the request's
         * thread.
         */
        final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();

        @Override
        public void reportException(Exception exception) {
            reports.add(exception.getMessage());
        }
    }

    /**
     * The game is started first, and the recorder is then added to the bug-report map that the
     * started library reports to.
     */
    private BugReportRecorder startWithBugReport() {
        startGame();
        BugReportRecorder recorder = new BugReportRecorder();
        SDKCenter.bugReport().put("Recorder", recorder);
        return recorder;
    }

    private static void post(String url) {
        HttpRequest request = new HttpRequest(url);
        request.setHttpMethod("POST");
        request.setJsonHttpBody("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        // start returns before the answer arrives, so callers wait on the recorder's queue.
        new HttpDataTask().start(request);
    }

    @Test
    public void aFailedRequestGoesToTheBugReportBridgesAndTheDailyFile() throws Exception {
        // Mounted storage and enabled file logging are both needed for the daily file to be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpLog.setEnableFileLog(true);
        BugReportRecorder recorder = startWithBugReport();

        post(server.url() + "/no/such/path");

        String detail = recorder.reports.poll(WAIT_MS, TimeUnit.MILLISECONDS);
        // For an HTTP error the Error line is empty and ErrorCode holds the status. Under
        // Robolectric's default network, NetType reads "4G or 3G".
        assertTrue(detail, detail.contains("\nUrl:" + server.url() + "/no/such/path\nMethod:POST\nHttpBody:{\"a\":1}\n"
                + "Error:\nErrorCode:404\nNetType:4G or 3G\nLan:"));
        // The daily file is named like 2024-05-01.txt and sits in the app's external files
        // directory.
        File file = new File(activity.getExternalFilesDir(null), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        // The file is written asynchronously, so the test polls until it is non-empty before
        // reading it.
        waitUntil("the log file", () -> file.length() > 0);
        // The file holds exactly the text that the bug-report bridge received.
        assertEquals(detail, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void twoHundredAndTwoHundredSixAreNotLoggedFourHundredFourIsAndNothingWithoutANetwork() {
        BugReportRecorder recorder = startWithBugReport();
        HttpRequest request = new HttpRequest(server.url() + "/api/report/log");

        HttpLog.log(request, new HttpResponse(200), null);
        HttpLog.log(request, new HttpResponse(206), null);
        // log reports on the calling thread, so a poll without a wait is enough; here it finds
        // nothing for 200 or 206.
        assertNull(recorder.reports.poll());
        HttpLog.log(request, new HttpResponse(404), null);
        assertTrue(recorder.reports.poll().contains("\nErrorCode:404\n"));

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes log skip even the 404 that was reported just above.
        shadowOf(manager).setActiveNetworkInfo(null);
        HttpLog.log(request, new HttpResponse(404), null);
        assertNull(recorder.reports.poll());
    }

    @Test
    public void aRequestThatGetsNoAnswerIsLoggedWithItsExceptionClassAndMinusOne() throws Exception {
        BugReportRecorder recorder = startWithBugReport();
        int closedPort;
        // Binding an ephemeral loopback port and then closing the socket leaves a port number that
        // refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }

        post("http://127.0.0.1:" + closedPort + "/api/report/log");

        String detail = recorder.reports.poll(WAIT_MS, TimeUnit.MILLISECONDS);
        // When no response arrives, the Error line holds the exception's class name and ErrorCode
        // is -1.
        assertTrue(detail, detail.contains("\nError:java.net.ConnectException\nErrorCode:-1\n"));
    }

    @Test
    public void theShortMessageTakesHostAndPortFromTheUrl() {
        // The arguments (t, en, "", 404, W) come out as t, host, port, W, error, 404, en, joined
        // by underscores. The empty error leaves a doubled underscore.
        assertEquals("t_example.test_8080_W__404_en",
                HttpLog.genSmallMsg(new HttpRequest("http://example.test:8080/a"), "t", "en", "", "404", "W"));
        // An https URL without a port gives 443.
        assertEquals("t_example.test_443_G_java.io.IOException_-1_en",
                HttpLog.genSmallMsg(new HttpRequest("https://example.test/a"), "t", "en", "java.io.IOException", "-1", "G"));
    }
}
