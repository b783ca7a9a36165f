/*
 * Prints what a full start shows instead of asserting it. Host.server() points requests at the
 * local ShopServer. SplashActivity is built, and the looper runs until it starts an activity. That
 * intent then builds HomeActivity, and once the feed adapter holds data, the tab labels, the
 * section title and each ware name are printed. If the splash starts nothing it throws, and it
 * stops the server at the end.
 */
package com.briroza.tjk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briroza.core.bean.Ware;
import com.briroza.tjk.main.activity.HomeActivity;
import com.briroza.tjk.main.activity.SplashActivity;
import com.briroza.tjk.main.adapter.LinearAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The start command (README): Robolectric, the host, creates MainApplication from the manifest, the
 * launcher's SplashActivity runs until it opens HomeActivity, and the home screen is printed. Not part
 * of the test suite (its name matches no test pattern); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShopServer server = Host.server();
        System.out.println("shop API stand-in at " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda keeps it in the
        // one-slot array for the lines below.
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15);
        if (next[0] == null) {
            throw new IllegalStateException("the splash screen opened nothing");
        }
        System.out.println("splash opened " + next[0].getComponent().getShortClassName());
        // Building HomeActivity from the splash's own intent gives it the same extras and flags it
        // would get on a device.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        RecyclerView feed = home.findViewById(R.id.main_recycler);
        // The result is ignored: if no data arrives within 10 seconds, the title is printed with
        // no wares below it.
        Host.waitFor(() -> ((LinearAdapter) feed.getAdapter()).getData().size() > 0, 10);
        StringBuilder screen = new StringBuilder("home screen tabs:");
        for (int id : new int[]{R.id.bottom_menu_tab_main, R.id.bottom_menu_tab_type, R.id.bottom_menu_tab_msg}) {
            screen.append(' ').append(((RadioButton) home.findViewById(id)).getText());
        }
        TextView title = home.findViewById(R.id.main_tuijian_title);
        screen.append("\n").append(title.getText()).append(":");
        for (Ware ware : ((LinearAdapter) feed.getAdapter()).getData()) {
            screen.append("\n  ").append(ware.getSname());
        }
        System.out.println(screen);
        server.stop();
    }
}
