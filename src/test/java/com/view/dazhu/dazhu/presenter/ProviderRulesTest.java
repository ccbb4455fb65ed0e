/*
 * Drives BaseProvider against the local test server to check how a Clause shapes the HTTP request,
 * and that failures reach onError on the main thread. send builds one request, waits for either
 * callback, and returns what Result recorded.
 */
package com.view.dazhu.dazhu.presenter;

import static org.junit.Assert.*;

import android.os.Looper;

import com.view.dazhu.dazhu.AppTestBase;
import com.view.dazhu.dazhu.modle.BaseBehavior.Clause;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.Call;

import org.junit.Test;

public class ProviderRulesTest extends AppTestBase {

    /**
     * Records the last body or error, and whether that callback ran on the main looper's thread.
     */
    static class Result implements BaseProvider.ResultListener<String> {
        String body;
        Exception error;
        Call call;
        boolean onMain;

        public void onResponse(String response, int id) {
            body = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(Call c, Exception e, int id) {
            call = c;
            error = e;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void inProgress(float progress, long total, int id) {
        }
    }

    private Result send(String url, Clause clause) throws Exception {
        final Result r = new Result();
        new BaseProvider().setUrl(url).addClause(clause).execute(r);
        // Waits about 10 s at most; if neither callback arrives, both fields stay null and the
        // assertions that follow fail.
        runUntil(() -> r.body != null || r.error != null);
        return r;
    }

    @Test
    public void clauseMethodsShapeTheRequest() throws Exception {
        Result get = send(server.url("/nothing"), new Clause().addClause("a", "1").addClause("b", "x y"));
        assertEquals("GET", get.call.request().method());
        // query() returns the decoded query, so the encoded space in b reads as "x y".
        assertEquals("a=1&b=x y", get.call.request().url().query());

        byte[] bytes = {7, 0, (byte) 0x80, 10};
        File f = tmp.newFile("f.bin");
        Files.write(f.toPath(), bytes);
        HashMap<String, File> files = new HashMap<>();
        files.put("pic", f);
        Clause form = new Clause().method(Clause.Method.PULL).addClause("a", "1").addClause("b", "x y").files(files);
        assertEquals("{\"result\":\"1\",\"files\":[],\"fields\":{\"a\":\"1\",\"b\":\"x y\"}}",
                send(server.url("/upload"), form).body);
        // The server lists a file only after this condition is added, as the two expected bodies
        // show.
        form.addCondition("@contains_file", "true");
        assertEquals("{\"result\":\"1\",\"files\":[{\"field\":\"pic\",\"name\":\"f.bin\",\"size\":4}],"
                + "\"fields\":{\"a\":\"1\",\"b\":\"x y\"}}", send(server.url("/upload"), form).body);
        // The upload must arrive byte for byte, including the 0 and 0x80 values, under the uploads
        // directory of the data folder.
        assertArrayEquals(bytes, Files.readAllBytes(new File(data, "uploads/f.bin").toPath()));
    }

    @Test
    public void failuresReachOnErrorOnMainThread() throws Exception {
        Result notFound = send(server.url("/nothing"), new Clause().method(Clause.Method.PULL));
        assertTrue(notFound.onMain);
        assertEquals("HTTP 404", notFound.error.getMessage());
        // Binding port 0 and then closing the socket gives a local port that was just free, so the
        // request below fails at connect.
        ServerSocket s = new ServerSocket(0);
        s.close();
        Result closed = send("http://127.0.0.1:" + s.getLocalPort() + "/x", new Clause());
        assertTrue(closed.onMain);
        assertNull(closed.body);
        assertNotNull(closed.error);
    }
}
