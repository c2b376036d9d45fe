/*
 * Shows the shop's items as a paged, pull-to-refresh list, with one type filter and three sort
 * headers: sales, price and gold. RefreshControl drives paging and asks getRequest for each page.
 * getRequest reads the active sort from OnSearchClickListener and the type from mSelectType. Sort
 * header taps change the sort state and reload the first page after a 500 ms quiet period. The
 * type header opens a popup that exists only after the type list has loaded. Picking a type sets
 * mSelectType, renames the header and reloads the first page.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.TypeSelectPopupWindow;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoodsInfo;
import com.belderen.huigame.htgame.model.GoodsSearchInfo;
import com.belderen.huigame.htgame.model.GoodsType;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.OrderLayout;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodsListActivity extends BaseActivity {

    @ViewInject(R.id.ol_type)
    OrderLayout olType;
    @ViewInject(R.id.ol_nums)
    OrderLayout olNums;
    @ViewInject(R.id.ol_price)
    OrderLayout olPrice;
    @ViewInject(R.id.ol_golds)
    OrderLayout olGolds;

    @ViewInject(R.id.rl_order)
    LinearLayout llSearch;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Adapter and paging controller share the GoodsInfo rows; mcontrol is the only caller that
     * reloads the list.
     */
    RefreshBaseAdapter<GoodsInfo> mRefreshAdapter;
    RefreshControl<GoodsInfo,JSONArray> mcontrol;
    OnSearchClickListener mOnSearchClickListener;
    /**
     * Type list for the popup. It stays empty when the type request returns nothing, and then no
     * popup is ever created.
     */
    List<GoodsType> mGoodsTypes=new ArrayList<>();

    TypeSelectPopupWindow mTypeSelectPopupWindow;
    // 当前选中的商品类型，为null时不按类型筛选
    GoodsType mSelectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        AnnotateUtil.injectViews(this);

        setSecondPagerStyle("商城");

        tvRight.setText("订单");
        tvRight.setVisibility(View.VISIBLE);

        requestGoosType();
        initButton();
        initRresh();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRresh(){
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(mRefreshAdapter);

        // Binds one row: title, gold price, RMB price, and the picture loaded by Glide into the
        // row's image.
        mRefreshAdapter=new RefreshBaseAdapter<GoodsInfo>(this,R.layout.item_shop) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, GoodsInfo info, int pos) {

                TextView tvName=(TextView)holder.findById(R.id.tv_name);
                TextView tvGold=(TextView)holder.findById(R.id.tv_gold);
                TextView tvRmb=(TextView)holder.findById(R.id.tv_rmb);
                ImageView ivShop=(ImageView)holder.findById(R.id.iv_shop);

                tvName.setText(info.getTitle());
                tvGold.setText(info.getBuypricegold());
                tvRmb.setText(info.getShowpricermb());

                Glide.with(GoodsListActivity.this).load(info.getPicpath()).into(ivShop);

            }
        };
        // Tapping a row opens the detail page with the item's id, which GoodsDetailActivity reads
        // as its id extra.
        mRefreshAdapter.setOnItemClickListener(recyclerView, (info, pos) -> startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("id", info.getId())));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mcontrol=new RefreshControl<GoodsInfo,JSONArray>(recyclerView,refreshLayout,mRefreshAdapter,this){
            @Override
            public List<GoodsInfo> getListByJSON(JSONArray ja) {
                List<GoodsInfo> rslist=new ArrayList<>();
                if(ja.length()==0){return rslist;}
                try {
                    for(int i=0;i<ja.length();i++){
                        rslist.add(GoodsInfo.createGameInfoByJSON(ja.getJSONObject(i)));
                    }
                } catch (JSONException e) { e.printStackTrace();
                }
                return rslist;
            }

            @Override
            public Request getRequest(int pg, OnRequestListener<JSONArray> listener) {
                GoodsSearchInfo gsi=mOnSearchClickListener.getGoodsSearchInfo();
                // A chosen type overwrites the tpid in the fresh search info; with no type chosen,
                // tpid is whatever GoodsSearchInfo starts with.
                if(mSelectType!=null){
                    gsi.setTpid(mSelectType.getId());
                }
                return HTAppRequest.getShopWaresInfoBy(pg,gsi.getTpid(),gsi.getOrderbykey(),gsi.getOrderbyval(),new HTJSONArrayListener(listener));
            }
        };
        // Loads the first page as soon as the screen is built, with no sort and no type filter.
        mcontrol.requestFirst();

    }

    private void initButton(){
        // Keys line up with the headers by index: type has an empty key, then sale, price and
        // gold. Index 0 is never used as a sort key.
        mOnSearchClickListener=new OnSearchClickListener(new OrderLayout[]{olType,olNums,olPrice,olGolds},new String[]{"","sale","price","gold"});
        tvRight.setOnClickListener((view)->{startActivity(OrderListActivity.class);});

        olType.setOnClickListener(mOnSearchClickListener);
        olNums.setOnClickListener(mOnSearchClickListener);
        olPrice.setOnClickListener(mOnSearchClickListener);
        olGolds.setOnClickListener(mOnSearchClickListener);
    }

    /**
     * Reuses the type already chosen in the popup, or no type when the popup was never built, so a
     * sort change keeps the current filter.
     */
    private void request(){
        if(mTypeSelectPopupWindow!=null){
            request(mTypeSelectPopupWindow.getSelecttGoodsType());
        }else{
            request(null);
        }
    }

    /**
     * Records the filter that getRequest will apply and resets paging through requestFirst; null
     * means all types.
     */
    private void request(GoodsType goodsType){
        mSelectType=goodsType;
        if(goodsType!=null){
            olType.setTitle(goodsType.getTitle());
        }else{
            olType.setTitle("全部类型");
        }
        mcontrol.requestFirst();
    }

    private void requestGoosType(){
        addHttpQueue(HTAppRequest.getShopWaresType(new HTJSONArrayListener((JSONArray response) ->{
            // An empty or null response leaves the type header inert, because onClick only shows a
            // popup that exists.
            if(response==null||response.length()==0){
                mGoodsTypes=new ArrayList<>();
                return;
            }
            try {
                mGoodsTypes= GoodsType.createGoodsTypeListByJA(response);
                initTypeSelect();
            } catch (JSONException e) { e.printStackTrace(); }
        })));
    }

    /**
     * Built once per successful type response; each selection reloads the list through
     * request(GoodsType).
     */
    private void initTypeSelect(){
        mTypeSelectPopupWindow=new TypeSelectPopupWindow(mGoodsTypes,this);
        mTypeSelectPopupWindow.setOnSelectTypeListener((goodsType)->{request(goodsType);});
    }

    /**
     * Holds one sort state per header and turns header taps into a single active sort. Only one of
     * headers 1 to 3 is non-zero at a time, because a tap clears all the others.
     */
    public class OnSearchClickListener implements  View.OnClickListener{

        private OrderLayout[] views;
        private String[] keys;

        /*/
        stats为状态，0，初始不选择状态；
         */
        private int[] rids;
        /**
         * Each state cycles 0, 1, 2, 0 on repeated taps of the same header; index 0 (type) is
         * never changed.
         */
        private int[] stats;
        /**
         * Running click count, used to cancel stale delayed reloads.
         */
        private int counter=0;

        public OnSearchClickListener(OrderLayout[] views,String[] keys){
            this.views=views;
            this.keys=keys;
            rids=new int[views.length];
            stats=new int[views.length];

            for(int i=0;i<views.length;i++){
                rids[i]=views[i].getId();
                stats[i]=0;
            }
        }

        /*/
        获得商品搜索数据，默认第0位为排序类型（type）
         */
        public GoodsSearchInfo getGoodsSearchInfo(){
            // Uses the first header from index 1 with a non-zero state; with none set it returns a
            // default search info. For example, price tapped twice gives stats {0,0,2,0}, so the
            // key is price and the value is olPrice's order type name.
            boolean flag=true;
            int index=0;
            for(int i=1;i<stats.length;i++){
                if(stats[i]!=0){
                    index=i;
                    flag=false;
                    break;
                }
            }
            if(flag){return new GoodsSearchInfo();}

            GoodsSearchInfo gsi=new GoodsSearchInfo();
            gsi.setOrderbykey(keys[index]);
            gsi.setOrderbyval(views[index].getOrderTypeName());
            return gsi;
        }

        @Override
        public void onClick(View v) {
            // The counter rises on every tap, including taps on the type header, so a type tap
            // also cancels a pending sort reload.
            counter++;
            int id=v.getId();
            if(id==R.id.ol_type){
                if(mTypeSelectPopupWindow!=null){
                    mTypeSelectPopupWindow.show(llSearch);
                }
                return;
            }
            // The tapped header advances one step and every other sort header returns to 0.
            for(int i=1;i<rids.length;i++){
                if(rids[i]==id){
                    if(stats[i]!=2){
                        stats[i]=stats[i]+1;
                    }else{
                        stats[i]=0;
                    }

                }else{stats[i]=0;}
            }
            // The arrows update at once, but the reload waits 500 ms and only runs if no tap came
            // in between. For example, taps at 0 ms and 300 ms schedule runs tagged 1 and 2; at
            // 500 ms the counter is 2, so only the run at 800 ms reloads.
            update();
            getHandler().postDelayed(new IndexRunnable(counter){
                @Override
                public void run() {
                    if(counter==getIndex()){
                        request();
                    }
                }
            }, 500);

        }

        /**
         * State 1 is shown as order type 2 and state 2 as order type 1; state 0 resets the header
         * to 0.
         */
        private void update(){
            for(int i=1;i<views.length;i++){
                OrderLayout ol=views[i];
                if(stats[i]==1){
                    ol.setOrderType(2);
                }else if(stats[i]==2){
                    ol.setOrderType(1);
                }else{
                    ol.setOrderType(0);
                }
            }
        }

    }

    /**
     * A Runnable tagged with the click count at the moment it was scheduled, so run() can tell
     * whether a newer click has come since.
     */
    abstract class IndexRunnable implements Runnable{
        int index;
        public IndexRunnable(int index){
            this.index=index;
        }

        public int getIndex(){return index;}
    }

}
