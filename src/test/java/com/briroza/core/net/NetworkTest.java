/*
 * Checks the shop API client through Outcome, a ResultCallback that only records what it is told.
 * Each test sends a request, lets Host.waitFor run the main looper until done() holds, then
 * asserts on the stored success text, failure text and error code. Host.server() must run first so
 * that shop.server points at the local ShopServer. Tests that redirect shop.server, to a closed
 * port or to a slow HttpServer, restore the saved value in a finally block so that later requests
 * reach the shared server again.
 */
package com.briroza.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.Ware;
import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.Host;
import com.briroza.tjk.MainApplication;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Records what a ResultCallback was told. */
    private static final class Outcome extends ResultCallback {
        /**
         * The fields are volatile so that a value written by a callback on another thread is
         * visible to the test thread that polls done().
         */
        volatile String success;
        volatile String failure;
        /**
         * code keeps its default 0 until onFailure runs, so the -1 checks below show that the
         * failure path ran.
         */
        volatile int code;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onFailure(int errno, String errms) {
            code = errno;
            failure = errms;
        }

        /**
         * Turns true once either callback has stored a non-null string; an onSuccess with a null
         * result would not count as done.
         */
        boolean done() {
            return success != null || failure != null;
        }
    }

    @Test
    public void resultCallbackBranches() throws Exception {
        Host.server();
        Outcome list = new Outcome();
        ShopApi.listShops(15, list);
        assertTrue(Host.waitFor(list::done, 10));
        // listShops(15) against the local server is expected to deliver a JSON array of seven
        // wares as its success text.
        List<Ware> wares = JSON.parseArray(list.success, Ware.class);
        assertEquals(7, wares.size());

        Outcome refused = new Outcome();
        // The reserved example domain cannot be reached, so the test expects onFailure with code
        // -1 and some message.
        OkHttpUtils.post().url("https://mall.example/shop/api/v1/clients/updateCheck/0")
                .addParams("cid", "c").addParams("ctype", "0").addParams("vs", "102").build().execute(refused);
        assertTrue(Host.waitFor(refused::done, 10));
        assertEquals(-1, refused.code);
        assertNotNull(refused.failure);

        Outcome empty = new Outcome();
        // Calling onResponse directly, here with an empty body and below with an HTML error page,
        // checks that a body that is not the expected JSON is reported as the failure text
        // Unknown.
        empty.onResponse("", 0);
        assertEquals("Unknown", empty.failure);
        Outcome page = new Outcome();
        page.onResponse("<html><body>502 Bad Gateway</body></html>", 0);
        assertEquals("Unknown", page.failure);

        String server = System.getProperty("shop.server");
        int closedPort;
        // Binding port 0 and then closing the socket leaves a local port with no listener, so the
        // search request is refused there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Outcome down = new Outcome();
        try {
            System.setProperty("shop.server", "http://127.0.0.1:" + closedPort);
            ShopApi.searchShops("连衣裙", down);
            assertTrue(Host.waitFor(down::done, 10));
        } finally {
            System.setProperty("shop.server", server);
        }
        assertEquals(-1, down.code);
        assertTrue(down.success == null);
    }

    @Test
    public void aReplyThatPausesOverASecondStillArrives() throws Exception {
        Host.server();
        HttpServer slow = Host.answering(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"code\":1,\"msg\":\"ok\",\"data\":[]}";
        });
        String server = System.getProperty("shop.server");
        Outcome list = new Outcome();
        try {
            System.setProperty("shop.server", "http://127.0.0.1:" + slow.getAddress().getPort());
            ShopApi.listShops(15, list);
            assertTrue(Host.waitFor(list::done, 10));
        } finally {
            System.setProperty("shop.server", server);
            slow.stop(0);
        }
        // Only the reply's data array, [], is expected as the success text, even though the reply
        // came after a 1500 ms pause.
        assertEquals("[]", list.success);
    }

    @Test
    public void operationReportCarriesAnAcceptedToken() throws Exception {
        ShopServer server = Host.server();
        int before = server.records("oper").size();
        OkHttpClient client = new OkHttpClient();
        OkHttpUtils.initClient(client);
        try {
            // No wait follows: the test expects the report's request to have finished by the time
            // reportOperation returns.
            ShopApi.reportOperation(2, "1005");
            // the report's response is closed, so its connection is back in the pool
            assertEquals(client.connectionPool().connectionCount(), client.connectionPool().idleConnectionCount());
        } finally {
            ((MainApplication) RuntimeEnvironment.getApplication()).initStepTwo();
        }
        List<Map<String, String>> records = server.records("oper");
        assertEquals(before + 1, records.size());
        Map<String, String> report = records.get(records.size() - 1);
        assertEquals("1005", report.get("sid"));
        assertEquals("2", report.get("otype"));
        assertEquals("101", report.get("vscode"));
        assertEquals(CommonUtils.getCid(), report.get("cid"));
        // The expected token is the sign of otype, vscode, cid and sid joined by underscores, here
        // 2_101_<cid>_1005.
        assertEquals(CommonUtils.sign("2_101_" + CommonUtils.getCid() + "_1005"), report.get("token"));
    }
}
