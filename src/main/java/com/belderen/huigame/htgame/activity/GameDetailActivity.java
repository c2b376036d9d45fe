/*
 * Shows the details of one game and lets a logged-in user start it or share it. The game comes
 * either from a VIEW intent whose URI carries a "mid" query parameter, which is fetched from the
 * server, or from a serialized GameInfo extra, which is shown at once and then refreshed from the
 * server by its mid. updateGameUI is the single place that stores mGameInfo. The action button and
 * the share icon both read mGameInfo and do nothing while it is still null. The action button
 * opens a system web intent when the game's tcode is "00001", and otherwise opens
 * GameAdvertActivity with the link.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GameBannerInfo;
import com.belderen.huigame.htgame.model.GameInfo;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.GameInfoLayout;
import com.belderen.huigame.htgame.view.SpaceItemDecoration;
import com.belderen.huigame.htgame.view.XCFlowLayout;
import com.belderen.huigame.htgame.view.adapter.GameBannerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailActivity extends BaseActivity {
	ImageView nivIcon;
	TextView tvName;
	TextView tvDescribed;
	TextView tvAction;
	@ViewInject(R.id.xfl_tag)
	XCFlowLayout xflTag;

	TextView tvRemark;

	GameInfoLayout glDevelopers;
	GameInfoLayout glSize;
	GameInfoLayout glType;
	GameInfoLayout glLangue;
	GameInfoLayout glVersion;
	GameInfoLayout glUpdateDate;

	@ViewInject(R.id.rv_list)
	RecyclerView mRecyclerview;

	ImageView ivShare;

	GameBannerAdapter mAdapter;

	GameInfo mGameInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		AnnotateUtil.injectViews(this);
		setSecondPagerStyle("游戏详情");

		nivIcon = (ImageView) findViewById(R.id.iv_img);
		nivIcon.setImageResource(R.mipmap.img_default);

		tvName = (TextView) findViewById(R.id.tv_name);
		tvDescribed = (TextView) findViewById(R.id.tv_described);
		tvAction = (TextView) findViewById(R.id.tv_action);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		ivShare = (ImageView) findViewById(R.id.iv_share);

		glDevelopers = (GameInfoLayout) findViewById(R.id.gl_developers);
		glSize = (GameInfoLayout) findViewById(R.id.gl_size);
		glType = (GameInfoLayout) findViewById(R.id.gl_type);
		glLangue = (GameInfoLayout) findViewById(R.id.gl_langue);
		glVersion = (GameInfoLayout) findViewById(R.id.gl_version);
		glUpdateDate = (GameInfoLayout) findViewById(R.id.gl_updatedate);

		// The share click only acts once mGameInfo has been set by updateGameUI.
		ivShare.setOnClickListener((view) -> shareWX());

		Intent intent = getIntent();
		if (intent != null) {
			if (Intent.ACTION_VIEW.equals(intent.getAction())) {
				Uri uri = intent.getData();
				// A VIEW intent without data never calls init, so the screen keeps its placeholder
				// views and mGameInfo stays null.
				if (uri != null) {
					String mid = uri.getQueryParameter("mid");
					init(getUserInfo().getUid(), mid);
				}
			} else {
				init((GameInfo) getIntent().getSerializableExtra("game_info"));
			}
		}

		tvAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					startActivity(LoginActivity.class);
					return;
				}

				if (mGameInfo == null) {
					return;
				}
				final String linkurl = mGameInfo.getLinkurl();
				if ("00001".equals(mGameInfo.getTcode())) {
					startActivity(IntentCreator.createSysWebIntent(linkurl,
							GameDetailActivity.this));
				} else {
					Intent intent = new Intent(GameDetailActivity.this,
							GameAdvertActivity.class);
					// When the game's "ispostpars" value is "1", the signed user parameters are
					// appended to the link. Any other value passes the link through unchanged.
					intent.putExtra("game_web_path_param",
							"1".equals(mGameInfo
									.getValue("ispostpars")) ? linkurl
									+ getParams_2() : linkurl);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds the query string that carries the user's uid, nickname, sex, a timestamp and a
	 * signature, prefixed with "?". The signature is computed from the same timestamp that is sent
	 * as "time", so the two must come from this one call.
	 */
	private String getParams_2() {
		UserInfo ui = getUserInfo();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", ui.getUid());
		String userName = ui.getUname();
		try {
			userName = URLEncoder.encode(userName, "UTF-8");
			// URLEncoder uses form encoding, which turns spaces into "+". Replacing "+" with "%20"
			// turns "a b" into "a%20b" rather than "a+b". If encoding throws, the raw name is
			// sent.
			userName = userName.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("nickname", userName);
		params.put("sex", ui.getSex());
		String timestap = HTAppRequest.getTimeStamp();
		String sign = HTAppRequest.getMD5Game(ui, timestap);
		params.put("time", timestap);
		params.put("sign", sign);
		return "?" + StringUtil.getUrlParam(params);
	}

	/**
	 * Queues the game-info request behind a wait dialog. A JSONException while parsing the
	 * response is only printed, so the UI keeps whatever it showed before.
	 */
	void init(String uid, String mid) {
		addHttpQueueWithWaitDialog(HTAppRequest.getGameInfo(mid, uid,
				createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							GameInfo info = GameInfo
									.createGameInfoByJSON(response);
							updateGameUI(info);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})));
	}

	/**
	 * Renders the passed info immediately so the screen is not empty, then requests a fresh copy
	 * by mid that overwrites it.
	 */
	void init(GameInfo info) {
		updateGameUI(info);
		init(getUserInfo().getUid(), info.getMid());
	}

	/**
	 * Can run twice for one screen: once for the intent extra and once for the server reply. A
	 * null argument leaves the previous state untouched.
	 */
	void updateGameUI(GameInfo gameInfo) {
		if (gameInfo == null)
			return;
		mGameInfo = gameInfo;
		GlideUtil.loadRound(this, gameInfo.getPicpath(), nivIcon);
		tvName.setText(gameInfo.getTitle());
		tvDescribed.setText(gameInfo.getSubtitle());
		ViewUtils.setHtmlViewByNet(gameInfo.getRemark(), tvRemark);
		glDevelopers.setValue(gameInfo.getDevelopers());
		glSize.setValue(gameInfo.getCapacity());
		String type = gameInfo.getTcodename();
		// The type label joins the two names, so "A" and "B" become "A/B". When mtypename is not
		// valid, only tcodename is shown.
		if (StringUtil.isVaild(gameInfo.getMtypename())) {
			type += "/" + gameInfo.getMtypename();
		}
		glType.setValue(type);
		glLangue.setValue(gameInfo.getDevlanguage());
		glVersion.setValue(gameInfo.getGedition());
		glUpdateDate.setValue(gameInfo.getGupdatetime());

		// The tags are cleared first so that a second call does not duplicate them.
		xflTag.removeAllViews();
		if ("1".equals(gameInfo.getIshtgame())) {
			addTag2Flowlayout("自营游戏", R.style.textview_purple_round_border);
		}
		if ("1".equals(gameInfo.getIsonlineaward())) {
			addTag2Flowlayout("在线送金币", R.style.textview_gold_round);
		}
		if ("1".equals(gameInfo.getIsshareaward())) {
			addTag2Flowlayout("分享送金币", R.style.textview_gold_round);
		}
		if ("1".equals(gameInfo.getIsrechargeaward())) {
			addTag2Flowlayout("充值送金币", R.style.textview_gold_round);
		}

		if ("00001".equals(mGameInfo.getTcode())) {
			tvAction.setText("下载");
		} else {
			tvAction.setText("开始游戏");
		}
		// Each update with pictures builds a new adapter sized from the first picture's
		// picsizetype, and updateBanner then fills it.
		if (gameInfo.getGamePicList() != null
				&& gameInfo.getGamePicList().size() > 0) {
			initBannner(gameInfo.getGamePicList().get(0).getPicsizetype());
		}
		if (mAdapter != null)
			updateBanner();
	}

	/**
	 * The ContextThemeWrapper makes the new TextView pick up the given style. Each tag gets a 5dp
	 * top and right margin, converted to pixels.
	 */
	private void addTag2Flowlayout(String tv, int style) {
		ContextThemeWrapper wrap = new ContextThemeWrapper(this, style);
		TextView tv1 = new TextView(wrap);
		tv1.setText(tv);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ScreenUtil.dip2px(this, 5), ScreenUtil.dip2px(this, 5), 0);
		xflTag.addView(tv1, params);
	}

	private void updateBanner() {
		if (mGameInfo.getGamePicList() != null)
			mAdapter.updateList(mGameInfo.getGamePicList());
	}

	/**
	 * The item decoration is added only on the first call, while mAdapter is still null, so
	 * repeated calls do not stack spacing.
	 */
	void initBannner(String picsizetype) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerview.setLayoutManager(layoutManager);
		int width = ScreenUtil.getWidth(this);
		// The division happens before the multiplication, so a 1080-pixel width gives 1080/16 =
		// 67, and 67*9 = 603.
		int height = width / 16 * 9;
		if (mAdapter == null)
			mRecyclerview.addItemDecoration(new SpaceItemDecoration(20, 0));
		mAdapter = new GameBannerAdapter(this);
		// picsizetype "1" sizes items wide (width × height). Any other value swaps the two.
		if ("1".equals(picsizetype)) {
			mAdapter.setCirldViewMeasure(width, height);
		} else {
			mAdapter.setCirldViewMeasure(height, width);
		}
		mRecyclerview.setAdapter(mAdapter);
	}

	/**
	 * Requires login, shown with a toast otherwise. It then snapshots the game icon and hands it,
	 * with the title, subtitle and mid, to the share dialog.
	 */
	private void shareWX() {
		if (!checkLogin()) {
			sendToastMsg("请先登录");
			return;
		}
		if (mGameInfo == null) {
			return;
		}
		String mid = mGameInfo.getMid();
		nivIcon.setDrawingCacheEnabled(true);
		// 获得Bitmap对象
		Bitmap bitmap = Bitmap.createBitmap(nivIcon.getDrawingCache());
		nivIcon.setDrawingCacheEnabled(false);
		shareGameUrlDialogShow(mGameInfo.getTitle(), mGameInfo.getSubtitle(), mid, bitmap);
	}
}
