/*
 * Builds the home menu screen from three network requests started in onCreateView: banner images,
 * a notice ticker and the menu layout. The menu response is a JSON array of sections, each with a
 * "tid" and a "subdata" list. initMenu clears llMain and appends views in response order. tid "1"
 * goes to initMenuType, and every other tid goes to initTitle, which picks a MenuTypeHelper layout
 * and a height in dp by tid. Pull-to-refresh reruns only the menu request, and each of its
 * response paths calls finishRefresh so the spinner stops.
 */
package com.belderen.huigame.htgame.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.news.NewsListActivity;
import com.belderen.huigame.htgame.adview.SBannerView;
import com.belderen.huigame.htgame.adview.SViewPagerAdapter;
import com.belderen.huigame.htgame.helper.MenuTypeHelper;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BannerInfo;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.model.NewModel;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends BaseFragment {


    /**
     * Holds every menu section; it is emptied and rebuilt on each menu response.
     */
    LinearLayout llMain;
    SBannerView bannerView;
    SViewPagerAdapter mAdapter;
    TextBannerView tvBanner;
    RefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        llMain = view.findViewById(R.id.ll_main);
        bannerView = view.findViewById(R.id.game_banner_page);
        tvBanner = view.findViewById(R.id.tv_banner);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Every ticker item opens the news list; position is ignored.
        tvBanner.setItemOnClickListener((textBannerView, position) -> startActivity(NewsListActivity.class));
        // A refresh reloads only the menu sections; the banner and ticker keep their first data.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> initMenuData());
        //banner

        requestBanner();

        requestNews();


        initMenuData();
        return view;
    }

    private void requestBanner() {
        // On a parse failure the banner is still initialised, with an empty list, so it never
        // stays uninitialised.
        OnRequestListener<JSONArray> listener = jsonArray -> {
            try {
                List<BannerInfo> vpInfos = BannerInfo.createBannerListByJSON(jsonArray);
                initBanner(vpInfos);
            } catch (JSONException e) {
                e.printStackTrace();
                initBanner(new ArrayList<BannerInfo>());
            }
        };
        // A network error also falls back to an empty banner.
        HTJSONArrayListener arrayListener = new HTJSONArrayListener(listener) {
            @Override
            public void onErrorResponse(String msg) {
                super.onErrorResponse(msg);
                initBanner(new ArrayList<BannerInfo>());
            }
        };
        addHttpQueue(HTAppRequest.getBannerData(arrayListener));
    }

    private void requestNews() {
        // Only parse errors are handled here, and they leave the ticker as it was.
        OnRequestListener<JSONArray> listener = jsonArray -> {
            try {
                List<String> list = NewModel.getStringList(jsonArray);
                tvBanner.setDatas(list);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        };

        HTJSONArrayListener arrayListener = new HTJSONArrayListener(listener);
        addHttpQueue(HTAppRequest.getPublicNoticeList(1, arrayListener));
    }

    /**
     * A fresh adapter is built on every call and bound to the banner before the items are set.
     */
    private void initBanner(List<BannerInfo> vpInfos) {
        mAdapter = new SViewPagerAdapter(getActivity());
        bannerView.init(getActivity(), mAdapter);
        bannerView.setBannerInfos(vpInfos);
    }

    private void initMenuData() {
        // finishRefresh is called on the parse-error, status and error paths; on success, initMenu
        // calls it itself after building.
        HTJSONArrayListener listener = new HTJSONArrayListener() {
            @Override
            public void onDataResponse(JSONArray jsonArray) {
                try {
                    initMenu(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStatus(String status, String message, String data) {
                super.onStatus(status, message, data);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorResponse(String msg) {
                super.onErrorResponse(msg);
                refreshLayout.finishRefresh();
            }
        };

        addHttpQueue(HTAppRequest.getInterfaceSetInit(listener));
    }

    private void initMenu(JSONArray jsonArray) throws JSONException {
        // Clearing first makes a refresh replace the sections instead of appending duplicates.
        llMain.removeAllViews();
        int length = jsonArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getString throws when "tid" is missing. That aborts the build partway, keeping the
            // sections added so far, and the catch in onDataResponse ends the refresh.
            String tid = jsonObject.getString("tid");
            // The function area is followed by a 15dp gray gap.
            if ("1".equals(tid)) { //功能区
                initMenuType(jsonObject);
                LinearLayout line = createLineView();
                LinearLayout.LayoutParams params = createLineViewParam();
                llMain.addView(line, params);
            } else { //其他菜单
                initTitle(tid, jsonObject);
            }
        }

        refreshLayout.finishRefresh();
    }

    /**
     * Adds an optional title, then one section body whose layout and height depend on tid, then an
     * optional divider.
     */
    private void initTitle(String tid, JSONObject jsonObject) throws JSONException {
        String title = jsonObject.getString("title");
        boolean vaild = StringUtil.isVaild(title);
        boolean showDivider = true;

        // The title is skipped when it is invalid or when tid is 6, 10 or 11; the section body is
        // still built.
        if (vaild && !"6".equals(tid) && !"10".equals(tid) && !"11".equals(tid)) {
            TextView tvTitle = new TextView(getActivity());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ScreenUtil.dip2px(getActivity(), 15);
            params.topMargin = ScreenUtil.dip2px(getActivity(), 15);
            params.bottomMargin = ScreenUtil.dip2px(getActivity(), 8);
            llMain.addView(tvTitle, params);
        }

        JSONArray jsonArray = jsonObject.getJSONArray("subdata");
        List<MenuInfo> menuInfos = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject subData = jsonArray.getJSONObject(i);
            MenuInfo mi = new MenuInfo();
            mi.iconame = BaseModel.getValueByJSON("iconame", subData);
            mi.icoimg = BaseModel.getValueByJSON("icoimg", subData);
            mi.otherpars = BaseModel.getValueByJSON("otherpars", subData);
            mi.classname_android = BaseModel.getValueByJSON("classname_android", subData);
            // needTime is set only for the one named item in a tid "5" section.
            if ("5".equals(tid) && "金币宝箱".equals(mi.iconame)) {
                mi.needTime = true;
            }
            menuInfos.add(mi);
        }

        // Empty sections of tid 3, 4 or 6 add nothing, not even a divider. Other tids still build
        // an empty grid, e.g. the default branch calls initImageGridType(1, 0).
        if (menuInfos.isEmpty() && ("3".equals(tid) || "4".equals(tid) || "6".equals(tid))) {
            return;
        }

        MenuTypeHelper menuTypeHelper = initMenuHelper();
        int viewHeight;

        // viewHeight is in dp and is converted below. Tids 3, 4 and 6 use WRAP_CONTENT instead.
        if ("2".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 2);
            viewHeight = 100;
            menuTypeHelper.setSpacesDecoration(5);
        } else if ("3".equals(tid) || "4".equals(tid)) {
            // Only the first entry is shown; an empty subdata returns before this point.
            menuTypeHelper.initImageType(menuInfos.get(0));
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if ("5".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 2);
            viewHeight = 120;
        } else if ("6".equals(tid)) {
            menuTypeHelper.initImageType(menuInfos.get(0));
            viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if ("7".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 3);
            viewHeight = 170;
            menuTypeHelper.setSpacesDecoration(5);
        } else if ("8".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 1);
            viewHeight = 120;
        } else if ("9".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 2);
            showDivider = false;
            viewHeight = 120;
            menuTypeHelper.setSpacesDecoration(6);
        } else if ("10".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 4);
            viewHeight = 100;
            menuTypeHelper.setSpacesDecoration(6);
            showDivider = false;
        } else if ("11".equals(tid)) {
            menuTypeHelper.initImageGridType(1, 1);
            viewHeight = 140;
        } else {
            // Unknown tids size the grid by item count, e.g. 4 items give initImageGridType(1, 4)
            // at 120dp.
            menuTypeHelper.initImageGridType(1, menuInfos.size());
            viewHeight = 120;
        }

        View root = menuTypeHelper.getmViewGroup();
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT is passed through unchanged. Any other value is a dp height, e.g. tid "7"
        // gives dip2px(170).
        if (viewHeight != LinearLayout.LayoutParams.WRAP_CONTENT) {
            rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getActivity(), viewHeight));
        }
        rootParams.leftMargin = ScreenUtil.dip2px(getActivity(), 15);
        rootParams.rightMargin = ScreenUtil.dip2px(getActivity(), 15);
        llMain.addView(root, rootParams);

        // Items are added and the indicator sized only when the helper has an adapter.
        if (menuTypeHelper.getMyAdapter() != null) {
            menuTypeHelper.getMyAdapter().addList(menuInfos);
            menuTypeHelper.getMyAdapter().notifyDataSetChanged();
            menuTypeHelper.setIndicatorSize(menuInfos.size());
        }

        // The divider is a white block followed by a gray block, both 15dp tall. Tids 9 and 10
        // turn it off.
        if (showDivider) {
            LinearLayout bankLine = createBankLineView();
            LinearLayout line = createLineView();
            LinearLayout.LayoutParams params = createLineViewParam();
            llMain.addView(bankLine, params);
            llMain.addView(line, params);
        }
    }

    /**
     * White spacer placed before the gray line in section dividers.
     */
    public LinearLayout createBankLineView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return linearLayout;
    }

    public LinearLayout createLineView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.line_gray));
        return linearLayout;
    }

    /**
     * Full width, 15dp tall; one instance is shared by both divider views of a section.
     */
    public LinearLayout.LayoutParams createLineViewParam() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getActivity(), 15));
        return params;
    }

    /**
     * The cast requires the host to be a BaseActivity. When the fragment is detached, the helper
     * is returned without a UI common.
     */
    private MenuTypeHelper initMenuHelper() {
        MenuTypeHelper menuTypeHelper = new MenuTypeHelper(getActivity());
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            menuTypeHelper.setUiCommon(baseActivity);
        }
        return menuTypeHelper;
    }

    private void initMenuType(JSONObject jsonObject) throws JSONException {
        MenuTypeHelper menuTypeHelper = initMenuHelper();
        // Fixed 180dp height, whatever the item count.
        menuTypeHelper.initImageTextGridType(2, 5);
        View root = menuTypeHelper.getmViewGroup();
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getActivity(), 180));
        llMain.addView(root, rootParams);

        // There is no empty check here, so an empty subdata still leaves the 180dp grid in place.
        JSONArray jsonArray = jsonObject.getJSONArray("subdata");
        List<MenuInfo> menuInfos = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject subData = jsonArray.getJSONObject(i);
            MenuInfo mi = new MenuInfo();
            mi.iconame = BaseModel.getValueByJSON("iconame", subData);
            mi.icoimg = BaseModel.getValueByJSON("icoimg", subData);
            mi.otherpars = BaseModel.getValueByJSON("otherpars", subData);
            mi.classname_android = BaseModel.getValueByJSON("classname_android", subData);
            menuInfos.add(mi);
        }

        // Unlike initTitle, there is no null check, so this relies on initImageTextGridType having
        // created the adapter.
        menuTypeHelper.getMyAdapter().addList(menuInfos);
        menuTypeHelper.getMyAdapter().notifyDataSetChanged();
        menuTypeHelper.setIndicatorSize(menuInfos.size());
    }
}
