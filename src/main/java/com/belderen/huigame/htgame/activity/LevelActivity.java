/*
 * Shows the logged-in user's level page. The header is filled from the stored user info, and then
 * one user-center request returns a level table, per-type experience entries, current-experience
 * values and a rank. The level table sets the progress bar and the start, current and end level
 * labels. The experience entries fill the list and the "earned/total" progress text, and "chaoyue"
 * is shown as a percentage. If the user is not logged in, a toast is shown and no request is sent.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.ExpRecodActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.belderen.huigame.htgame.view.ProgressLineView;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;
import com.belderen.huigame.htgame.view.scroll.HTListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_head)
	ImageView ivHead;

	@ViewInject(R.id.tv_name)
	TextView tvName;

	@ViewInject(R.id.tv_rank)
	TextView tvRank;

	@ViewInject(R.id.tv_level_value)
	TextView tvLevelValue;

	@ViewInject(R.id.tv_progress)
	TextView tvProgress;

	@ViewInject(R.id.tv_detail)
	TextView tvDetail;

	@ViewInject(R.id.tv_now_level)
	TextView tvNowLevel;

	@ViewInject(R.id.tv_now_exp)
	TextView tvNowExp;

	@ViewInject(R.id.tv_start_level)
	TextView tvStartLevel;

	@ViewInject(R.id.tv_start_exp)
	TextView tvStartExp;

	@ViewInject(R.id.tv_start_gold)
	TextView tvStartGold;

	@ViewInject(R.id.plv_level)
	ProgressLineView plvLevel;

	@ViewInject(R.id.tv_end_level)
	TextView tvEndLevel;

	@ViewInject(R.id.tv_end_exp)
	TextView tvEndExp;

	@ViewInject(R.id.tv_end_gold)
	TextView tvEndGold;
	
	@ViewInject(R.id.iv_vip)
	ImageView ivVip;

	@ViewInject(R.id.lst_view)
	HTListView lstView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		AnnotateUtil.injectViews(this);
		setSecondPagerStyle("我的等级");
		if (!checkLogin()) {
			sendToastMsg("请先登录");
			return;
		}
		UserInfo uf = getUserInfo();
		tvName.setText(uf.getUname());
		if (uf.isVip())
			ivVip.setVisibility(View.VISIBLE);
		else
			ivVip.setVisibility(View.GONE);
		String headurl = UserInfoUtil.getHeadImgUrl(uf);
		if (StringUtil.isVaild(headurl)) {
			Glide.with(this).load(headurl)
					.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
		}

		tvLevelValue.setText(uf.getExp());

		tvDetail.setOnClickListener(this);
		findViewById(R.id.tv_level_tip).setOnClickListener(this);

		requestData();
	}

	/**
	 * Finds the user's level in the table. Because the loop does not break, the last matching
	 * entry wins, and no match leaves position at 0. It then picks a three-level window: front,
	 * current and next. The window reads three entries, so the list must hold at least three
	 * levels.
	 */
	private void initBarChartData(List<ExpLevenInfo> list, NowUserExp nue) {
		int position = 0;
		ExpLevenInfo currInfo;// 当前等级
		ExpLevenInfo nextInfo;// 下一等级
		ExpLevenInfo frontInfo;// 前一等级
		String currentLeven = getUserInfo().getLeven();
		double exp = StringUtil
				.getDouble(getUserInfo().getExp());
		for (int i = 0; i < list.size(); i++) {
			ExpLevenInfo info = list.get(i);
			if (currentLeven.equals(info.leven)) {
				position = i;
			}
		}
		// At the first level, progress is exp divided by the second entry's minimum. For example,
		// exp 50 against a minimum of 200 gives 25.
		if (position == 0) {
			frontInfo = list.get(0);
			currInfo = list.get(1);
			nextInfo = list.get(2);
			double max = StringUtil
					.getDouble(currInfo.levenMinExp);
			plvLevel.setProgressValue((int) (exp / max * 100));
			plvLevel.setStyleType(0);
		} else if (position == list.size() - 1) {
			frontInfo = list.get(position - 2);
			currInfo = list.get(position - 1);
			nextInfo = list.get(position);
			plvLevel.setProgressValue(100);
			plvLevel.setStyleType(2);
		} else {
			frontInfo = list.get(position - 1);
			currInfo = list.get(position);
			nextInfo = list.get(position + 1);
			// The span is from the current minimum to the next minimum, and progress is measured
			// from the front level's maximum. For example, next 300 and current 100 give max 200,
			// and exp 150 with front max 99 gives 51/200*100 = 25 after the int cast truncates.
			double max = StringUtil.getDouble(nextInfo.levenMinExp)
					- StringUtil.getDouble(currInfo.levenMinExp);
			double older = exp
					- StringUtil.getDouble(frontInfo.levenMaxExp);

			plvLevel.setProgressValue((int) (older / max * 100));
			if (position == 1)
				plvLevel.setStyleType(0);
			else
				plvLevel.setStyleType(1);
		}
		tvNowLevel.setText("Lv." + currInfo.leven);
		tvNowExp.setText(currInfo.levenMinExp + "成长值");
		setProgressUi(frontInfo, nextInfo);
	}

	/**
	 * The end labels come from the window's first and last entries. The gold labels are hidden.
	 */
	private void setProgressUi(ExpLevenInfo start, ExpLevenInfo end) {
		tvStartExp.setText(start.levenMinExp + "成长值");
		tvStartLevel.setText("Lv." + start.leven);
		tvStartGold.setVisibility(View.GONE);
		tvEndExp.setText(end.levenMinExp + "成长值");
		tvEndLevel.setText("Lv." + end.leven);
		tvEndGold.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_level_tip:
			// Opens the level-rules document for code "0010".
			startActivity(IntentCreator.createDocumentIntent("等级规则", "0010",
					"", this));
			break;
		case R.id.tv_detail:
			startActivity(ExpRecodActivity.class);
			break;
		}
	}

	/**
	 * The three parsers run in one try block in this order, so a failure in the level table also
	 * leaves the experience list unset. The rank is parsed separately so that it still shows when
	 * the earlier parsing fails.
	 */
	private void requestData() {
		addHttpQueue(HTAppRequest.getUserCenterInitMyexp(getUserInfo().getUid(),
				new HTJSONListener() {

					@Override
					public void onDataResponse(JSONObject result) {
						List<ExpLevenInfo> eL = null;
						NowUserExp nue = null;
						List<UserExpInfo> ueL = null;
						try {
							eL = getExpLevenInfo(result);
							ueL = getUserExpLevenInfo(result);
							nue = createNowUserExp(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (eL != null) {
							initBarChartData(eL, nue);
						}
						if (ueL != null) {
							updateLine(ueL);
						}
						try {
							String rank = BaseModel.getValueByJSON("chaoyue",
									result);
							tvRank.setText(rank + "%");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}));
	}

	/**
	 * Plain holders for string values read from the response by the create* methods below.
	 */
	class NowUserExp {
		String userexp;
		String userlevensheng;
		String userlevenpicpath;
	}

	class ExpLevenInfo {
		String leven;
		String name;
		String levenMinExp;
		String levenMaxExp;
		/**
		 * Set by getExpLevenInfo for entries whose leven matches the user's stored level.
		 */
		boolean isUser;
	}

	class UserExpInfo {
		String exptypename;
		String exptimecount;
		String expnowcount;
		String exptypenamememo;
	}
	
	private List<ExpLevenInfo> getExpLevenInfo(JSONObject response)
			throws JSONException {
		JSONArray data = response.getJSONArray("expleveninfo");
		List<ExpLevenInfo> elinfo = new ArrayList<ExpLevenInfo>();
		String currentLeven = getUserInfo().getLeven();
		for (int i = 0; i < data.length(); i++) {
			ExpLevenInfo eli = createExpLevenInfo(data.getJSONObject(i));
			if (currentLeven.equals(eli.leven)) {
				eli.isUser = true;
			}
			elinfo.add(eli);
		}
		return elinfo;
	}

	private void updateLine(List<UserExpInfo> ueL) {
		BaseCommAdapter<UserExpInfo> bca = new BaseCommAdapter<UserExpInfo>(
				ueL, R.layout.item_level_exp_today) {

			@Override
			protected void setUI(ViewHolder vh, int position, Context context) {
				TextView name = (TextView) vh.getItemView(R.id.tv_name);
				TextView time = (TextView) vh.getItemView(R.id.tv_time);
				TextView getexp = (TextView) vh.getItemView(R.id.tv_now);
				TextView tip = (TextView) vh.getItemView(R.id.tv_tip);

				UserExpInfo uei = getItem(position);
				name.setText(uei.exptypename);
				time.setText("+" + uei.exptimecount);
				getexp.setText("已获得 +" + uei.expnowcount);
				tip.setText(uei.exptypenamememo);
			}
		};
		lstView.setAdapter(bca);
	}
	/**
	 * Besides parsing, this sums both counts and writes "earned/total" to tvProgress. For example,
	 * entries (time 10, now 5) and (time 20, now 20) show "25/30".
	 */
	private List<UserExpInfo> getUserExpLevenInfo(JSONObject response)
			throws JSONException {
		JSONArray data = response.getJSONArray("userexpleveninfo");
		List<UserExpInfo> elinfo = new ArrayList<UserExpInfo>();
		int timeTotal = 0, nowTotal = 0;
		for (int i = 0; i < data.length(); i++) {
			UserExpInfo uei = createUserExpInfo(data.getJSONObject(i));
			timeTotal += StringUtil.getInt(uei.exptimecount);
			nowTotal += StringUtil.getInt(uei.expnowcount);
			elinfo.add(uei);
		}
		tvProgress.setText(nowTotal + "/" + timeTotal);
		return elinfo;
	}

	public NowUserExp createNowUserExp(JSONObject response)
			throws JSONException {
		NowUserExp nowExp = new NowUserExp();
		nowExp.userexp = BaseModel.getValueByJSON("userexp", response);
		nowExp.userlevensheng = BaseModel.getValueByJSON("userlevensheng", response);
		nowExp.userlevenpicpath = BaseModel.getValueByJSON("userlevenpicpath", response);

		return nowExp;
	}

	public UserExpInfo createUserExpInfo(JSONObject response)
			throws JSONException {
		UserExpInfo expInfo = new UserExpInfo();
		expInfo.exptypename = BaseModel.getValueByJSON("exptypename", response);
		expInfo.exptimecount = BaseModel.getValueByJSON("exptimecount", response);
		expInfo.expnowcount = BaseModel.getValueByJSON("expnowcount", response);
		expInfo.exptypenamememo = BaseModel.getValueByJSON("exptypenamememo", response);

		return expInfo;
	}

	public ExpLevenInfo createExpLevenInfo(JSONObject response)
			throws JSONException {
		ExpLevenInfo levenInfo = new ExpLevenInfo();
		levenInfo.leven = BaseModel.getValueByJSON("leven", response);
		levenInfo.name = BaseModel.getValueByJSON("name", response);
		levenInfo.levenMinExp = BaseModel.getValueByJSON("levenMinExp", response);
		levenInfo.levenMaxExp = BaseModel.getValueByJSON("levenMaxExp", response);

		return levenInfo;
	}
}
