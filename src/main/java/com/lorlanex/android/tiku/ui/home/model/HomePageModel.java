package com.lorlanex.android.tiku.ui.home.model;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;

/**
 * The home screen's sections as (view type, items) pairs, in order: 1 chapter records, 2 features, 3 report,
 * 4 activities, 5 banners, 6 live classes, 7 materials, 8 goods, 9 WeChat course assistant.
 */
public class HomePageModel {

    public static final int TYPE_FEATURE = 2;
    public static final int TYPE_WECHAT_SALE = 9;

    private List<Pair<Integer, List<?>>> pairs = new ArrayList<>();
    private String bgImageUrl;

    public List<Pair<Integer, List<?>>> getPairs() {
        return pairs;
    }

    public void setPairs(List<Pair<Integer, List<?>>> pairs) {
        // Null becomes an empty list, so the card methods below can iterate without a check.
        this.pairs = pairs == null ? new ArrayList<Pair<Integer, List<?>>>() : pairs;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    /** Puts the course-assistant card right after the features (replacing an earlier one); returns the sections. */
    public List<Pair<Integer, List<?>>> addWechatSalePair(WechatSaleBean bean) {
        // Removing first keeps at most one assistant card.
        List<Pair<Integer, List<?>>> result = new ArrayList<>(removeWechatSalePair());
        List<WechatSaleBean> items = new ArrayList<>();
        items.add(bean);
        // With no feature section, the card goes at the end.
        int index = result.size();
        for (int i = 0; i < result.size(); i++) {
            // first is a boxed Integer. Comparing it with the int constant unboxes it, so values
            // are compared.
            if (result.get(i).first == TYPE_FEATURE) {
                index = i + 1;
                break;
            }
        }
        result.add(index, new Pair<Integer, List<?>>(TYPE_WECHAT_SALE, items));
        // A new list is assigned, so the list given to setPairs is never edited by these methods.
        pairs = result;
        return pairs;
    }

    /** Takes the course-assistant card out; returns the sections. */
    public List<Pair<Integer, List<?>>> removeWechatSalePair() {
        List<Pair<Integer, List<?>>> result = new ArrayList<>();
        for (Pair<Integer, List<?>> pair : pairs) {
            if (pair.first != TYPE_WECHAT_SALE) {
                result.add(pair);
            }
        }
        pairs = result;
        return pairs;
    }
}
