/*
 * Form for placing an order for one goods item passed in the "goods_detail" parcelable extra. With
 * the extra, it shows the goods name, gold price and freight, and wires cascading province, city
 * and district pickers plus the order button. Without it, the recipient and address fields are
 * locked and the button is hidden. Picker results come back in onActivityResult and are stored as
 * codes in mAdressHold, while the fields show the names. createOrder checks name, mobile, all
 * three area levels and the street address in that order. It then queues the save request; on
 * success it refreshes the user data and closes the screen.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoodsDetail;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.EditTextLayout;

import org.json.JSONObject;

/**
 * 订单填写信息
 */
public class OrderInfoActivity extends BaseActivity {


     @ViewInject(R.id.etl_goods_name)
     EditTextLayout etlGoodsName;
     @ViewInject(R.id.etl_gold_num)
     EditTextLayout etlGoldNum;
     @ViewInject(R.id.etl_freight)
     EditTextLayout etlFreight;
     @ViewInject(R.id.etl_username)
     EditTextLayout etlUsername;
     @ViewInject(R.id.etl_userphone)
     EditTextLayout etlUserphone;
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


     /**
      * Holds the selected area codes. Its fields stay null until a picker result or reset sets
      * them, and checkAdress reads them to decide which level may be picked next.
      */
     AdressHold mAdressHold = new AdressHold();
     GoodsDetail goodsDetailInfo;
     /**
      * Depth levels for checkAdress: each level also requires every level above it, and TYPE_ALL
      * requires all three.
      */
     private int TYPE_PROVINCE = 0;
     private int TYPE_CITY = 1;
     private int TYPE_DIS = 2;
     private int TYPE_ALL = 3;

     @Override
     protected void onCreate(@Nullable Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_order_info);
          AnnotateUtil.injectViews(this);
          setSecondPagerStyle("订单详情");

