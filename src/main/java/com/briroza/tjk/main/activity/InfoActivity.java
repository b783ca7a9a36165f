package com.briroza.tjk.main.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briroza.core.CoreApplication;
import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.R;

public class InfoActivity extends BaseActivity {

    @BindView(R.id.info_back) ImageView mBack;
    @BindView(R.id.info_icon) ImageView mIcon;

    @BindView(R.id.info_ver) TextView mVersion;
    @BindView(R.id.info_content) TextView mInfo;
    @BindView(R.id.info_btm) TextView mBeian;

    private int baseSize;

    @Override
    protected final void initData() {
        super.initData();
        baseSize = CommonUtils.getBaseSize(this);
    }

    @Override
    protected final void initView() {
        super.initView();

        // The back button is a square a third of the base size and the icon is one and a half
        // times it, e.g. a base of 120 gives 40 and 180.
        int aside = baseSize / 3;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(aside, aside);
        // Margins are raw pixels, not scaled by density.
        lp.setMargins(50, 40, 0, 40);
        mBack.setLayoutParams(lp);

        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(baseSize * 3 / 2,
                baseSize * 3 / 2);
        mIcon.setLayoutParams(lpIcon);

        mVersion.setText("Ver:" + getVersionName());

        String info = "联系我们\n";
        String tel = "电话:000-00000000";
        info += tel + "\n";
        String email = "邮箱:contact@mail.example";
        info += email + "\n";
        info += "\n";
        mInfo.setText(info);

        mBeian.setText("@CopyRight 示例公司");
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_info;
    }

    /**
     * Declared without ids; the binding class attaches it to the back view only.
     */
    @OnClick
    public void onClick(View v) {
        finish();
    }

    /**
     * Reads versionName from the package manager. On any exception it keeps the initial empty
     * value, and the label shows just "Ver:".
     */
    private static String getVersionName() {
        String versionName = "";
        try {
            Context context = CoreApplication.getAppContext();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
