/*
 * Shows one shop item, fetched by the id extra: its title, RMB and gold prices, a zoomable picture
 * and a single-page picture pager. onCreate sizes the pager, wires the buttons and sends the
 * detail request. The response fills mGoodsDetail and posts MSG_UPDATE to mHandler, whose update()
 * fills the views, downloads the picture file through Glide and sets the pager adapter. The three
 * tab labels post MSG_UPDATE_VIEWPAGE with a fixed offset, which scrolls the outer ScrollView. The
 * order button builds an order intent from the same mGoodsDetail, so it carries whatever fields
 * have been filled when it is tapped.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.fragment.ImageFragment;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoodsDetail;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_goods_title)
    TextView tvGoodsTitle;
    @ViewInject(R.id.tv_showpricermb)
    TextView tvRmb;
    @ViewInject(R.id.tv_buypricegold)
    TextView tvGold;

    @ViewInject(R.id.btn_get)
    Button btnOrder;

    @ViewInject(R.id.tv_goods_detail)
    TextView tvGoodsDetail;
    @ViewInject(R.id.tv_goods_instruction)
    TextView tvGoodsIns;
    @ViewInject(R.id.tv_goods_service)
    TextView tvGoodsService;

    @ViewInject(R.id.iv_goods)
    ImageView ivGoods;

    @ViewInject(R.id.vp_page)
    ViewPager vpPage;

    @ViewInject(R.id.sv_goods)
    ScrollView svGoods;

    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;

    /**
     * Starts empty and is filled field by field from the response; the order button reads it at
     * any time.
     */
    GoodsDetail mGoodsDetail=new GoodsDetail();

    /**
     * MSG_UPDATE redraws after the detail request returns; MSG_UPDATE_VIEWPAGE scrolls the page to
     * the tab's offset.
     */
    private static final int MSG_UPDATE=123;
    private static final int MSG_UPDATE_VIEWPAGE=124;
    /**
     * Built with no Looper argument, so it runs messages on the thread that constructs the
     * activity, and update() touches views there.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(MSG_UPDATE==msg.what){
                update();
            }else if(MSG_UPDATE_VIEWPAGE==msg.what){
                svGoods.scrollTo(0,msg.arg1);
            }
        }
    };
    /**
     * Local file Glide downloaded for the picture; it stays null until the download finishes.
     */
    File mResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        AnnotateUtil.injectViews(this);

        setSecondPagerStyle("礼品商城");

        // The pager is given one full screen height, taken from ScreenUtil, before any content
        // arrives.
        updateViewPageHeight();

        btnOrder.setOnClickListener((view)->{ startActivity(IntentCreator.createOrderIntentByGoodsDetail(mGoodsDetail,this)); });

        // Each tab posts its pixel offset as arg1, and handleMessage passes it to svGoods.scrollTo
        // as the y position: 100, 700 or 2100.
        tvGoodsDetail.setOnClickListener((view)->{sendViewPageChangeMsg(100);});
        tvGoodsIns.setOnClickListener((view)->{sendViewPageChangeMsg(700);});
        tvGoodsService.setOnClickListener((view)->{sendViewPageChangeMsg(2100);});

        // update() runs only after the response: a pager adapter set before it would get its
        // picture-less page back from the FragmentManager (same tag) and stay blank.
        if(getIntent()!=null){
            init(getIntent().getStringExtra("id"));
        }

    }

    /**
     * Every field is read with getString, so a missing key throws at that field. Fields set before
     * it stay filled, and MSG_UPDATE is never sent, so the views stay blank.
     */
    private void init(String wid){
        addHttpQueue(HTAppRequest.getShopWaresInfo(wid,createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    mGoodsDetail.wid = wid;
                    mGoodsDetail.title = response.getString("title");
                    mGoodsDetail.picPath = response.getString("picPath");
                    mGoodsDetail.showpricermb = response.getString("showPriceRmb");
                    mGoodsDetail.buypricegold = response.getString("buyPriceGold");
                    mGoodsDetail.freightrmb = response.getString("freightRmb");
                    mGoodsDetail.memo = response.getString("memo");
                    mHandler.sendEmptyMessage(MSG_UPDATE);
                } catch (JSONException e) { e.printStackTrace(); }
            }
        })));
    }

    /**
     * Goes through the handler rather than scrolling directly, so the scroll is queued behind any
     * pending MSG_UPDATE redraw.
     */
    private void sendViewPageChangeMsg(int index){
        Message msg=new Message();
        msg.what=MSG_UPDATE_VIEWPAGE;
        msg.arg1=index;
        mHandler.sendMessage(msg);
    }

    /**
     * The cast assumes the pager's parent is a LinearLayout; any other parent throws
     * ClassCastException here.
     */
    private void updateViewPageHeight(){
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)vpPage.getLayoutParams();
        params.height= ScreenUtil.getHeight(this);
        vpPage.setLayoutParams(params);
    }

    /**
     * Runs once per successful response. The image view gets the downloaded file asynchronously,
     * while the pager gets a new one-page adapter built from picPath at once.
     */
    private void update(){
        tvGoodsTitle.setText(mGoodsDetail.title);
        tvRmb.setText(mGoodsDetail.showpricermb);
        tvGold.setText(mGoodsDetail.buypricegold);

        Glide.with(this)
                .load(mGoodsDetail.picPath)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        mResource=resource;
                        ImageUtil.initSubsamplingScaleImageView(resource,subsamplingScaleImageView,GoodsDetailActivity.this);
                    }
                });
        //viewPage相关
        List<Fragment> mFragmentList=new ArrayList<>();
        mFragmentList.add(ImageFragment.getInstance(mGoodsDetail.picPath));
        MyPagerAdapter adapter=new MyPagerAdapter(getSupportFragmentManager(),mFragmentList);
        vpPage.setAdapter(adapter);
    }

    /**
     * Serves a fixed list of fragments. A null list gives a count of 0, and getItem then returns
     * null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragmentList;
        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            if(mFragmentList==null){
                return null;
            }
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() { if(mFragmentList!=null){return mFragmentList.size();}else{return 0;}}

    }

}