          // Focus goes to the title bar so that no input field holds focus when the screen opens.
          View view = findViewById(R.id.ll_title);
          view.setFocusable(true);
          view.setFocusableInTouchMode(true);
          view.requestFocus();
          if (getIntent() != null) {

               // The extra decides the mode: a GoodsDetail starts the editable order form, and a
               // missing one falls to getOrder's locked view.
               goodsDetailInfo = getIntent().getParcelableExtra("goods_detail");
               if (goodsDetailInfo != null) {
                    initOrder(goodsDetailInfo);
               } else {
                    getOrder();
               }

          }
     }

     /**
      * Only disables the recipient and address fields and hides the order button. Nothing is
      * loaded, and the goods fields are left as the layout has them.
      */
     private void getOrder() {

          etlUsername.setEditEnabled(false);
          etlUserphone.setEditEnabled(false);
          etlProvince.setEditEnabled(false);
          etlCity.setEditEnabled(false);
          etlDistrict.setEditEnabled(false);
          etlAdress.setEditEnabled(false);

          btnOrder.setVisibility(View.GONE);
     }

     private void initOrder(final GoodsDetail goodsDetailInfo) {

          etlGoodsName.setText(goodsDetailInfo.title);
          etlGoldNum.setText(goodsDetailInfo.buypricegold);
          etlFreight.setText(goodsDetailInfo.freightrmb);

          // Province is the top level, so its picker opens with an empty parent code and type 0
          // and needs no check first.
          etlProvince.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    IntentCreator.startAreaIntent("", 0, OrderInfoActivity.this);
               }
          });

          etlCity.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // City needs a province, and the picker gets the province code as its parent;
                    // district does the same with the city code.
                    if (!checkAdress(TYPE_PROVINCE)) {
                         return;
                    }

                    IntentCreator.startAreaIntent(mAdressHold.province, 1, OrderInfoActivity.this);
               }
          });

          etlDistrict.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    if (!checkAdress(TYPE_CITY)) {
                         return;
                    }

                    IntentCreator.startAreaIntent(mAdressHold.city, 2, OrderInfoActivity.this);
               }
          });

          btnOrder.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    createOrder();
               }
          });

     }


     /**
      * Each check stops at the first failure with its own toast, so the user fixes one field at a
      * time before any request is sent.
      */
     private void createOrder() {
          String username = etlUsername.getString();
          String userphone = etlUserphone.getString();
          String address = etlAdress.getString();

          if (!StringUtil.isVaild(username)) {
               sendToastMsg("请输入收件人姓名");
               return;
          }

          // The phone must pass isMobileNO, not just be non-empty.
          if (!StringUtil.isMobileNO(userphone)) {
               sendToastMsg("请输入收件人手机号");
               return;
          }

          // TYPE_ALL makes checkAdress require province, city and district, with a toast for the
          // first one missing.
          if (!checkAdress(TYPE_ALL)) {
               return;
          }

          if (!StringUtil.isVaild(address)) {
               sendToastMsg("请输入详细地址");
               return;
          }
          // Area values are sent as picker codes, not display names.
          addHttpQueue(HTAppRequest.saveShopWaresOrderInfo(getUserInfo().getUid(), goodsDetailInfo.wid, username, userphone, mAdressHold.province, mAdressHold.city, mAdressHold.district, address,
                  createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                       @Override
                       public void onResponse(JSONObject response) {
                            // After a successful save: toast, refresh the user's data through
                            // updateUserNet, then finish so this form cannot submit the same order
                            // again.
                            sendToastMsg("下单成功，请等待收件");
                            updateUserNet();
                            finish();
                       }
                  })));

     }


     @Override
     protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // 3091: area picker started by IntentCreator.startAreaIntent
          if (resultCode == RESULT_OK && requestCode == 3091) {
               // A cancelled or empty result leaves all area selections as they were.
               if (data == null) {
                    return;
               }

               // A missing area_type reads as 0, so it is handled as a province choice, which
               // resets the city and district.
               int areaType = data.getIntExtra("area_type", 0);
               String areaName = data.getStringExtra("area_name");
               String areaCode = data.getStringExtra("area_pcode");
               // A new city clears the district, since the old district belongs to the old city.
               // For example, picking a city after a district shows the city and leaves the
               // district empty, so checkAdress(TYPE_ALL) fails until a district is picked again.
               if (1 == areaType) {
                    mAdressHold.city = areaCode;
                    etlCity.setText(areaName);
                    mAdressHold.district = "";
                    etlDistrict.setText("");
               } else if (2 == areaType) {
                    mAdressHold.district = areaCode;
                    etlDistrict.setText(areaName);
               } else {
                    // reset empties all three codes and the city and district texts before the new
                    // province is stored. Its own text is set right after, so no stale lower level
                    // survives a province change.
                    reset();
                    mAdressHold.province = areaCode;
                    etlProvince.setText(areaName);
               }
          }
     }

     /**
      * Checks the levels top-down and returns at the requested depth. For example, TYPE_CITY with
      * a province set but no city toasts "select city first" and returns false, and the district
      * is never checked.
      */
     private boolean checkAdress(int type) {
          if (!StringUtil.isVaild(mAdressHold.province)) {
               sendToastMsg("请先选择省份");
               return false;
          }

          if (type == TYPE_PROVINCE) return true;

          if (!StringUtil.isVaild(mAdressHold.city)) {
               sendToastMsg("请先选择市");
               return false;
          }

          if (type == TYPE_CITY) return true;

          if (!StringUtil.isVaild(mAdressHold.district)) {
               sendToastMsg("请先选择区");
               return false;
          }
          // TYPE_DIS and TYPE_ALL both end here once the district is present, so they behave the
          // same.
          if (type == TYPE_DIS) return true;

          return true;
     }


     /**
      * The province text is not cleared here, because the only caller sets it right after.
      */
     private void reset() {
          etlCity.setText("");
          etlDistrict.setText("");
          mAdressHold.clear();
     }

     /**
      * Stores area codes from the picker, not display names; the names shown live only in the
      * EditTextLayout fields.
      */
     class AdressHold {
          String province;
          String city;
          String district;

          /**
           * Sets empty strings rather than null.
           */
          void clear() {
               province = "";
               city = "";
               district = "";
          }
     }
}
