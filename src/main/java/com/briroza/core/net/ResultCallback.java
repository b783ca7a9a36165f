package com.briroza.core.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.briroza.core.bean.ResultBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 结果回调
 */
public class ResultCallback extends Callback {


    /**
     * 失败
     *
     * @param code 失败代码
     * @param msg  失败消息
     */
    public void onFailure(int code, String msg) {
    }

    /**
     * 成功
     *
     * @param result 结果
     */
    public void onSuccess(String result) {
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        onFailure(-1, e.getMessage());
    }

    /**
     * Only a body whose code is 1 reaches onSuccess with its data. Every failure reports -1, and
     * an empty body, a body that is not JSON or a null parse result reports "Unknown".
     */
    @Override
    public void onResponse(Object o, int i) {
        String result = (String) o;
        if (!TextUtils.isEmpty(result)) {
            ResultBean rb = null;
            try {
                rb = JSON.parseObject(result, ResultBean.class);
            } catch (JSONException e) {
                // a body that is not JSON, such as an error page, fails as "Unknown" below
            }
            if (rb != null) {
                if (rb.getCode() == 1)
                    onSuccess(rb.getData());
                else
                    onFailure(-1, rb.getMsg());
                return;
            }
        }
        onFailure(-1, "Unknown");
    }

    /**
     * The body is read into a String here, and onResponse casts it back.
     */
    @Override
    public Object parseNetworkResponse(Response response, int i) throws Exception {
        return response.body().string();
    }

}
