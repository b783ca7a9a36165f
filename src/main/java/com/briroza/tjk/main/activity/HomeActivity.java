/*
 * Hosts the main screen: a bottom RadioGroup of three tabs swaps one of three fragments into a
 * container, and the third tab's badge shows the unread message count. After init it asks for
 * phone-state and storage permissions; once they are held, reportActive checks Realm for today's
 * active record and, if there is none, posts a visit report, saves a record and asks for a newer
 * version. If notifications are enabled it starts the notification service and loads unread
 * messages, which fill currentMessage, MineFragment's list and unreadCount; otherwise it offers
 * the app settings page and checks again on return. Back press may show an exit dialog promoting
 * the first loaded message before finishing.
 */
package com.briroza.tjk.main.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.ActiveBean;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.bean.Version;
import com.briroza.core.data.ActiveRepository;
import com.briroza.core.data.ActiveSave;
import com.briroza.core.data.MessageRepository;
import com.briroza.core.dialog.ExitDialog;
import com.briroza.core.dialog.ExitDismissListener;
import com.briroza.core.dialog.ExitCancelClick;
import com.briroza.core.dialog.ExitConfirmClick;
import com.briroza.core.dialog.ExitShowListener;
import com.briroza.core.dialog.NotifyDialog;
import com.briroza.core.dialog.NotifyConfirmClick;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.util.ActivityHelper;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.view.button.BadgeButton;
import com.briroza.core.view.popup.DialogActionListener;
import com.briroza.core.view.popup.PopupDialog;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;
import com.briroza.tjk.main.fragment.HomeFragment;
import com.briroza.tjk.main.fragment.MineFragment;
import com.briroza.tjk.main.fragment.TypeFragment;
import com.briroza.tjk.main.service.MyService;
import com.briroza.tjk.notify.NotificationHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * 底部菜单高度
     */
    private int menuHeight;

    /**
     * Side length in pixels of each tab icon's square bounds, half the base size; set in initData
     * and read by getTabIcon, so initData must run before initView.
     */
    private int iconSize;

    @BindView(R.id.bottom_menu_radio_group) RadioGroup mGroup;

    @BindView(R.id.bottom_menu_tab_main) RadioButton mainBtn;

    @BindView(R.id.bottom_menu_tab_type) RadioButton typeBtn;

    @BindView(R.id.bottom_menu_tab_msg) BadgeButton msgBtn;

    /**
     * 未读消息数
     */
    public int unreadCount;

    /**
     * Shared by the permission request and the AfterPermissionGranted annotation, so
     * EasyPermissions runs permissionCheckCallback when the user grants both permissions through
     * that request.
     */
    private final int permissionRequestCode = 0x400;

    // Only runtime permissions: the overlay permission (SYSTEM_ALERT_WINDOW, in the manifest) is
    // never granted by a runtime request, so asking for it here would keep the report from running.
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected final void initData() {
        // One twelfth of the screen height, e.g. 1920 px gives a 160 px bar; initView applies it
        // as the bar's height.
        menuHeight = MainApplication.getScreenHeight() / 12;

        iconSize = CommonUtils.getBaseSize(this) / 2;
        // Kept in a field so loadMessages can query it and onDestroy can close it.
        messageRepository = MessageRepository.getInstance();
    }

    @Override
    protected final void initView() {
        super.initView();
        // Replaces the bar's layout params with the computed height, pinned to the parent's
        // bottom, overriding what the layout file declares.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mGroup.setLayoutParams(lp);

        mGroup.setOnCheckedChangeListener(this);

        mainBtn.setText("首页");
        // The icon goes in the top slot so the label sits under it; setCompoundDrawables draws
        // only within the bounds getTabIcon sets.
        mainBtn.setCompoundDrawables(null, getTabIcon(0), null, null);

        typeBtn.setText("分类");
        typeBtn.setCompoundDrawables(null, getTabIcon(1), null, null);

        msgBtn.setText("我的");
        msgBtn.setCompoundDrawables(null, getTabIcon(2), null, null);

        // Keyed by tab button id so onCheckedChanged can look up a fragment straight from the
        // checked id; the third fragment is also kept in mineFragment so loadMessages can hand it
        // the message list.
        fragments = new SparseArray<>();
        fragments.append(R.id.bottom_menu_tab_main, new HomeFragment());
        fragments.append(R.id.bottom_menu_tab_type, new TypeFragment());
        mineFragment = new MineFragment();
        fragments.append(R.id.bottom_menu_tab_msg, mineFragment);

        // Shows the first tab's fragment at startup, since no check change has fired yet.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, fragments.get(R.id.bottom_menu_tab_main)).commit();

    }

    @Override
    protected final void afterInit() {
        super.afterInit();
        // With both permissions held it reports at once; otherwise the request goes out and the
        // annotated callback runs after the user grants them.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            permissionCheckCallback();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, permissionRequestCode,
                    permissions)
                    .setRationale("开启权限获取最新的优惠信息")
                    .setPositiveButtonText("确定")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.EasyPermission)
                    .build());
        }

        // With notifications off, the dialog's confirm button opens this package's system details
        // page with request code 100, and onActivityResult checks again when the user comes back.
        if (!NotificationHelper.areNotificationsEnabled(this)) {
            NotifyDialog notifyDialog = new NotifyDialog(this);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT > 0) {
                        // Opens the system details screen for this package, where the user can
                        // turn notifications on.
                        startActivityForResult(new Intent().setAction(
                                "android.settings.APPLICATION_DETAILS_SETTINGS")
                                .setData(Uri.fromParts("package", getPackageName(), null)), 100);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivityForResult(new Intent().setAction(
                                "android.settings.APPLICATION_DETAILS_SETTINGS")
                                .setData(Uri.fromParts("package", getPackageName(), null)), 100);
                    }
                }
            };

            // The dialog is shown only when NotifyDialog built its inner popup; otherwise nothing
            // is shown and the service is not started.
            if (notifyDialog.dialog != null) {
                notifyDialog.dialog.bindClick(com.briroza.core.R.id.not_right_btn,
                        new NotifyConfirmClick(notifyDialog, onClickListener)).show();
            }
        }else {
            startNotificationService();
        }

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public final void afterPermissionsGranted() {
        reportActive();
    }

    public final void refreshUnreadBadge() {
        // Pushes unreadCount to the badge; call it after every change to unreadCount.
        msgBtn.setUnreadMessage(unreadCount);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the settings page opened with code 100 counts, and the service
        // starts only if notifications are now enabled.
        if (requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && requestCode == 100
                && NotificationHelper.areNotificationsEnabled(this)) {
            startNotificationService();
        }

        // Result code 456 with a true checked extra means the returning screen marked entries as
        // read; any other result leaves the count unchanged.
        if (resultCode == 456) {
            if (data.getBooleanExtra("checked", false)) {
                int unread = data.getIntExtra("unread", 0);
                // This subtracts the entries the child screen marked as read, down to 0. For
                // example, 5 with an unread extra of 2 gives 3. An extra of 0 or below clears the
                // badge to 0.
                unreadCount = unread <= 0 ? 0 : Math.max(0, unreadCount - unread);
                refreshUnreadBadge();
            }
        }

    }

    private SparseArray<Fragment> fragments;

    /**
     * Maps index 0, 1 or 2 to that tab's selector drawable; any other index falls back to the
     * first tab's drawable. The result is sized to an iconSize square.
     */
    private Drawable getTabIcon(int index) {
        Resources resources;
        int icon = R.drawable.bottom_radio_main_bg;
        switch (index) {
            case 0:
                resources = getResources();
                icon = R.drawable.bottom_radio_main_bg;
                break;
            case 1:
                resources = getResources();
                icon = R.drawable.bottom_radio_type_bg;
                break;
            case 2:
                resources = getResources();
                icon = R.drawable.bottom_radio_mine_bg;
                break;
            default:
                resources = getResources();
                break;
        }
        Drawable drawable = resources.getDrawable(icon);
        drawable.setBounds(0, 0, iconSize, iconSize);
        return drawable;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id that is not in fragments yields null, which replace rejects.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, fragments.get(checkedId)).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to this activity's callbacks and run the method
        // annotated with the matching request code once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(permissionRequestCode)
    public void permissionCheckCallback() {
        reportActive();
    }

    /**
     * Sends two independent POSTs. A successful visit report stores today's ActiveBean in Realm,
     * so checkActiveToday finds it and later calls send nothing. The update check shows a
     * non-cancelable upgrade dialog when the reply is non-empty.
     */
    private void reportVisitAndCheckUpdate(ActiveRepository repository) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    ActiveBean activeBean = new ActiveBean();
                    activeBean.setCid(CommonUtils.getCid());
                    activeBean.setImei(CommonUtils.getImei(HomeActivity.this));
                    activeBean.setDate(CommonUtils.getCurrentDate("yyyy-MM-dd"));
                    activeBean.setVscode(101);
                    activeBean.setToken("");
                    // The save runs as an asynchronous Realm transaction, and its handle is kept
                    // on the repository.
                    repository.subscription = repository.realm.executeTransactionAsync(new ActiveSave(repository, activeBean));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            String cid = CommonUtils.getCid();
            String imei = CommonUtils.getImei(CoreApplication.getAppContext());
            String date = CommonUtils.getCurrentDate("yyyy-MM-dd");
            // Version code 101 is signed and sent here, saved in the record, and sent again as vs
            // in the update check.
            int vs = 101;
            OkHttpUtils.post().url("https://mall.example/shop/api/v1/datas/uv")
                    .addParams("cid", cid)
                    .addParams("imei", imei)
                    .addParams("token",
                            CommonUtils.sign(vs + "_" + cid + "_" + imei + "_" + date))
                    .addParams("vscode", String.valueOf(vs)).build()
                    .execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResultCallback updateCheckCallback = new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                // An empty body means no upgrade. A body that parses to a Version shows a dialog
                // that can only be left through the upgrade button.
                if (!TextUtils.isEmpty(body)) {
                    Version version = JSON.parseObject(body, Version.class);
                    if (version != null) {
                        final String src = version.getSrc();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HomeActivity.this);
                        builder.setMessage("新版本已经准备好,点击按钮免流量升级").setCancelable(false).setPositiveButton("立即升级",
                                (dialog, which) -> openUpgradeLink(src, dialog, which))
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        };

        String cid = CommonUtils.getCid();
        OkHttpUtils.post().url("https://mall.example/shop/api/v1/clients/updateCheck/0")
                .addParams("cid", cid).addParams("ctype", "0")
                .addParams("vs", "101").build()
                .execute(updateCheckCallback);
    }

    private MessageRepository messageRepository;
    private List<MessageBean> messages;
    private MessageBean currentMessage;
    private MineFragment mineFragment;

    @Override
    public void onResume() {
        super.onResume();
            // Runs on every return to this screen, so the badge matches unreadCount after changes
            // made elsewhere.
            refreshUnreadBadge();
    }


    /**
     * Opens the link with whatever handles ACTION_VIEW. If that throws, it retries with a fixed
     * browser activity in a new task. Once a start call returns, the activity finishes.
     */
    private void openUpgradeLink(String src, DialogInterface dialog, int which) {
        Intent intent;
        try {
            Uri uri = Uri.parse(src);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
        } catch (Exception e) {
            Uri uri = Uri.parse(src);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            this.startActivity(intent);
        }
        finish();
    }

    /**
     * The Flowable completes only when today has no active record, and completion triggers the
     * visit report and update check through doOnComplete. When a record exists it emits nothing,
     * and nothing else happens.
     */
    private void reportActive() {
        try {
            ActivityHelper.prepare(this);
            ActiveRepository repository = ActiveRepository.getInstance();
            Flowable<Object> flowable = Flowable.create(new FlowableOnSubscribe<Object>() {
                @Override
                public void subscribe(FlowableEmitter<Object> e) throws Exception {
                    checkActiveToday(repository, e);
                }
            }, BackpressureStrategy.LATEST);

            flowable
                    .observeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> reportVisitAndCheckUpdate(repository))
                    .subscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Completes only when no active record exists for today, which triggers the report
    private static void checkActiveToday(ActiveRepository repository, FlowableEmitter<Object> e) {
        // Uses the same yyyy-MM-dd format the visit report saves, so equalTo matches that record.
        String today = CommonUtils.getCurrentDate("yyyy-MM-dd");
        ActiveBean bean = repository.realm.where(ActiveBean.class).equalTo("date", today).findFirst();
        // When a record exists the emitter is left open, neither completing nor failing, so
        // doOnComplete never fires.
        if (bean == null) {
            e.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // With a loaded message that has an icon, back shows the exit dialog instead of closing,
        // and the dialog's buttons finish the activity through popupListener. In every other case
        // back finishes at once.
        if (currentMessage != null) {
            String sicon = currentMessage.getSicon();
            String title = currentMessage.getSname();
            float sprice = currentMessage.getSprice();

            float scoupon = currentMessage.getCoupon();
            // The dialog text reads "券后:￥<price after coupon>|原价:￥<syprice>", where the first
            // price is PriceUtils.subtract of sprice and the coupon.
            float couponPrice = PriceUtils.subtract(sprice, scoupon);
            float originalPrice = currentMessage.getSyprice();
            String finalText = "券后:￥" + PriceUtils.format(couponPrice) + "|原价:￥" + PriceUtils.format(originalPrice);

            if (!TextUtils.isEmpty(sicon)) {
                ExitDialog exitDialog = new ExitDialog(HomeActivity.this, sicon, title, finalText);
                DialogActionListener listener = popupListener;
                // Listeners are wired only when both the popup and popupListener exist. The popup
                // is still shown whenever it exists, and the return keeps back from finishing.
                if (exitDialog.dialog != null && listener != null) {
                    PopupDialog dialog = exitDialog.dialog;
                    dialog.setOnShowListener(new ExitShowListener(exitDialog, listener));
                    dialog.bindClick(com.briroza.core.R.id.exit_btn_right, new ExitConfirmClick(exitDialog, listener))
                            .bindClick(com.briroza.core.R.id.exit_btn_left, new ExitCancelClick(exitDialog, listener))
                            .setOnDismissListener(new ExitDismissListener(exitDialog));
                }
                if (exitDialog.dialog != null) {
                    exitDialog.dialog.show();
                }
                return;
            }
        }
        finish();
    }

    /**
     * 多按钮窗口事件
     */
    private DialogActionListener popupListener = new DialogActionListener() {
        @Override
        public void onShow() {
            String sid = "";
            if (currentMessage != null) {
                sid = currentMessage.getSid();

            }
            reportMessageEvent(sid, 0);
        }

        @Override
        public void onConfirm() {
            String sid = "";
            if (currentMessage != null) {
                sid = currentMessage.getSid();
                int platform = currentMessage.getPlatform();
                if (platform == 0) {
                    CommonUtils.openLink(getApplicationContext(), currentMessage.getSlink());
                }

            }
            reportMessageEvent(sid, 1);
            finish();
        }

        @Override
        public void onCancel() {
            String sid = "";
            if (currentMessage != null) {
                sid = currentMessage.getSid();
            }
            reportMessageEvent(sid, 2);
            finish();
        }
    };

    /**
     * Sends a MobclickAgent "message" event with the device id, a yyyyMMdd:HHmm timestamp, the sid
     * and a step name: 0 show, 1 click, 2 close. Any other step leaves the step key out.
     * Exceptions are swallowed, so a failed event does not interrupt the dialog flow.
     */
    private void reportMessageEvent(String sid, int step) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("imei", CommonUtils.getImei(this));
            map.put("date", CommonUtils.getCurrentDate("yyyyMMdd:HHmm"));
            map.put("sid", sid);
            switch (step) {
                case 0:
                    map.put("step", "show");
                    break;
                case 1:
                    map.put("step", "click");
                    break;
                case 2:
                    map.put("step", "close");
                    break;
                default:
                    break;
            }
            MobclickAgent.onEvent(this, "message", map);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the repository obtained in initData; the null check covers teardown before
        // initData ran.
        if (messageRepository != null) messageRepository.close();
    }

    private void startNotificationService() {
        // Starts MyService with the notification_task action, then loads unread messages for the
        // badge and the exit dialog.
        Intent mServiceIntent = new Intent(this, MyService.class);
        mServiceIntent.setAction("notification_task");
        startService(mServiceIntent);
        loadMessages();
    }

    private void loadMessages() {
        // On load, the first entry becomes currentMessage, MineFragment gets the list, and entries
        // with state 0 are counted as unread, e.g. states 0, 1, 0 give 2. A null or empty list
        // changes nothing, so back keeps finishing directly.
        messageRepository.loadUnread(new com.briroza.core.data.ResultCallback<MessageBean>() {
            @Override
            public void onLoaded(List<MessageBean> messageList) {
                messages = messageList;
                if (messages != null && messages.size() > 0) {
                    currentMessage = messages.get(0);
                    mineFragment.messages = messages;
                    int unread = 0;
                    for (MessageBean bean : messages) {
                        if (bean.getState() == 0) {
                            unread++;
                        }
                    }
                    unreadCount = unread;
                    refreshUnreadBadge();
                }
            }
        });
    }

}
