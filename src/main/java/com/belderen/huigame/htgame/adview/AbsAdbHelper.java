/*
 * Tracks how many rewarded ad clicks a logged-in user has left for one ad id, and reports clicks
 * to the server. The constructor immediately requests the remaining count; click then sends a
 * click report. Both server responses update the shared count field and call back into the
 * subclass through OnCountUpdate, and a click response also passes the reward amount to
 * OnCountResult. The subclass is called from this constructor, before its own fields are assigned,
 * so OnCountUpdate must cope with uninitialized state.
 */
package com.belderen.huigame.htgame.adview;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAdbHelper {

    public static final String SDK_LOADER = "SDK_LOADER";

    //广告点击次数
    private int count;
    private String aid;
    protected String adUnitId;
    private boolean isOnlyClickOne = false;
    private boolean isClick = false;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so helpers must be
     * created on a thread that has one, such as the main thread.
     */
    private Handler mHander = new Handler();

    private RequestQueue mRequestQueue = HTApplicationLike.getInstance().getRequestQueue();

    AbsAdbHelper(String aid, String adUnitId){
        this.aid = aid;
        this.adUnitId = adUnitId;
        // Runs before any subclass constructor body; when no user is logged in it calls
        // OnCountUpdate(-1) at once.
        getAidCount(aid);
    }

    public abstract void OnCountUpdate(int count);

    public abstract void OnCountFial(String result);

    abstract void OnCountResult(String result);

    public void click(){
        UserInfo userInfo = HTApplicationLike.getInstance().getUserInfo();
        if(!UserInfoUtil.checkLogin(userInfo)){
            OnCountUpdate(-1);
            return;
        }
        // No request is sent while the last known count is zero or negative, which includes the
        // time before the first count response arrives.
        if(count<=0){
            return;
        }
        OnJsonObjectRequestListener listener = new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The click response carries the new remaining count and a goldcount_adout
                    // value that is passed on as the reward text. If that key is missing, the
                    // JSONException skips OnCountResult after the count was already updated.
                    count = getCount(response);
                    OnCountUpdate(count);
                    OnCountResult(response.getString("goldcount_adout"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        clickAid(aid,new HTJSONListener(listener){
            @Override
            public void onErrorResponse(String msg) {
                super.onErrorResponse(msg);
                OnCountFial(msg);
            }
        });
    }

    private void clickAid(String aid,ImpListener listener){
        UserInfo userInfo = HTApplicationLike.getInstance().getUserInfo();
        if(!UserInfoUtil.checkLogin(userInfo)){
            return;
        }
        // isClick blocks repeat reports for three seconds after a send, and isOnlyClickOne blocks
        // them entirely. In both cases no callback fires, so the subclass sees neither success nor
        // failure.
        if(isOnlyClickOne || isClick){
            return;
        }
        // 3秒内防止重复上报点击
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClick = false;
            }
        },3000);
        isClick = true;
        Request request = HTAppRequest.userClickAdvertisementOut(userInfo.getUid(),aid,listener);
        mRequestQueue.add(request);
    }

    public void getAidCount(){
        getAidCount(aid);
    }

    private void getAidCount(String aid){
        UserInfo userInfo = HTApplicationLike.getInstance().getUserInfo();
        if(!UserInfoUtil.checkLogin(userInfo)){
            OnCountUpdate(-1);
            return;
        }
        Request request = HTAppRequest.getUserClickAdvertisementOutCount(userInfo.getUid(),aid,new HTJSONListener(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    count = getCount(response);
                    OnCountUpdate(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
        mRequestQueue.add(request);
    }

    /**
     * Example: {"count":"3"} gives 3, while a missing key or a non-numeric value such as "abc"
     * gives 0, which then disables click.
     */
    private int getCount(JSONObject response)throws JSONException{
        if(response.has("count")){
            String num = response.getString("count");
            if(StringUtil.isNumber(num)){
                return Integer.valueOf(num);
            }
        }
        return 0;
    }

    public int getCount(){
        return count;
    }

    public void setCount(int count){
        this.count = count;
    }

    public boolean isOnlyClickOne() {
        return isOnlyClickOne;
    }

    public void setOnlyClickOne(boolean onlyClickOne) {
        this.isOnlyClickOne = onlyClickOne;
    }
}
