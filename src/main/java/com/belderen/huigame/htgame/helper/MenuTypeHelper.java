/*
 * Builds one home-screen menu block as a view in one of three forms: a paged grid of
 * icon-and-label items, a paged grid of images, or a single image. The grid forms put a
 * RecyclerView filling a RelativeLayout with a BannerIndicator over its bottom centre, page it
 * through PagingScrollHelper and HorizontalPageLayoutManager, and move the indicator on each page
 * change. Clicks from every form go to handleClick, which either starts an advert activity for
 * needTime items after login and gold checks, or opens the activity named by the item's
 * classname_android. One init method must run before getmViewGroup, setIndicatorSize or
 * setSpacesDecoration are used.
 */
package com.belderen.huigame.htgame.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.AdvertCommon;
import com.belderen.huigame.htgame.control.CountdownControl;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.BannerIndicator;
import com.belderen.huigame.htgame.view.page.HorizontalPageLayoutManager;
import com.belderen.huigame.htgame.view.page.PagingScrollHelper;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页中一个大菜单的转换器
 */

public class MenuTypeHelper implements PagingScrollHelper.onPageChangeListener {


    /**
     * Snaps the grid to whole pages and reports each new page index back to onPageChange, since
     * this helper registers itself as the listener.
     */
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();

    private Context mContext;
    /**
     * Root view handed out by getmViewGroup; whichever init method ran last decides whether it is
     * the grid container or a lone ImageView.
     */
    private View mViewGroup;
    /**
     * Tracks the countdown TextViews of needTime image items so each keeps refreshing once a
     * second.
     */
    private PostDelayHelper mPostDelayHelper = new PostDelayHelper();
    private BannerIndicator indicator;
    private RecyclerView recyclerView;
    private RefreshBaseAdapter myAdapter;
    /**
     * Used for toasts, the MethodActivity special case and starting the advert activity; the
     * needTime click path calls it without a null check, so setUiCommon must come before such a
     * click.
     */
    private BaseActivity uiCommon;
    /**
     * This is assigned when an image-grid item with needTime is bound or a needTime item is
     * clicked. handleClick reads it for needTime items.
     */
    private CountdownControl mCountdownControl;

    public MenuTypeHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void setUiCommon(BaseActivity uiCommon) {
        this.uiCommon = uiCommon;
    }

    // 实例化一个图标加字体的样式
    public void initImageTextGridType(int spanRow, int spanColumn) {
        RelativeLayout viewGroup = new RelativeLayout(mContext);
        mViewGroup = viewGroup;
        recyclerView = new RecyclerView(mContext);
        indicator = new BannerIndicator(mContext);


        // -1 is MATCH_PARENT for both sides, so the grid fills the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        viewGroup.addView(recyclerView, layoutParams);

        // -2 is WRAP_CONTENT; the indicator is 40dp tall and is added after the grid, so it draws
        // on top of the grid's bottom edge.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, ScreenUtil.dip2px(mContext, 40));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        viewGroup.addView(indicator, layoutParams2);
        myAdapter = new RefreshBaseAdapter<MenuInfo>(mContext, R.layout.item_grid_maintype) {

            @Override
            public void setViewByInfo(RefreshViewHolder holder, MenuInfo info, int position) {
                TextView tv_name = (TextView) holder.findById(R.id.tv_name);
                ImageView iv_icon = (ImageView) holder.findById(R.id.iv_icon);
                tv_name.setText(info.iconame);
                Glide.with(mContext).load(info.icoimg).into(iv_icon);
            }
        };
        recyclerView.setAdapter(myAdapter);
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.setOnPageChangeListener(this);

        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(spanRow, spanColumn);
        recyclerView.setLayoutManager(manager);
        // Runs last because the click listener is attached through myAdapter and recyclerView,
        // which are only set above.
        initClick();
    }

    // 实例化一个图片网格样式
    public void initImageGridType(int spanRow, int spanColumn) {
        RelativeLayout viewGroup = new RelativeLayout(mContext);
        mViewGroup = viewGroup;
        recyclerView = new RecyclerView(mContext);
        indicator = new BannerIndicator(mContext);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        viewGroup.addView(recyclerView, layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, ScreenUtil.dip2px(mContext, 40));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        viewGroup.addView(indicator, layoutParams2);
        myAdapter = new RefreshBaseAdapter<MenuInfo>(mContext, R.layout.item_grid_maintype_img) {

            @Override
            public void setViewByInfo(RefreshViewHolder holder, MenuInfo info, int position) {
                ImageView iv_img = (ImageView) holder.findById(R.id.iv_img);
                TextView tv_time = (TextView) holder.findById(R.id.tv_time);
                // The check is case-sensitive, so a URL ending in ".GIF" goes through the plain
                // Glide path.
                if (info.icoimg.endsWith(".gif")) {
                    GlideUtil.loadGif(mContext, info.icoimg, iv_img);
                } else {
                    Glide.with(mContext).load(info.icoimg).into(iv_img);
                }
                // The countdown control is fetched before addView because the posted refresh reads
                // mCountdownControl. When a recycled holder is rebound to an item without
                // needTime, its TextView leaves the map so the refresh chain stops re-posting.
                if (info.needTime) {
                    initCountdown();
                    mPostDelayHelper.addView(tv_time);
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    mPostDelayHelper.removeView(tv_time);
                    tv_time.setVisibility(View.GONE);
                }

            }
        };
        recyclerView.setAdapter(myAdapter);
        scrollHelper.setUpRecycleView(recyclerView);
        scrollHelper.setOnPageChangeListener(this);

        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(spanRow, spanColumn);
        recyclerView.setLayoutManager(manager);
        initClick();
    }


