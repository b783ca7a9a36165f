/*
 * Flowable source that reads every BannerBean on the repository's realm. It completes the stream
 * when there are none, or as soon as any row's date differs from the current time at minute
 * precision.
 */
package com.briroza.core.data;

import com.briroza.core.bean.BannerBean;
import com.briroza.core.util.CommonUtils;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.realm.RealmResults;

import java.util.Iterator;

public final class BannerQuery implements FlowableOnSubscribe<RealmResults<BannerBean>> {

    final BannerRepository repository;

    @Override
    public final void subscribe(FlowableEmitter<RealmResults<BannerBean>> emitter) {
        RealmResults banners = repository.realm.where(BannerBean.class).findAll();
        if(banners == null || banners.size() <= 0){
            emitter.onComplete();
        }else{
            // The format gives eight date digits, a colon and four hour-minute digits, so a stored
            // date must equal this exact string to count as current.
            String currentDate = CommonUtils.formatDate("yyyyMMdd:HHmm");
            Iterator iterator = banners.iterator();
            // 存在日期与当前时间不同的数据时结束
            while(true){
                if(iterator.hasNext()){
                    // Rows with a matching date are skipped, and the first row with a different
                    // date ends the scan with onComplete.
                    if(((BannerBean)iterator.next()).getDate().equals(currentDate)){
                        continue;
                    }
                    emitter.onComplete();
                    break;
                }
                break;
            }
        }
    }

    public BannerQuery(BannerRepository repository) {
        super();
        this.repository = repository;
    }
}
