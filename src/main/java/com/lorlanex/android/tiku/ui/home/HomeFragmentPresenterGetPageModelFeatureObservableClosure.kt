/*
 * Builds the home page feature entries and emits them as one list when subscribed, then completes.
 * Each entry pairs an icon resource with a title, and the list order is the order the entries are
 * added. Six entries are always present, and a seventh "AR识图" entry is added only when the channel
 * key equals "tk_xiaofang". A new list is built on every subscription, synchronously on the
 * subscribing thread.
 */
package com.lorlanex.android.tiku.ui.home

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel
import rx.Observable
import rx.Subscriber

internal class HomeFragmentPresenterGetPageModelFeatureObservableClosure(//渠道ID
    private val channelKey: String?) : Observable.OnSubscribe<List<HomeFeatureModel>> {

    override fun call(subscriber: Subscriber<in List<HomeFeatureModel>>) {
        // A fresh list per call means subscribers never share or mutate one instance.
        val homeFeatureModelList = ArrayList<HomeFeatureModel>()
        run {
            var entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_day_exercise)
            entity.setTitle("每日一练")
            homeFeatureModelList.add(entity)
        }
        // This outer variable is reused by every later block, while the first block declares its
        // own local one, and each block assigns a new instance before adding it.
        var entity: HomeFeatureModel
        run {
            entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_challenge)
            entity.setTitle("刷题挑战")
            homeFeatureModelList.add(entity)
        }
        run {
            entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_real)
            entity.setTitle("真题·模考")
            homeFeatureModelList.add(entity)
        }
        run {
            entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_wan_ren)
            entity.setTitle("万人模考")
            homeFeatureModelList.add(entity)
        }
        run {
            entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_wrong)
            entity.setTitle("错题本")
            homeFeatureModelList.add(entity)
        }

        run {
            entity = HomeFeatureModel()
            entity.setIconResId(R.mipmap.home_ic_feature_essence)
            entity.setTitle("精讲章节")
            homeFeatureModelList.add(entity)
        }
        // A null or other key fails this comparison without error, leaving the six default
        // entries.
        if ("tk_xiaofang" == channelKey) {
            run {
                entity = HomeFeatureModel()
                entity.setIconResId(R.mipmap.home_ic_feature_ar)
                entity.setTitle("AR识图")
                homeFeatureModelList.add(entity)
            }
        }

        // Exactly one onNext carries the whole list, and onError is never emitted.
        subscriber.onNext(homeFeatureModelList)
        subscriber.onCompleted()
    }
}