    /**
     * Makes a single ImageView the root view; no recyclerView, indicator or adapter is created
     * here, so the indicator and decoration methods still depend on a grid init method having run.
     */
    public void initImageType(MenuInfo info) {
        final String icoimg = info.icoimg;
        ImageView iv_img = new ImageView(mContext);
        mViewGroup = iv_img;

        if (icoimg.endsWith(".gif")) {
            GlideUtil.loadGif(mContext, icoimg, iv_img);
        } else {
            Glide.with(mContext).load(icoimg).into(iv_img);
        }

        iv_img.setOnClickListener(view -> handleClick(info));
    }

    /**
     * Repeated calls just reassign the field from getInstance.
     */
    private void initCountdown() {
        mCountdownControl = CountdownControl.getInstance();
    }


    private void initClick() {
        myAdapter.setOnItemClickListener(recyclerView,
                (RefreshBaseAdapter.OnItemClickListener<MenuInfo>) (info, position) -> handleClick(info));
    }

    /**
     * needTime items check login first, sending a logged-out user to LoginActivity, then show the
     * control's message when no gold is available, and only then start the advert activity. Other
     * items show "暂未开通" for an invalid class name, use the group intent for
     * ".method.MethodActivity" when uiCommon is set (otherwise falling through), and start nothing
     * if createCommomIntent returns null.
     */
    private void handleClick(MenuInfo info) {
        if (info.needTime) {
            initCountdown();
            if (!UserInfoUtil.checkLogin(HTApplicationLike.getInstance().getUserInfo())) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                return;
            }
            if (!mCountdownControl.canGetGold()) {
                sendToast(mCountdownControl.getMsg());
                return;
            }

            // At this point canGetGold has just returned true.
            Intent intent = IntentCreator.createAdertIntent(mCountdownControl.canGetGold(), mCountdownControl.getMsg(), uiCommon);
            // ADVER_ACT_CODE comes back as the request code in uiCommon's onActivityResult.
            uiCommon.startActivityForResult(intent, AdvertCommon.ADVER_ACT_CODE);

        } else {
            String classname_android = info.classname_android;
            if (!StringUtil.isVaild(classname_android)) {
                sendToast("暂未开通");
                return;
            }
            if (".method.MethodActivity".equals(classname_android) && uiCommon != null) {
                mContext.startActivity(IntentCreator.createGroupBGTIntent(uiCommon.getUserInfo(), mContext));
                return;
            }
            Intent intent = IntentCreator.createCommomIntent(classname_android, info.iconame, info.otherpars, mContext);
            if (intent != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Messages are silently dropped when no uiCommon was set.
     */
    private void sendToast(String msg) {
        if (uiCommon != null) {
            uiCommon.sendToastMsg(msg);
        }
    }


    public RefreshBaseAdapter getMyAdapter() {
        return myAdapter;
    }

    public View getmViewGroup() {
        return mViewGroup;
    }

    /**
     * Needs a grid init method first, since only those create the indicator.
     */
    public void setIndicatorSize(int totalPage) {
        indicator.setCellCount(totalPage);
    }

    @Override
    public void onPageChange(int index) {
        indicator.setCurrentPosition(index);
    }


    public void setSpacesDecoration(int space) {
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
    }

    /**
     * Every item gets space on its left, right and bottom, and only position 0 also gets it on
     * top; with space 10 the first item is inset 10 on all four sides and the others have 0 on
     * top.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * Map keys are the TextViews being refreshed; a present key always maps to true.
     */
    class PostDelayHelper {
        Map<TextView, Boolean> pstvMap = new HashMap<>();

        private void addView(TextView textView) {
            pstvMap.put(textView, true);
            postTextView(textView);
        }

        private void removeView(TextView tv_time) {
            pstvMap.remove(tv_time);
        }

        /**
         * Each callback runs 1 s after posting, writes the current countdown title, and re-posts
         * only while the view is still in the map. A callback already posted when removeView runs
         * still writes once, then stops.
         */
        private void postTextView(TextView tv) {
            tv.postDelayed(() -> {
                String title = mCountdownControl.getTitle();
                tv.setText(title);
                if (pstvMap.containsKey(tv) && pstvMap.get(tv)) {
                    postTextView(tv);
                }
            }, 1000);
        }

    }

}
