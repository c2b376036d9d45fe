/*
 * Edits or creates one delivery address, then saves it to the server or deletes it there. An
 * AddressInfo from the intent prefills the form and shows the delete button; otherwise a blank
 * AddressInfo is used. Province, city and district are chosen in that order through an area
 * picker, and each result is written into mInfo, with a higher level clearing the levels below it.
 * The save request then sends the region ids held in mInfo. Save and delete both end with
 * RESULT_OK and finish, which makes AddressListActivity reload its list.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.EditTextLayout;

import org.json.JSONObject;

public class AddressWriteActivity extends BaseActivity {
    @ViewInject(R.id.etl_province)
    EditTextLayout etlProvince;
    @ViewInject(R.id.etl_city)
    EditTextLayout etlCity;
    @ViewInject(R.id.etl_district)
    EditTextLayout etlDistrict;
    @ViewInject(R.id.etl_adress)
    EditTextLayout etlAdress;
    @ViewInject(R.id.btn_order)
    Button btnOrder;
    @ViewInject(R.id.btn_delete)
    Button btnDelete;
    @ViewInject(R.id.etl_username)
    EditTextLayout etlUsername;
    @ViewInject(R.id.etl_userphone)
    EditTextLayout etlUserphone;
    @ViewInject(R.id.cb_isdefault)
    CheckBox cbDefault;
    /**
     * Depth passed to checkAdress: each value checks its own level and every level above it, and
     * TYPE_DIS and TYPE_ALL both end up checking all three.
     */
    private int TYPE_PROVINCE = 0; //只检查省份
    private int TYPE_CITY = 1;     //只检查省份 城市
    private int TYPE_DIS = 2;      //只检查省份 城市 地区
    private int TYPE_ALL = 3;     //省份 城市 地区 都要检查
    AddressInfo mInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_write);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("地址");
        Intent i = getIntent();
        if (i != null) {
            mInfo = i.getParcelableExtra(AddressListActivity.ADDRESS_NAME);
            // only an existing address can be deleted
            if (mInfo != null) {
                btnDelete.setVisibility(View.VISIBLE);
            }
        }

        initOrder();
    }

    private void initOrder() {

        if (mInfo == null) {
            // A blank address carries no region ids, so the city and district pickers refuse to
            // open until a province has been picked.
            mInfo = new AddressInfo();
        } else {
            etlUsername.setText(mInfo.getSendperson());
            etlUserphone.setText(mInfo.getSendmobile());
            etlAdress.setText(mInfo.getSendaddrs());
            etlCity.setText(mInfo.getCityname());
            etlProvince.setText(mInfo.getProvincename());
            etlDistrict.setText(mInfo.getAreaname());
            if ("1".equals(mInfo.getIsdefault())) {
                cbDefault.setChecked(true);
            }
        }
        // The province picker gets level 0 and an empty parent, and the city and district pickers
        // below pass the chosen parent's id with levels 1 and 2, the same values onActivityResult
        // reads from area_type.
        etlProvince.setOnClickListener(v -> IntentCreator.startAreaIntent("", 0, this));
        etlCity.setOnClickListener(v -> {
            if (!checkAdress(TYPE_PROVINCE)) {
                return;
            }
            IntentCreator.startAreaIntent(mInfo.getSendprovince(), 1, this);
        });
        etlDistrict.setOnClickListener(v -> {
            if (!checkAdress(TYPE_CITY)) {
                return;
            }
            IntentCreator.startAreaIntent(mInfo.getSendcity(), 2, this);
        });
        btnOrder.setOnClickListener(v -> {
            passInfo();
        });
        btnDelete.setOnClickListener(v -> {
            // Uses the prefilled address's id; this button is only made visible when an address
            // came in with the intent.
            addHttpQueue(HTAppRequest.delUserSendAddrsInfo(mInfo.getId(), getUserInfo().getUid(), new HTJSONListener() {
                @Override
                public void onDataResponse(JSONObject json) {
                    setResult(RESULT_OK);
                    finish();
                }
            }));
        });
    }

    private void passInfo() {
        String name = etlUsername.getString();
        String phone = etlUserphone.getString();
        String address = etlAdress.getString();
        // Checks run in the order name, phone, region, street address; the first failure shows its
        // toast and stops, and nothing is sent until every check passes.
        if (!StringUtil.isVaild(name)) {
            sendToastMsg("请输入收件人姓名");
            return;
        }
        if (!StringUtil.isMobileNO(phone)) {
            sendToastMsg("请输入收件人手机号");
            return;
        }
        if (!checkAdress(TYPE_ALL)) {
            return;
        }
        if (!StringUtil.isVaild(address)) {
            sendToastMsg("请输入详细地址");
            return;
        }
        // Only the typed fields are copied here; the region ids were already written into mInfo by
        // onActivityResult or came with the passed-in address.
        mInfo.setSendperson(name);
        mInfo.setSendmobile(phone);
        mInfo.setSendaddrs(address);
        // The default flag is sent as the string "1" or "0", the same form tested when the
        // checkbox is prefilled.
        String isDefault = cbDefault.isChecked() ? "1" : "0";
        addHttpQueue(HTAppRequest.saveUserSendAddrs(mInfo.getId(), getUserInfo().getUid(), name, phone, mInfo.getSendprovince(),
                mInfo.getSendcity(), mInfo.getSendarea(), mInfo.getSendaddrs(), isDefault, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        setResult(RESULT_OK);
                        finish();
                    }
                })));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, or a null data intent, leaves the form untouched.
        if (resultCode == RESULT_OK && requestCode == 3091) {
            if (data == null) {
                return;
            }
            int type = data.getIntExtra("area_type", 0);
            String name = data.getStringExtra("area_name");
            String id = data.getStringExtra("area_pcode");
            // For example, picking a new city stores its name and id and clears the district,
            // while the province stays as it was.
            if (1 == type) {
                etlDistrict.setText("");
                mInfo.setAreaname("");
                mInfo.setSendarea("");
                mInfo.setCityname(name);
                mInfo.setSendcity(id);
                etlCity.setText(name);
            } else if (2 == type) {
                mInfo.setAreaname(name);
                mInfo.setSendarea(id);
                etlDistrict.setText(name);
            } else {
                // Type 0, the default when area_type is missing, and any unknown type are handled
                // as a province choice: reset empties city and district before the new province is
                // stored.
                reset();
                mInfo.setSendprovince(id);
                mInfo.setProvincename(name);
                etlProvince.setText(name);
            }
        }
    }

    /**
     * For example, with a province but no city chosen, TYPE_PROVINCE returns true, while TYPE_CITY
     * shows the city toast and returns false.
     */
    private boolean checkAdress(int num) {
        if (!StringUtil.isVaild(mInfo.getSendprovince())) {
            sendToastMsg("请先选择省份");
            return false;
        }
        if (num == TYPE_PROVINCE) {
            return true;
        }
        if (!StringUtil.isVaild(mInfo.getSendcity())) {
            sendToastMsg("请先选择市");
            return false;
        }
        if (num == TYPE_CITY) {
            return true;
        }
        if (!StringUtil.isVaild(mInfo.getSendarea())) {
            sendToastMsg("请先选择区");
            return false;
        }
        if (num == TYPE_DIS) {
            return true;
        }
        return true;
    }

    /**
     * Clears both lower levels in the fields and in mInfo, so a new province never keeps a city or
     * district picked under another one.
     */
    private void reset() {
        etlCity.setText("");
        etlDistrict.setText("");
        mInfo.setCityname("");
        mInfo.setSendcity("");
        mInfo.setAreaname("");
        mInfo.setSendarea("");
    }
}
