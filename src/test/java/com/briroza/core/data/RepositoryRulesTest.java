/*
 * Robolectric tests that drive the ware, history, message and banner repositories through the
 * transaction objects the screens use, then check what is stored. Each test first empties the
 * tables it touches, so data already in the shared singleton realms does not count. Asynchronous
 * effects are polled with Host.waitFor up to a timeout instead of being assumed finished.
 */
package com.briroza.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroza.core.bean.BannerBean;
import com.briroza.core.bean.HistoryBean;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.Host;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The repository rules the screens rest on, used the way the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRulesTest {

    private static Ware ware(String sid, String name, boolean collected) {
        Ware ware = new Ware();
        ware.setSid(sid);
        ware.setSname(name);
        ware.setCollected(collected);
        return ware;
    }

    private static MessageBean message(String sid, String date, int state) {
        MessageBean bean = new MessageBean();
        bean.setSid(sid);
        bean.setDate(date);
        bean.setState(state);
        return bean;
    }

    @Test
    public void waresAndHistoryUpdateByKey() throws Exception {
        WareRepository wares = WareRepository.getInstance();
        Realm realm = wares.realm;
        realm.executeTransaction(r -> r.delete(Ware.class));
        // The splash saves a list; the detail screen later saves the same sid collected.
        wares.subscription = realm.executeTransactionAsync(new WareSave(wares,
                Arrays.asList(ware("1", "old", false), ware("2", "other", false))));
        // The save runs asynchronously, so the test waits for both rows before saving over one of
        // them.
        Host.waitFor(() -> realm.where(Ware.class).findAll().size() == 2, 5);
        // Saving sid 1 again replaces the stored object instead of adding one, so the count stays
        // 2 while the name and collected flag take the new values.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(ware("1", "new", true)));
        assertEquals(2, realm.where(Ware.class).findAll().size());
        Ware stored = realm.where(Ware.class).equalTo("sid", "1").findFirst();
        assertEquals("new", stored.getSname());
        assertEquals(1, realm.where(Ware.class).equalTo("collected", Boolean.TRUE).findAll().size());
        // The collection's cancel deletes the stored object itself.
        realm.executeTransaction(new WareDelete(wares, stored));
        // WareDelete is given the managed object found above, and afterwards no collected ware is
        // left.
        assertEquals(0, realm.where(Ware.class).equalTo("collected", Boolean.TRUE).findAll().size());

        HistoryRepository history = HistoryRepository.getInstance();
        history.realm.executeTransaction(r -> r.delete(HistoryBean.class));
        // Each date ends in the current row count, so every save is later than the ones before;
        // the repeated a must replace the first a rather than add a third row, and with its later
        // date it sorts first.
        for (String keyword : new String[]{"a", "b", "a"}) {
            HistoryBean bean = new HistoryBean();
            bean.setKeyword(keyword);
            bean.setDate("2026121" + history.realm.where(HistoryBean.class).findAll().size() + " 10:00");
            history.saveHistory(bean);
            Host.waitFor(() -> false, 0);
        }
        RealmResults<HistoryBean> all = history.realm.where(HistoryBean.class).findAll().sort("date", Sort.DESCENDING);
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getKeyword());
    }

    @Test
    public void unreadMessagesComeNewestFirstUntilMarkedRead() throws Exception {
        MessageRepository repository = MessageRepository.getInstance();
        Realm realm = repository.realm;
        realm.executeTransaction(r -> r.delete(MessageBean.class));
        // Two unread messages and one read, with dates out of insertion order.
        for (MessageBean bean : new MessageBean[]{message("a", "2026-12-01 10:00:00", 0),
                message("b", "2026-12-03 10:00:00", 0), message("c", "2026-12-02 10:00:00", 1)}) {
            realm.executeTransaction(new MessageSave(repository, bean));
        }
        List<String> loaded = new ArrayList<>();
        boolean[] empty = {false};
        // The lists expected further down arrive without a new load, so the test relies on this
        // callback running again after each change.
        repository.loadUnread(new ResultCallback<MessageBean>() {
            @Override
            public void onLoaded(List<MessageBean> datas) {
                loaded.clear();
                for (MessageBean bean : datas) {
                    loaded.add(bean.getSid());
                }
            }

            @Override
            public void onEmpty() {
                loaded.clear();
                empty[0] = true;
            }
        });
        // Only unread messages are listed, newest first: b before a, and c is left out as read.
        assertTrue(Host.waitFor(() -> loaded.equals(Arrays.asList("b", "a")), 5));
        // Marking one read by sid drops it from the unread list; an unknown sid changes nothing.
        realm.executeTransaction(new MessageMarkRead(repository, "b"));
        // An unknown sid matches nothing, so the next wait still expects just a.
        realm.executeTransaction(new MessageMarkRead(repository, "zz"));
        assertTrue(Host.waitFor(() -> loaded.equals(Arrays.asList("a")), 5));
        realm.executeTransaction(new MessageMarkAllRead(repository));
        // Once all are marked read the callback reports empty, and all three rows then hold state
        // 1.
        assertTrue(Host.waitFor(() -> empty[0], 5));
        assertEquals(3, realm.where(MessageBean.class).equalTo("state", 1).findAll().size());
        repository.close();
    }

    @Test
    public void bannersAreStaleWhenNoneOrAnyFromAnotherMinute() throws Exception {
        BannerRepository repository = BannerRepository.getInstance();
        Realm realm = repository.realm;
        realm.executeTransaction(r -> r.delete(BannerBean.class));
        // With no banners stored the query completes, which counts as stale.
        assertTrue(stale(repository));

        String minute;
        boolean fresh;
        // Repeats whenever the minute rolls over between the stamp and the check, so the save and
        // the freshness check happen within one minute.
        do {
            minute = CommonUtils.formatNow("yyyyMMdd:HHmm");
            realm.executeTransaction(r -> r.delete(BannerBean.class));
            realm.executeTransaction(new BannerSave(repository, Arrays.asList(new BannerBean(), new BannerBean())));
            fresh = !stale(repository);
        } while (!minute.equals(CommonUtils.formatNow("yyyyMMdd:HHmm")));
        assertTrue(fresh);

        // One banner stamped with another minute is enough to make the query complete again.
        BannerBean old = new BannerBean();
        old.setDate("20200101:0000");
        realm.executeTransaction(r -> r.insertOrUpdate(old));
        assertTrue(stale(repository));
        repository.close();
        assertFalse(repository.realm != null);
    }

    /** Whether the splash's banner query completes, which starts a reload. */
    private static boolean stale(BannerRepository repository) {
        // test() subscribes at once and isTerminated is read without waiting, so only a query that
        // completes during subscription counts as stale.
        return Flowable.create(new BannerQuery(repository), BackpressureStrategy.LATEST).test()
                .assertNoErrors().isTerminated();
    }
}
