package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.dataloader.base.BaseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/** Asks the server for the payment orders of the pay page. */
public class UserDataLoader extends BaseDataLoader {

    /**
     * The single shared loader for payment orders.
     */
    private static final UserDataLoader INSTANCE = new UserDataLoader();

    public static UserDataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Both payment calls answer a String. Null data gives DATA_EMPTY.
     */
    private static Func1<DataRes<String>, Object> data() {
        return new Func1<DataRes<String>, Object>() {
            @Override
            public Object call(DataRes<String> res) {
                return res.getData();
            }
        };
    }

    /**
     * Copies the params, so the caller's map is not changed. A non-empty "passport" entry is kept.
     * Otherwise the signed-in user's passport is put in. With neither, the entry stays as given,
     * possibly absent.
     */
    private static Map<String, String> withPassport(Context context, Map<String, String> params) {
        Map<String, String> form = new HashMap<>(params);
        String passport = passport(context, form.get("passport"));
        if (passport != null) {
            form.put("passport", passport);
        }
        return form;
    }

    /** The Alipay order string for the pay page's order (params as the page collected them): String. */
    public void getAlipayOrderInfo(Context context, IEnvironment env, IBaseLoadHandler handler,
            Map<String, String> params) {
        // This goes to the server API, not the tiku API, with the whole form as collected.
        request(env, ApiFactory.getInstance().getServerApi().getAlipayOrder(withPassport(context, params)), data(),
                handler);
    }

    /** The WeChat pay request (JSON text) for the pay page's order: String. */
    public void getWechatPayOrderInfo(Context context, IEnvironment env, IBaseLoadHandler handler,
            Map<String, String> params) {
        request(env, ApiFactory.getInstance().getServerApi().getWechatPayOrder(withPassport(context, params)), data(),
                handler);
    }
}
