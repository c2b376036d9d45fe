/*
 * Shows one product with its picture, promotion labels and a grid of specs, and starts the buy
 * screen for the selected spec. wid and kuid come from a "common" parameter string or from plain
 * intent extras. init fetches the product by wid, then the response sets the title, image, spec
 * grid, labels and a zoomable detail picture. The kuid from the intent picks the initially
 * selected spec and its price. The buy button uses whichever spec the grid currently has selected.
 * The detail picture is downloaded to a file that onDestroy deletes.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.GameLabel;
import com.belderen.huigame.htgame.model.Waressku;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.adapter.LycheeTypeAdapter;
import com.belderen.huigame.htgame.view.label.LabelListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 荔枝商品详情
 */

public class LycheeDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_goods)
    ImageView ivGoods;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_price_show)
    TextView tvPriceShow;
    @ViewInject(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @ViewInject(R.id.btn_get)
    Button btnOrder;
    @ViewInject(R.id.llv_tag)
    LabelListView llsTags;
    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;
    @ViewInject(R.id.rl_type)
    RelativeLayout rlType;
    @ViewInject(R.id.gv_type)
    GridView gvType;
    LycheeTypeAdapter mLycheeTypeAdapter;
    String wid;
    String kuid;
    /**
     * The downloaded detail-image file, kept so onDestroy can delete it.
     */
    File mResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lychee_detail);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("商品详情");
        //右侧部分
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("订单");
        // The title-bar button opens the order list.
        tvRight.setOnClickListener((v -> {
            startActivity(LycheeOrderActivity.class);
        }));
        //检查登录 购买所选规格
        btnOrder.setOnClickListener((view) -> {
            // Not logged in sends the user to login instead of buying; nothing happens if the spec
            // list is empty.
            if (!UserInfoUtil.checkLogin(getUserInfo())) {
                startActivity(LoginActivity.class);
                return;
            }
            if (mLycheeTypeAdapter == null || mLycheeTypeAdapter.getCount() == 0) return;
            // This local kuid is taken from the grid's current selection, not from the kuid field,
            // so taps on other specs are honoured.
            String kuid = mLycheeTypeAdapter.getItem(mLycheeTypeAdapter.getMposition()).getId();
            startActivity(IntentCreator.createLycheeBuy(wid, kuid, LycheeDetailActivity.this));
        });
        tvPriceShow.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (getIntent() != null) {
            // A non-empty "common" string takes precedence and is split into a parameter map;
            // otherwise the separate extras are read.
            String common = getIntent().getStringExtra("common");
            if (StringUtil.isVaild(common)) {
                Map<String, String> map = StringUtil.getParamsMap(common);
                wid = map.get("wid");
                kuid = map.get("kuid");
            } else {
                wid = getIntent().getStringExtra("wid");
                kuid = getIntent().getStringExtra("kuid");
            }
            init(wid, kuid);
        }


    }

    private void init(String wiid, String kuid) {
        // Only the product id goes to the server; kuid is used locally to preselect a spec from
        // the returned list.
        addHttpQueue(HTAppRequest.getShopWaresInfo(wiid, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject wares = jsonObject.getJSONObject("wares");
                    String title = BaseModel.getValueByJSON("title", wares);
                    String imgPath = BaseModel.getValueByJSON("picpath", wares);
                    tvGoodsTitle.setText(title);
                    Glide.with(LycheeDetailActivity.this).load(imgPath).into(ivGoods);
                    JSONArray waressku = jsonObject.getJSONArray("waressku");
                    //规格列表
                    List<Waressku> wareSkuList = Waressku.getList(waressku);
                    initWaressku(wareSkuList, kuid);

                    //标签
                    JSONArray promote = jsonObject.getJSONArray("promote");
                    initTags(promote);

                    JSONArray warespiclist = jsonObject.getJSONArray("warespiclist");
                    // Only the first picture of the list feeds the zoomable view.
                    if (warespiclist != null && warespiclist.length() != 0) {
                        JSONObject object = warespiclist.getJSONObject(0);
                        String picpath = object.getString("picpath");
                        setImage2Sub(picpath);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
    }

    private void initTags(JSONArray promote) throws JSONException {
        if (promote == null || promote.length() == 0) return;
        List<GameLabel> labels = new ArrayList<>();
        for (int i = 0; i < promote.length(); i++) {
            JSONObject object = promote.getJSONObject(i);
            GameLabel gameLabel = new GameLabel();
            gameLabel.name = BaseModel.getValueByJSON("promotname", object);
            gameLabel.textColor = gameLabel.strokeColor = BaseModel.getValueByJSON("color", object);
            labels.add(gameLabel);
        }
        llsTags.setSize(12);
        llsTags.setData(labels);
    }

    private void initWaressku(List<Waressku> waressku, String kuid_) {
        // Defaults to the first spec when kuid is empty or matches no spec; the price labels are
        // then left unset.
        int pos = 0;
        if (StringUtil.isVaild(kuid_)) {
            for (int i = 0; i < waressku.size(); i++) {
                Waressku wareSku = waressku.get(i);
                if (kuid_.equals(wareSku.getId())) {
                    // The matching spec gets status 1, and its show price and price fill the
                    // labels; if ids repeat, the last match wins the selection.
                    wareSku.setStaus(1);
                    //价格信息
                    if (StringUtil.isVaild(wareSku.getShowprice())) {
                        tvPriceShow.setVisibility(View.VISIBLE);
                        tvPriceShow.setText(wareSku.getShowprice());
                    } else {
                        tvPriceShow.setVisibility(View.GONE);
                    }
                    tvPrice.setText(wareSku.getPrice());
                    pos = i;
                }
            }
        }
        initGridView(waressku,pos);
    }

    private void initGridView(List<Waressku> list,int pos) {
        mLycheeTypeAdapter = new LycheeTypeAdapter(list);
        // Selection is kept in the adapter, which the buy button reads.
        mLycheeTypeAdapter.setMposition(pos);
        gvType.setAdapter(mLycheeTypeAdapter);
        // Specs with status STAUS_NO cannot be selected. Tapping one leaves the previous
        // selection in place.
        gvType.setOnItemClickListener((parent, view, position, id) -> {
            //检查是否有货
            if (mLycheeTypeAdapter.getItem(position).getStaus() != Waressku.STAUS_NO) {
                mLycheeTypeAdapter.setMposition(position);
                mLycheeTypeAdapter.notifyDataSetChanged();
            }

        });
    }

    private void setImage2Sub(String url) {
        // Downloads the picture as a file rather than decoding it, since the subsampling view
        // loads from a file.
        Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                mResource = resource;
                ImageUtil.initSubsamplingScaleImageView(resource, subsamplingScaleImageView, LycheeDetailActivity.this);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the downloaded picture when the screen is destroyed, if it still exists.
        if (mResource != null && mResource.exists()) {
            mResource.delete();
        }
    }
}
