/*
 * Shows a paged game list filtered by values from the launching intent and by a name typed into
 * the search box. onCreate fills mParamMap from the intent. initView then builds the adapter and a
 * RefreshControl whose getRequest reads that map for every page, and it fires the first request.
 * Each editor action rewrites the gamename entry and posts MSG_UPDATE to mHandler, which restarts
 * paging from the first page with the new filters.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GameInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.iv_search)
    ImageView ivSearch;
    RefreshBaseAdapter<GameInfo> mAdapter;
    RefreshControl mcontrol;
    /**
     * Filter parameters sent with every page request. The keys used here are tcode, tpid and
     * gamename, and a key is absent rather than empty when its filter is unset.
     */
    Map<String,String> mParamMap=new HashMap<>();

    public static final int MSG_UPDATE=0x24c4;
    /**
     * Bound to the thread that constructs the activity. The editor listener posts MSG_UPDATE here
     * instead of calling requestFirst directly.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(MSG_UPDATE==msg.what)
            {
                mcontrol.requestFirst();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("游戏列表");
        ViewUtils.setFocusView(ivSearch);
        Intent intent=getIntent();
        if(null!=intent)
        {
            // A common extra is a parameter string that StringUtil.getParamsMap splits into a map.
            // When it is valid, its tcode and tpid are used and the separate tcode and tpid extras
            // are ignored.
            String common=intent.getStringExtra("common");
            String cmmTitle=intent.getStringExtra("common_title");
            if(StringUtil.isVaild(common))
            {
                Map<String,String> getMap=StringUtil.getParamsMap(common);
                String tcode=getMap.containsKey("tcode") ? getMap.get("tcode"):"";
                String tpid=getMap.containsKey("tpid") ? getMap.get("tpid"):"";
                initSearchMap(tcode,tpid);
            }else{
                String tcode=intent.getStringExtra("tcode");
                String tpid=intent.getStringExtra("tpid");
                initSearchMap(tcode,tpid);
            }
            // When valid, the common_title extra replaces the default list title set above.
            if(StringUtil.isVaild(cmmTitle))
            {
                setSecondPagerStyle(cmmTitle);
            }
        }
        // Must run after initSearchMap, because initView ends by requesting the first page with
        // the current mParamMap.
        initView();

        EditText edText=(EditText) findViewById(R.id.et_game);
        edText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty search text drops the name filter, so the list goes back to the
                // intent-only filters. Any action id, plain Enter included, triggers a reload and
                // is consumed by returning true.
                String txt=v.getText().toString();
                if(StringUtil.isVaild(txt))
                {
                    mParamMap.put("gamename",txt);
                }else{
                    mParamMap.remove("gamename");
                }
                mHandler.sendEmptyMessage(MSG_UPDATE);
                return true;
            }
        });
    }

    /**
     * Copies only values that StringUtil.isVaild accepts, so an unset or empty tcode or tpid is
     * left out of the request instead of being sent blank.
     */
    private void initSearchMap(String tcode,String tpid)
    {
        if(StringUtil.isVaild(tcode))
        {
            mParamMap.put("tcode",tcode);
        }
        if(StringUtil.isVaild(tpid))
        {
            mParamMap.put("tpid",tpid);
        }
    }

    private void initView()
    {
        mAdapter=new RefreshBaseAdapter<GameInfo>(this,R.layout.item_list_game) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, GameInfo item, int position) {
                TextView tvName= (TextView) holder.findById(R.id.tv_name);
                tvName.setText(item.getTitle());
                TextView tvDescribed= (TextView) holder.findById(R.id.tv_described);
                tvDescribed.setText(item.getSubtitle());
                ImageView imageView= (ImageView) holder.findById(R.id.niv_game);
                GlideUtil.loadRound(SearchResultActivity.this,item.getPicpath(),imageView);
                View ishtgame=holder.findById(R.id.gif_hot);
                // Only the string 1 shows the hot badge. Any other value, null included, hides it,
                // which also resets rows that get reused.
                if("1".equals(item.getIshtgame()))
                {
                    ishtgame.setVisibility(View.VISIBLE);
                }else{
                    ishtgame.setVisibility(View.GONE);
                }
            }
        };
        // The clicked GameInfo is passed whole as the game_info extra to GameDetailActivity.
        mAdapter.setOnItemClickListener(recyclerView,(game,position)->{
            Intent intent=new Intent(SearchResultActivity.this, GameDetailActivity.class);
            intent.putExtra("game_info",game);
            startActivity(intent);
        });

        mcontrol=new RefreshControl<GameInfo,JSONObject>(recyclerView,refreshLayout,mAdapter,this) {
            @Override
            public List<GameInfo> getListByJSON(JSONObject response) {
                // Returns null instead of throwing when the response cannot be parsed into games.
                List<GameInfo> list = null;
                try {
                    list = GameInfo.createGameInfoListByJSON(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public Request getRequest(int page, OnRequestListener listener) {
                // encode a copy so that later pages don't encode the name again
                Map<String,String> params=new HashMap<>(mParamMap);
                if(params.containsKey("gamename"))
                {
                    try {
                        // URL-encodes the typed name as UTF-8; for example, a b becomes a+b. If
                        // encoding throws, the copy keeps the raw name.
                        params.put("gamename",URLEncoder.encode(params.get("gamename"),"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return HTAppRequest.searchGameListRequest(page, params,new HTJSONListener(listener));
            }
        };
        mcontrol.requestFirst();
    }
}
