package com.briroza.tjk.main.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 界面基类: shows getLayoutId, binds its views, then runs the hooks in order: initData, initView,
 * setupAdapter, initListener, afterInit.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        initView();
        setupAdapter();
        initListener();
        afterInit();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setupAdapter() {
    }

    protected void initListener() {
    }

    protected void afterInit() {
    }

    /**
     * Hook for a screen's work once its permissions are held. The request flow itself reaches the
     * screen's @AfterPermissionGranted method, which HomeActivity points at the same work.
     */
    public void afterPermissionsGranted() {
    }

    /**
     * EasyPermissions' per-permission callbacks; the screens act on the whole grant instead.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
