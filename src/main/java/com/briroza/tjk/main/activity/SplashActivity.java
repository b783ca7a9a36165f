/*
 * Shows a full-screen splash image from the app's assets and then opens HomeActivity, while banner
 * data is refreshed in the background. Navigation is driven only by the image load: a successful
 * final image starts a countdown whose finish opens HomeActivity, and a failed load opens it at
 * once. Separately, once the BannerQuery flowable completes, the banner list is fetched over HTTP,
 * split into banners and wares, and saved through asynchronous Realm transactions on the two
 * repositories. The repositories are fetched in onCreate and closed in onDestroy.
 */
package com.briroza.tjk.main.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briroza.core.bean.BannerBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.BannerRepository;
import com.briroza.core.data.BannerQuery;
import com.briroza.core.data.BannerSave;
import com.briroza.core.data.WareRepository;
import com.briroza.core.data.WareSave;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.CountdownCallback;
import com.briroza.tjk.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends RxAppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it must not be used before setContentView and
     * bind have run.
     */
    @BindView(R.id.splash_img)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.splash_text)
    TextView mTextView;

    private BannerRepository bannerLoader;
    private WareRepository wareLoader;

    @Override
    public void onBackPressed() {
        // 启动页屏蔽返回键
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise Android rejects
        // it at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // The image, and so the navigation, is started before the repository setup, so a failure
        // inside the try block below does not stop the splash from moving on.
        loadImage();

        try {
            bannerLoader = BannerRepository.getInstance();
            wareLoader = WareRepository.getInstance();

            // doOnComplete sits after observeOn, so loadBanners runs on an io thread once the
            // BannerQuery source completes.
            Flowable.create(new BannerQuery(bannerLoader), BackpressureStrategy.LATEST)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .doOnComplete(() -> SplashActivity.this.loadBanners())
                    .subscribe();

        } catch (Exception e) {
            // Any failure here is only logged; a repository left unassigned stays null, which
            // onDestroy checks for.
            e.printStackTrace();
        }

    }

    private void loadBanners() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(final String body) {
                if (!TextUtils.isEmpty(body)) {
                    // The TypeReference keeps the generic element type, so fastjson builds
                    // BannerBean objects rather than plain maps.
                    List<BannerBean> banners = JSON.parseObject(body, new TypeReference<ArrayList<BannerBean>>(){});
                    if (banners != null && banners.size() > 0) {
                        List<BannerBean> bannerBeans = new ArrayList<>();
                        List<Ware> wares = new ArrayList<>();
                        for (BannerBean bannerBean : banners) {
                            if (bannerBean != null) {
                                // For btype 1 the shops field holds a whole Ware as JSON: it is
                                // parsed into the wares list and the field is replaced by that
                                // ware's sid, so the stored banner keeps only the reference.
                                if (bannerBean.getBtype() == 1) {
                                    Ware ware = JSON.parseObject(bannerBean.getShops(), new TypeReference<Ware>() {
                                    });

                                    wares.add(ware);

                                    bannerBean.setShops(ware.getSid());
                                }
                                // Every non-null banner is kept whatever its type; null entries
                                // are dropped.
                                bannerBeans.add(bannerBean);
                            }
                        }
                        // Both saves run as async Realm transactions, and each returned task is
                        // kept in the repository's subscription field.
                        bannerLoader.subscription = bannerLoader.realm.executeTransactionAsync(new BannerSave(bannerLoader, bannerBeans));
                        wareLoader.subscription = wareLoader.realm.executeTransactionAsync(new WareSave(wareLoader, wares));
                    }
                }
            }

            // Failures are ignored: the splash navigation does not depend on this request.
            @Override
            public void onFailure(int code, final String errMsg) {

            }
        };

        OkHttpUtils.post()
                .url("https://mall.coupon.example/app/api/v1/activitys/banners")
                .build()
                .execute(callback);
    }

    private void loadImage() {
        ControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                // The timer is bound until DESTROY, so its stream is disposed if the activity is
                // destroyed before the countdown ends.
                CommonUtils.timer(new SplashCountdownCallback())
                        .compose(SplashActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);

                // NEW_TASK together with CLEAR_TASK empties the current task, so HomeActivity
                // becomes its root and Back cannot return to the splash.
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        };

        // Passing the old controller lets Fresco reuse it instead of building a fresh one for the
        // view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///splash.png"))
                .setControllerListener(listener)
                .setOldController(mDraweeView.getController())
                .build();

        mDraweeView.setController(controller);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either field can still be null if getInstance threw in onCreate.
        if (bannerLoader != null) {
            bannerLoader.close();
        }
        if (wareLoader != null) {
            wareLoader.close();
        }
    }

    /**
     * The countdown end does the same hand-off to HomeActivity as a failed image load, clearing
     * the task and finishing the splash.
     */
    private class SplashCountdownCallback extends CountdownCallback<Long> {
        @Override
        public void onFinish() {
            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            SplashActivity.this.finish();
        }
    }
}
