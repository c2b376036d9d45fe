package com.belderen.huigame.htgame.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belderen.huigame.htgame.config.HTAppHttpConfig;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装并创建对应用服务器的请求: POST 表单, 地址为 baseUrl + 接口名,
 * 每个请求都带 time 和 sign; 返回的 JSON 交给 ImpListener.
 */
public class HttpSend {

    public static class Bulider implements HTAppHttpConfig {
        private String mUrl;
        private Map<String, String> mParams = new LinkedHashMap<>();

        public Bulider(String baseUrl, String action) {
            this.mUrl = baseUrl + action;
        }

        public Bulider(String action) {
            this(NEW_API_URL, action);
        }

        /**
         * 值为 null 的参数不发送
         */
        public Bulider addParam(String key, String value) {
            if (value == null) {
                mParams.remove(key);
            } else {
                mParams.put(key, value);
            }
            return this;
        }

        public Request create(ImpListener listener) {
            Map<String, String> params = new LinkedHashMap<>(mParams);
            String time = HTAppRequest.getTimeStamp();
            params.put("time", time);
            params.put("sign", HTAppRequest.getMD5(time));
            return new HTRequest(mUrl, params, listener);
        }
    }

    /**
     * 返回的文本按 UTF-8 解析为 JSONObject
     */
    static class HTRequest extends Request<JSONObject> {
        private final Map<String, String> mParams;
        private final ImpListener mListener;

        HTRequest(String url, Map<String, String> params, final ImpListener listener) {
            super(Method.POST, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onErrorResponse(error.getMessage() != null ? error.getMessage() : error.toString());
                    }
                }
            });
            this.mParams = params;
            this.mListener = listener;
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() {
            return mParams;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            if (mListener != null) {
                mListener.onResponse(response);
            }
        }
    }
}
