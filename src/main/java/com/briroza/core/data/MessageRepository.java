/*
 * Singleton repository for MessageBean that runs asynchronous Realm queries and reports the
 * results through a ResultCallback. loadUnread and loadAll each store their live results in the
 * shared messages field and attach a listener. On every change that listener sorts by date, newest
 * first, detaches copies and calls onLoaded, or calls onEmpty when nothing matches. close here
 * cancels tracked tasks and removes listeners without closing realm.
 */
package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.MessageBean;

import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 消息数据仓库
 */

public final class MessageRepository extends BaseRepository<MessageBean> implements Serializable {
    private static MessageRepository instance;

    public RealmAsyncTask dateSubscription;
    public RealmAsyncTask stateSubscription;
    /**
     * Holds the live results of the latest load call. Each loadUnread or loadAll replaces it, so
     * the listener removal in close reaches only the newest query.
     */
    private RealmResults<MessageBean> messages;
    private RealmAsyncTask messageSubscription;

    public MessageRepository() {
        super();
        realm = CoreApplication.getRealm();
    }

    /**
     * Creation is lazy and not synchronized; the instance keeps the realm it took at construction.
     */
    public static MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }


    /**
     * state 0 marks unread messages. MessageMarkRead and MessageMarkAllRead set state to 1, which
     * removes messages from this query.
     */
    public final void loadUnread(final ResultCallback<MessageBean> callback) {
        // findAllAsync returns at once with results that are not loaded yet. Data arrives through
        // the change listener below, which is why the callback is only invoked from onChange.
        messages = realm.where(MessageBean.class).equalTo("state", 0).findAllAsync();

        messages.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object o) {
                // sort returns a new view ordered by date descending, so the newest message is
                // first in the list passed to onLoaded.
                final RealmResults sorted = ((RealmResults) o).sort("date", Sort.DESCENDING);
                if (sorted != null && sorted.size() > 0) {
                    // copyFromRealm returns unmanaged copies, so the list does not follow later
                    // changes to the rows; the size check below repeats the earlier emptiness
                    // test.
                    List<MessageBean> list = realm.copyFromRealm(sorted);
                    if (list.size() <= 0) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoaded(list);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                }

            }
        });
    }

    @Override
    public final void close() {

        // Any exception is printed instead of thrown, so a failure reaches no caller, but the
        // remaining steps in the try are skipped.
        try {
            if (messageSubscription != null) {
                messageSubscription.cancel();
            }
            if (stateSubscription != null) {
                stateSubscription.cancel();
            }

            if (this.messages != null) {
                messages.removeAllChangeListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public final void loadAll(final ResultCallback<MessageBean> callback) {
        // Same flow as loadUnread but without the state filter, so both read and unread messages
        // are delivered.
        messages = realm.where(MessageBean.class).findAllAsync();

        messages.addChangeListener(new RealmChangeListener() {
            @Override
            public final void onChange(Object o) {
                final RealmResults sorted = ((RealmResults) o).sort("date", Sort.DESCENDING);
                // Empty results call onEmpty and return before any copying.
                if (sorted == null || sorted.size() <= 0) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }

                List<MessageBean> list = realm.copyFromRealm(sorted);
                if (list.size() <= 0) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                } else {
                    if (callback != null) {
                        callback.onLoaded(list);
                    }
                }

            }
        });

    }
}
