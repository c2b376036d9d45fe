/*
 * Shows the user's delivery address in three text views of the hosting activity and keeps the
 * current AddressInfo in mInfo. The address comes either from server JSON through setAddressByJSON
 * or from AddressListActivity, which startAddressIntent opens for a result. The host activity must
 * pass its onActivityResult calls on to this helper, which then stores the picked address and
 * redraws the views.
 */
package com.belderen.huigame.htgame.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.shop.AddressListActivity;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressHelper {

    public String getAddrid() {
        return mInfo.getAddrid();
    }

    /**
     * False when no address is held yet or when its id fails StringUtil.isVaild. Check this before
     * calling getAddrid, which reads mInfo directly.
     */
    public boolean hasAddrid() {
        if (mInfo == null) {
            return false;
        } else {
            return StringUtil.isVaild(getAddrid());
        }
    }

    TextView tvMan;
    TextView tvPhone;
    TextView tvAddress;
    AddressInfo mInfo;

    /**
     * The views are looked up only once, here. The activity must already have a content view that
     * contains tv_man, tv_phone and tv_address.
     */
    public AddressHelper(Activity activity) {
        tvMan = (TextView) activity.findViewById(R.id.tv_man);
        tvPhone = (TextView) activity.findViewById(R.id.tv_phone);
        tvAddress = (TextView) activity.findViewById(R.id.tv_address);
    }


    public static void startAddressIntent(AddressInfo info , Activity activity) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        // The current address, which may be null, goes out under the key "address". getAddressInfo
        // reads the result back under that same key.
        intent.putExtra("address", info);
        activity.startActivityForResult(intent, AddressListActivity.ADDRESS_TYPE);
    }
    public void startAddressIntent(Activity activity) {
        startAddressIntent(mInfo,activity);
    }

    /**
     * Returns null unless this is request ADDRESS_TYPE with RESULT_OK. A cancelled pick
     * therefore leaves the current address unchanged.
     */
    public static AddressInfo getAddressInfo(int requestCode, int resultCode, @Nullable Intent intent) {
        if (requestCode == AddressListActivity.ADDRESS_TYPE) {
            if (resultCode == Activity.RESULT_OK) {
                return intent.getParcelableExtra("address");
            }
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        AddressInfo info = getAddressInfo(requestCode, resultCode, intent);
        if (info != null) {
            mInfo = info;
            updateAddressUI(mInfo);
        }
    }

    public void updateAddressUI(AddressInfo info) {
        tvMan.setText(info.getSendperson());
        tvPhone.setText(info.getSendmobile());
        tvAddress.setText(info.getAddressAll());
    }

    public void setAddressByJSON(JSONObject object) throws JSONException {
        JSONObject addressInfo = object.getJSONObject("useraddrinfo");
        // When isexist is "0", nothing changes. Otherwise an address is built only if none is held
        // yet, so an address already picked from the list is not replaced by the server copy.
        if ("0".equals(addressInfo.getString("isexist"))) {
        } else {
            if(mInfo == null){
                mInfo = AddressInfo.createdByJSON(addressInfo);
                updateAddressUI(mInfo);
            }
        }
    }
}
