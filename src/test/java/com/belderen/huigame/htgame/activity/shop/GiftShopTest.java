package com.belderen.huigame.htgame.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.GoodsInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.ShopActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gold gift shop: shop menu, goods list with sort and type filter, goods detail, a gift order
 * with the area picker, and the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftShopTest {

    @Test
    public void shopMenuEntriesSayNotOpenYet() {
        App.start();
        ShopMenuActivity menu = App.open(ShopMenuActivity.class, null);
        menu.findViewById(R.id.iv_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("暂未开通", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        App.idle(5200);
        App.eventually(() -> assertTrue("closes itself after 5 s", !dialog.isShowing()));
    }

    @Test
    public void goodsListSortsByPriceAndFiltersByType() {
        App.startLoggedIn();
        GoodsListActivity list = App.open(GoodsListActivity.class, null);
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 6);
        assertEquals("快充数据线", list.mRefreshAdapter.getDataByPosition(2).getTitle()); // by sales, most first

        list.olPrice.performClick();
        App.idle(700);
        StandIn.idleUntil(() -> "快充数据线".equals(first(list).getTitle()));
        assertEquals("19.90", first(list).getShowpricermb());
        list.olPrice.performClick(); // second click: dearest first
        App.idle(700);
        StandIn.idleUntil(() -> "不粘锅".equals(first(list).getTitle()));

        list.olType.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView parents = popup.getContentView().findViewById(R.id.lst_one);
        shadowOf(parents).performItemClick(1); // 生活用品
        ListView children = popup.getContentView().findViewById(R.id.lst_second);
        shadowOf(children).performItemClick(1); // 个护清洁
        ((Button) popup.getContentView().findViewById(R.id.btn_confirm)).performClick();
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 1);
        assertEquals("牙刷套装", first(list).getTitle());

        list.olType.performClick();
        shadowOf(parents).performItemClick(1);
        shadowOf(children).performItemClick(1); // tapping the chosen child again clears it: the parent
        ((Button) popup.getContentView().findViewById(R.id.btn_confirm)).performClick();
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 2);

        list.olType.performClick();
        shadowOf(parents).performItemClick(0);
        shadowOf(children).performItemClick(0); // 手机配件
        shadowOf(parents).performItemClick(2); // 生鲜水果: the child chosen under another parent goes
        ((Button) popup.getContentView().findViewById(R.id.btn_confirm)).performClick();
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 1);
        assertEquals("妃子笑荔枝", first(list).getTitle());

        popup.getContentView().findViewById(R.id.btn_clear).performClick();
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 6);

        list.olType.performClick();
        shadowOf(children).performItemClick(0); // after the clear: 手机配件, under the first parent
        ((Button) popup.getContentView().findViewById(R.id.btn_confirm)).performClick();
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 2);
    }

    @Test
    public void giftOrderFromListThroughDetailAndAreaPickerShowsInOrderList() {
        State.Account account = App.startLoggedIn();
        int gold = account.gold;
        GoodsListActivity list = App.open(GoodsListActivity.class, null);
        StandIn.idleUntil(() -> list.mRefreshAdapter.getItemCount() == 6);
        App.idle(200);
        RecyclerView rows = list.recyclerView;
        int toothbrush = -1;
        for (int i = 0; i < 6; i++) {
            if ("牙刷套装".equals(list.mRefreshAdapter.getDataByPosition(i).getTitle())) toothbrush = i;
        }
        ShopTests.row(rows, toothbrush).performClick();
        Intent detailIntent = App.nextStarted(list);
        assertEquals("202", detailIntent.getStringExtra("id"));

        GoodsDetailActivity detail = App.open(GoodsDetailActivity.class, detailIntent);
        StandIn.idleUntil(() -> "牙刷套装".equals(detail.tvGoodsTitle.getText().toString()));
        assertEquals("800", detail.tvGold.getText().toString());
        // Each tab lands on a spot of its own (once the long detail picture is in).
        App.eventually(() -> {
            detail.tvGoodsService.performClick();
            App.idle(100);
            assertEquals(2100, detail.svGoods.getScrollY());
        });
        detail.tvGoodsIns.performClick();
        App.idle(100);
        assertEquals(700, detail.svGoods.getScrollY());
        StandIn.idleUntil(() -> ((SubsamplingScaleImageView) detail.vpPage.findViewById(R.id.ssiv_img)).hasImage());
        detail.tvGoodsDetail.performClick();
        App.idle(100);
        assertEquals(100, detail.svGoods.getScrollY());
        detail.btnOrder.performClick();
        Intent orderIntent = App.nextStarted(detail);

        OrderInfoActivity order = App.open(OrderInfoActivity.class, orderIntent);
        assertEquals("牙刷套装", order.etlGoodsName.getString());
        order.etlUsername.setText("张三");
        order.etlUserphone.setText("13912345678");
        order.etlAdress.setText("天河路1号");
        ShopTests.pickArea(order, order.etlProvince, "广东省");
        ShopTests.pickArea(order, order.etlCity, "深圳市");
        ShopTests.pickArea(order, order.etlDistrict, "南山区");
        order.btnOrder.performClick();
        StandIn.idleUntil(() -> account.gold == gold - 800);
        App.eventually(() -> assertTrue(order.isFinishing()));
        assertEquals("下单成功，请等待收件", ShopTests.toast());

        OrderListActivity orders = App.open(OrderListActivity.class, null);
        StandIn.idleUntil(() -> orders.mNormalAdapter.getItemCount() == 1);
        View row = ShopTests.row(orders.recyclerView, 0);
        TextView title = row.findViewById(R.id.tv_gold_title);
        assertEquals("牙刷套装", title.getText().toString());
        assertEquals("牙刷套装|待发货|1|0.00", ShopActions.orderTitles(account.uid).get(0));
        // The row opens that order's details.
        row.performClick();
        LycheeOrderDetailActivity placed = App.open(LycheeOrderDetailActivity.class, App.nextStarted(orders));
        StandIn.idleUntil(() -> "张三".equals(placed.tvMan.getText().toString()));
        assertEquals("牙刷套装", placed.tvTitle.getText().toString());

        // The Lychee form then deducts the gold left, not the gold before the order.
        StandIn.idleUntil(() -> "200".equals(HTApplicationLike.getInstance().getUserInfo().getValue("gold")));
        LycheeBuyActivity buy = App.open(LycheeBuyActivity.class, new Intent().putExtra("wid", "301").putExtra("kuid", "3011"));
        StandIn.idleUntil(() -> buy.mCounter != null);
        assertEquals("200", buy.tvGoldNum.getText().toString());
    }

    @Test
    public void giftOrderChecksItsFieldsAndTheServerRefusesWithoutEnoughGold() {
        State.Account account = App.startLoggedIn();
        GoodsDetailActivity detail = App.open(GoodsDetailActivity.class, new Intent().putExtra("id", "201"));
        StandIn.idleUntil(() -> "不粘锅".equals(detail.tvGoodsTitle.getText().toString()));
        detail.btnOrder.performClick();
        OrderInfoActivity order = App.open(OrderInfoActivity.class, App.nextStarted(detail));

        order.btnOrder.performClick();
        assertEquals("请输入收件人姓名", ShopTests.toast());
        order.etlUsername.setText("李四");
        order.etlUserphone.setText("12345");
        order.btnOrder.performClick();
        assertEquals("请输入收件人手机号", ShopTests.toast());
        order.etlUserphone.setText("13912345678");
        order.btnOrder.performClick();
        assertEquals("请先选择省份", ShopTests.toast());
        order.etlCity.performClick();
        assertEquals("请先选择省份", ShopTests.toast());
        ShopTests.pickArea(order, order.etlProvince, "北京市");
        order.etlDistrict.performClick();
        assertEquals("请先选择市", ShopTests.toast());
        ShopTests.pickArea(order, order.etlCity, "北京市");
        ShopTests.pickArea(order, order.etlDistrict, "朝阳区");
        order.btnOrder.performClick();
        assertEquals("请输入详细地址", ShopTests.toast());

        order.etlAdress.setText("建国路2号");
        order.btnOrder.performClick();
        StandIn.idleUntil(() -> "金币不足".equals(ShopTests.toast()));
        assertTrue(!order.isFinishing());
        assertEquals(1000, account.gold);
        assertTrue(ShopActions.orderTitles(account.uid).isEmpty());
    }

    @Test
    public void areaPickerSearchesByNameStart() {
        App.start();
        Intent intent = new Intent().putExtra("area_pcode", "").putExtra("area_type", 0);
        AreaActivity area = App.open(AreaActivity.class, intent);
        StandIn.idleUntil(() -> area.mAdapter != null && area.mAdapter.getCount() == 3);
        area.etSearch.setText("广");
        area.tvSearch.performClick();
        assertEquals(1, area.mAdapter.getCount());
        shadowOf(area.lsvView).performItemClick(0);
        Intent result = shadowOf(area).getResultIntent();
        assertEquals("440000", result.getStringExtra("area_pcode"));
        assertEquals("广东省", result.getStringExtra("area_name"));
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
    }

    private static GoodsInfo first(GoodsListActivity list) {
        return list.mRefreshAdapter.getItemCount() == 0 ? new GoodsInfo() : list.mRefreshAdapter.getDataByPosition(0);
    }
}
