package com.briroza.tjk;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import shopserver.ShopServer;

/**
 * The host's part for tests and the start: the shop API stand-in on a free local port, with the app's
 * requests pointed at it, and a wait that lets the main looper run while other threads work.
 */
public final class Host {
    private static ShopServer server;

    private Host() {
    }

    public static synchronized ShopServer server() throws Exception {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("shop.server", server.baseUrl());
        }
        return server;
    }

    /** A started server on a free local port that answers every request with the body the supplier gives. */
    public static HttpServer answering(Supplier<String> answer) throws IOException {
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            byte[] body = answer.get().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        return fake;
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }
}
