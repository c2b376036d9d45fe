/*
 * Hosts the app's five-tab home screen: a pager that cannot be swiped holds the game menu, news,
 * shop, local and profile fragments, and a bottom bar of five layouts switches between them
 * through selectMenu, which also recolors each tab's icon and label by index. On creation it runs
 * check-in, a version check and an advert dialog, and intents delivered later can jump to a tab or
 * start a sign-in check. A treasure counter polls every half second to show or hide a floating
 * treasure box. The pager adapter reports how long a page stayed visible, so the two ad helpers
 * can be initialized on the news and shop tabs. Start and stop callbacks turn the counter and the
 * adapter's adverts on and off together.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.adview.SAdviewInstlHelper;
import com.belderen.huigame.htgame.control.CheckInCommon;
import com.belderen.huigame.htgame.control.CountdownControl;
import com.belderen.huigame.htgame.control.ImpFragment;
import com.belderen.huigame.htgame.fragment.BaseFragment;
import com.belderen.huigame.htgame.fragment.LocalFragment;
import com.belderen.huigame.htgame.fragment.MenuFragment;
import com.belderen.huigame.htgame.fragment.MyNewFragment;
import com.belderen.huigame.htgame.fragment.ShopFragment;
import com.belderen.huigame.htgame.fragment.YDNewsFragment;
import com.belderen.huigame.htgame.helper.CheckVersionHelper;
import com.belderen.huigame.htgame.helper.NewUserDialogHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.FloatLayout;
import com.belderen.huigame.htgame.view.adapter.HTFragmentPagerAdapter;
import com.belderen.huigame.htgame.view.scroll.HTViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, ImpFragment,HTFragmentPagerAdapter.OnPageTimeListner {

    HTViewPager mViewPager;


    /**
     * Tab icons and labels in tab order, filled in onCreate; index i in both arrays matches index
     * i in the icon arrays and in the fragment list, so selectMenu can color them in one pass.
     */
    private ImageView[] MENU_VIEWS;
    private TextView[] MENU_TEXT_VIEWS;




    //底部条目
    @ViewInject(R.id.ll_game)
    LinearLayout llGame;
    @ViewInject(R.id.ll_news)
    LinearLayout llNews;
    @ViewInject(R.id.ll_shop)
    LinearLayout llShop;
    @ViewInject(R.id.ll_local)
    LinearLayout llLocal;
    @ViewInject(R.id.ll_my)
    LinearLayout llMy;

    @ViewInject(R.id.tv_treasure)
    FloatLayout ftvTreasure;

    List<Fragment> mFragmentList;
    HTFragmentPagerAdapter mAdapter;
    /**
     * Icon for each tab when it is selected, indexed like MENU_VIEWS; MENU_ICONS_NONE holds the
     * unselected icons in the same order, so both arrays must keep five entries.
     */
    public static int[] MENU_ICONS_SELECTED = {R.mipmap.icon_main_selected,
            R.mipmap.icon_news_selected,
            R.mipmap.icon_shop_selected,
            R.mipmap.icon_local_selected,
            R.mipmap.icon_my_selected
    };

    public static int[] MENU_ICONS_NONE = {R.mipmap.icon_main_none,
            R.mipmap.icon_news_none,
            R.mipmap.icon_shop_none,
            R.mipmap.icon_local_none,
            R.mipmap.icon_my_none
    };

    CheckInCommon mCheckInCommon;
    CountdownControl mCountdownControl;
    TreasureCounter mTreasureCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields (the bottom layouts and the treasure view) from the layout
        // just set; it must come after setContentView and before initViewPage, which attaches
        // click listeners to those fields.
        AnnotateUtil.injectViews(this);

        ImageView ivGame = (ImageView) findViewById(R.id.iv_game);
        ImageView ivNews = (ImageView) findViewById(R.id.iv_news);
        ImageView ivShop = (ImageView) findViewById(R.id.iv_shop);
        ImageView ivLocal = (ImageView) findViewById(R.id.iv_local);
        ImageView ivMy = (ImageView) findViewById(R.id.iv_my);

        TextView tvGame = (TextView) findViewById(R.id.tv_game);
        TextView tvNews = (TextView) findViewById(R.id.tv_news);
        TextView tvShop = (TextView) findViewById(R.id.tv_shop);
        TextView tvLocal = (TextView) findViewById(R.id.tv_local);
        TextView tvMy = (TextView) findViewById(R.id.tv_my);
        MENU_VIEWS = new ImageView[]{ivGame,ivNews, ivShop, ivLocal, ivMy};
        MENU_TEXT_VIEWS = new TextView[]{tvGame,tvNews, tvShop, tvLocal, tvMy};

        initViewPage();
        mCheckInCommon = new CheckInCommon(this, this);
        mCheckInCommon.CheckIn();
        new CheckVersionHelper(this).checkVersion(false);
        mAdvertCommon.showDialog(this.getIntent());
        mCountdownControl = CountdownControl.getInstance();
        // The counter exists before onStart runs, and its timer only begins when onStart calls
        // start.
        mTreasureCounter = new TreasureCounter();
        // Tapping the box shows the countdown message while gold cannot be collected yet, and
        // otherwise opens the advert activity.
        ftvTreasure.setOnClickListener(view -> {
            if (!mCountdownControl.canGetGold())
                sendToastMsg(mCountdownControl.getMsg());
            else
                mAdvertCommon.startAdertActivity();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The "common" extra is a parameter string parsed into a map: a "position" key selects
            // that tab, and a "method" of "checkSign" runs the sign-in check, or opens login when
            // no user is logged in. For example, position=2 selects the shop tab, while a
            // non-numeric position makes Integer.valueOf throw NumberFormatException.
            String commond = intent.getStringExtra("common");
            if (StringUtil.isVaild(commond)) {
                Map<String, String> paramsMap = StringUtil.getParamsMap(commond);
                if (paramsMap.containsKey("position")) {
                    selectMenu(Integer.valueOf(paramsMap.get("position")));
                }
                if (paramsMap.containsKey("method")) {
                    if ("checkSign".equals(paramsMap.get("method"))) {
                        if (!checkLogin()) {
                            startActivity(LoginActivity.class);
                        } else {
                            checkSign(true);
                        }
                    }
                }
            }

            // A separate integer extra also selects a tab, and -1 (the default when the extra is
            // absent) leaves the tab unchanged. It is read after the "common" handling, so it wins
            // when both are given.
            int positon = intent.getIntExtra("select_position", -1);
            if (positon !=-1){
                selectMenu(positon);
            }

        }
    }

    private void initViewPage() {
        // The order of this list fixes the tab indices used by selectMenu, the icon arrays and
        // onPageTimeOut: 0 game menu, 1 news, 2 shop, 3 local, 4 profile. Only the menu and
        // profile fragments get this activity as their ImpFragment, which lets them call
        // selectPage and checkSign.
        mFragmentList = new ArrayList<Fragment>();
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setImpFragment(this);
        mFragmentList.add(menuFragment);
        YDNewsFragment newsFragment = new YDNewsFragment();
        ShopFragment shopFragment = new ShopFragment();
        LocalFragment localFragment = new LocalFragment();
        MyNewFragment myFragment = new MyNewFragment();
        myFragment.setImpFragment(this);

        mFragmentList.add(newsFragment);
        mFragmentList.add(shopFragment);
        mFragmentList.add(localFragment);
        mFragmentList.add(myFragment);

        mViewPager = (HTViewPager) findViewById(R.id.vp_page);
        // With swiping turned off, pages change only through selectMenu; setting the offscreen
        // limit to the fragment count keeps all five pages alive.
        mViewPager.setNoScroll(true);
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mAdapter = new HTFragmentPagerAdapter(getSupportFragmentManager(),mFragmentList);
        mAdapter.setOnPageTimeListner(this);
        mViewPager.setAdapter(mAdapter);
        llGame.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llLocal.setOnClickListener(this);
        llMy.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the visible page for the treasure counter, which shows the box only on
                // pages 0 and 4.
                mTreasureCounter.nowPosition  = position;
            }
        });
        initIntersAdv();
    }

    SAdviewInstlHelper mNewHelper;
    SAdviewInstlHelper mNoveldHelper;
    /**
     * Runs at creation and again on every restart, each time replacing both helpers with new
     * instances.
     */
    private void initIntersAdv() {
        mNewHelper = new SAdviewInstlHelper("5",this);
        mNoveldHelper = new SAdviewInstlHelper("6",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_game:
                selectMenu(0);
                break;
            case R.id.ll_news:
                selectMenu(1);
                break;
            case R.id.ll_shop:
                selectMenu(2);
                break;
            case R.id.ll_local:
                selectMenu(3);
                break;
            case R.id.ll_my:
                selectMenu(4);
                break;
        }
    }

    /**
     * Time of the last first back press; it starts at zero, so the first press always shows the
     * prompt.
     */
    long exitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                boolean isBackEvent = true;
                // The current fragment gets the back key first, and if its onKeyDown returns true
                // the exit logic is skipped; any page that is not a BaseFragment always goes to
                // exit.
                if (mAdapter.getCurrentFragment() instanceof BaseFragment) {
                    isBackEvent = !((BaseFragment) mAdapter.getCurrentFragment()).onKeyDown(keyCode, event);
                }
                if (isBackEvent) exit();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
    }
    public void exit(){
        // Two back presses within 2000 ms close the app. The first press shows the prompt and
        // stores its time; a second press 1200 ms later finishes the activity and ends the
        // process, while one 2500 ms later only shows the prompt again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }
    /**
     * Moves the pager and redraws the whole bar. With position 2, index 2 gets the purple color
     * and selected icon and the other four get grey and the unselected icon; a position outside
     * 0..4 leaves every tab unselected.
     */
    private void selectMenu(int postion){
        mViewPager.setCurrentItem(postion);
        for (int i = 0; i < MENU_VIEWS.length; i++) {
            ImageView imageView = MENU_VIEWS[i];
            TextView textView = MENU_TEXT_VIEWS[i];
            if (i==postion) {
                textView.setTextColor(Color.parseColor("#8D72FA"));
                imageView.setImageResource(MENU_ICONS_SELECTED[i]);
            } else {
                textView.setTextColor(Color.parseColor("#76777C"));
                imageView.setImageResource(MENU_ICONS_NONE[i]);
            }
        }
    }

    @Override
    protected void onStart() {
        // Each start resets the adapter's page timing and restarts treasure polling, and onStop
        // undoes both, so nothing ticks while the screen is hidden.
        super.onStart();
        mAdapter.initTimeRecord();
        mTreasureCounter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume for as long as no user is logged in.
        if (!checkLogin()){
            NewUserDialogHelper.show(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.stopAllAdv();
        mTreasureCounter.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On a logged-in return from another screen, the user info is requested again and stored
        // only when the response arrives. The fragment refresh, advert restart, helper rebuild and
        // treasure update below run without waiting for that response.
        if (checkLogin()) {
            addHttpQueue(HTAppRequest.getUserInfo(getUserInfo().getUid(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    updateUserInfo(UserInfo.createUserInfoByJSON(response));
                }
            })));
        }
        updateFragments();
        mAdapter.restartAdv();
        initIntersAdv();
        mCountdownControl.updateTreasure();
    }

    @Override
    public void selectPage(int postion) {
        selectMenu(postion);
    }

    private void updateFragments() {
        // Only pages that extend BaseFragment are refreshed.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).updateFragment();
            }
        }
    }

    @Override
    public void checkSign(boolean isShowAdv) {
        mCheckInCommon.CheckIn(isShowAdv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCheckInCommon.onAdertActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageTimeOut(int page, int expectedPage) {
        // Acts only when the timed-out page is still the expected page and that page is news (1)
        // or shop (2); the matching helper is then initialized on the UI thread.
        if(page == expectedPage && (expectedPage == 1 || expectedPage == 2)){
            runOnUiThread(() -> {
                if(expectedPage == 1){
                    mNewHelper.init(MainActivity.this);
                }else{
                    mNoveldHelper.init(MainActivity.this);
                }
            });

        }
    }


    /**
     * Stops the adapter's timing and returns its recorded page times.
     */
    public int[] getFragmentTime() {
        return mAdapter.stopTimeRecord();
    }

    class TreasureCounter {
        Timer mtimer;
        private int nowPosition;


        /**
         * Pages on which the box may appear: the game menu (0) and the profile page (4).
         */
        private int[] vispositions = new int[]{0,4};


        void start() {
            // Cancelling any earlier timer first means that a repeated start never leaves two
            // timers running; polling begins after 500 ms and repeats every 500 ms.
            stop();
            mtimer = new Timer();
            mtimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> updateUI());
                }
            }, 500, 500);
        }


        void stop() {
            if (mtimer != null) {
                mtimer.cancel();
                mtimer = null;
            }
        }

        /**
         * The box shows only when a user is logged in, the current page is in vispositions and
         * there is gold. It then uses the open image if the gold can be collected now and the
         * closed image otherwise, with the countdown title as its text; if any check fails, the
         * box is hidden.
         */
        void updateUI() {
            if (!checkLogin()) {
                ftvTreasure.setVisibility(View.GONE);
                return;
            }
            boolean visGone =false;
            for (int i = 0; i < vispositions.length; i++) {
                if (nowPosition == vispositions[i]){
                    visGone = true;
                }
            }
            if (!visGone){
                ftvTreasure.setVisibility(View.GONE);
                return;
            }
            if (mCountdownControl.hasGold()) {
                ftvTreasure.setVisibility(View.VISIBLE);
                if (mCountdownControl.canGetGold()) {
                    ftvTreasure.setGifImage(R.mipmap.ic_treasure_box_open);
                } else {
                    ftvTreasure.setGifImage(R.mipmap.ic_treasure_box_close);
                }
                ftvTreasure.setText(mCountdownControl.getTitle());
            } else {
                ftvTreasure.setVisibility(View.GONE);
            }
        }

    }
}
