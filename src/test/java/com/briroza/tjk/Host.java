package com.briroza.tjk;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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
