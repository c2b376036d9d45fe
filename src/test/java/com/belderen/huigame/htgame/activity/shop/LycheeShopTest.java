package com.belderen.huigame.htgame.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.ShopActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Lychee shop: product and spec, the address book (pick, add, edit, delete), the order form
 * with gold deduction, paying through PayDialog/OrderHelper, and the order list and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LycheeShopTest {

    @Test
    public void productFromMenuShowsItsSpecAndOpensTheOrderForm() {
        App.startLoggedIn();
        LycheeDetailActivity detail = App.open(LycheeDetailActivity.class,
                new Intent().putExtra("common", "wid=301&kuid=3012"));
        StandIn.idleUntil(() -> detail.mLycheeTypeAdapter != null);
        assertEquals("妃子笑荔枝", detail.tvGoodsTitle.getText().toString());
        assertEquals("128.00", detail.tvPrice.getText().toString());
        assertEquals("168.00", detail.tvPriceShow.getText().toString());
        shadowOf(detail.gvType).performItemClick(2); // 10斤 is out of stock: not picked
        assertEquals(1, detail.mLycheeTypeAdapter.getMposition());
        shadowOf(detail.gvType).performItemClick(0);
        App.idle(100); // 5斤 (in stock) no longer chosen: it does not look sold out
        assertEquals(View.VISIBLE, detail.gvType.getChildAt(1).findViewById(R.id.tv_has).getVisibility());
        detail.btnOrder.performClick();
        Intent buy = App.nextStarted(detail);
        assertEquals(LycheeBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("301", buy.getStringExtra("wid"));
        assertEquals("3011", buy.getStringExtra("kuid"));
    }

    @Test
    public void unknownProductCannotBeOrdered() {
        App.startLoggedIn();
        LycheeDetailActivity detail = App.open(LycheeDetailActivity.class,
                new Intent().putExtra("common", "wid=999&kuid=1"));
        StandIn.idleUntil(() -> "商品不存在".equals(ShopTests.toast()));
        detail.btnOrder.performClick();
        assertNull(App.nextStarted(detail));
    }

    @Test
    public void addressBookAddsEditsAndDeletesAndHandsTheChoiceToTheOrderForm() {
        State.Account account = App.startLoggedIn();
        LycheeBuyActivity buy = openBuy();
        buy.btnOrder.performClick();
        assertEquals("请填写收件信息", ShopTests.toast());

        AddressListActivity book = chooseAddress(buy);
        addAddress(book, "王五", "13700001111", "西湖路3号");
        StandIn.idleUntil(() -> book.mAdapter.getItemCount() == 1);
        addAddress(book, "赵六", "13700002222", "文三路4号");
        StandIn.idleUntil(() -> book.mAdapter.getItemCount() == 2);
        assertEquals("[王五|浙江省杭州市西湖区西湖路3号|1, 赵六|浙江省杭州市西湖区文三路4号|0]",
                ShopActions.addressLines(account.uid).toString());

        // Edit the second: a tap on the row opens it, with the delete button.
        ShopTests.row(book.recyclerView, 1).performClick();
        Intent editIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        AddressWriteActivity edit = App.open(AddressWriteActivity.class, editIntent);
        assertEquals(View.VISIBLE, edit.btnDelete.getVisibility());
        assertEquals("赵六", edit.etlUsername.getString());
        edit.etlUsername.setText("赵七");
        edit.cbDefault.setChecked(true);
        edit.btnOrder.performClick();
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("[王五|浙江省杭州市西湖区西湖路3号|0, 赵七|浙江省杭州市西湖区文三路4号|1]",
                ShopActions.addressLines(account.uid).toString());

        // Delete the first.
        shadowOf(book).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        App.idle(300);
        ShopTests.row(book.recyclerView, 0).performClick();
        Intent deleteIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        AddressWriteActivity delete = App.open(AddressWriteActivity.class, deleteIntent);
        delete.btnDelete.performClick();
        StandIn.idleUntil(delete::isFinishing);
        assertEquals("[赵七|浙江省杭州市西湖区文三路4号|1]", ShopActions.addressLines(account.uid).toString());
        shadowOf(book).receiveResult(deleteIntent, shadowOf(delete).getResultCode(), null);
        StandIn.idleUntil(() -> book.mAdapter.getItemCount() == 1);

        // Choose it for the order.
        ShopTests.row(book.recyclerView, 0).findViewById(R.id.ll_start).performClick();
        returnTo(buy, book);
        assertEquals("赵七", buy.tvMan.getText().toString());
        assertEquals("浙江省杭州市西湖区文三路4号", buy.tvAddress.getText().toString());

        // Edit the chosen address from the top of the book: the top row and the choice show the edit.
        AddressListActivity again = chooseAddress(buy);
        again.cbSelected.performClick();
        Intent topIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        AddressWriteActivity top = App.open(AddressWriteActivity.class, topIntent);
        top.etlUsername.setText("王六");
        top.cbDefault.setChecked(false);
        top.btnOrder.performClick();
        StandIn.idleUntil(top::isFinishing);
        shadowOf(again).receiveResult(topIntent, shadowOf(top).getResultCode(), null);
        App.eventually(() -> assertEquals(View.GONE, again.tvDefalut.getVisibility()));
        assertEquals("王六", again.tvMan.getText().toString());
        again.vSelect.performClick();
        returnTo(buy, again);
        assertEquals("王六", buy.tvMan.getText().toString());
        assertEquals("0", buy.mAddress.getIsdefault());
    }

    @Test
    public void addressFormChecksItsFields() {
        App.startLoggedIn();
        AddressWriteActivity write = App.open(AddressWriteActivity.class, null);
        assertEquals(View.GONE, write.btnDelete.getVisibility());
        write.btnOrder.performClick();
        assertEquals("请输入收件人姓名", ShopTests.toast());
        write.etlUsername.setText("钱八");
        write.etlUserphone.setText("1370000");
        write.btnOrder.performClick();
        assertEquals("请输入收件人手机号", ShopTests.toast());
        write.etlUserphone.setText("13700003333");
        write.etlDistrict.performClick();
        assertEquals("请先选择省份", ShopTests.toast());
        ShopTests.pickArea(write, write.etlProvince, "北京市");
        write.btnOrder.performClick();
        assertEquals("请先选择市", ShopTests.toast());
        ShopTests.pickArea(write, write.etlCity, "北京市");
        write.btnOrder.performClick();
        assertEquals("请先选择区", ShopTests.toast());
        ShopTests.pickArea(write, write.etlDistrict, "东城区");
        write.btnOrder.performClick();
        assertEquals("请输入详细地址", ShopTests.toast());
        // A new province clears the city and district picked under the old one.
        ShopTests.pickArea(write, write.etlProvince, "广东省");
        assertEquals("", write.etlCity.getString());
        write.etlAdress.setText("长安街1号");
        write.btnOrder.performClick();
        assertEquals("请先选择市", ShopTests.toast());
        // A new city clears the district picked under the old one.
        ShopTests.pickArea(write, write.etlCity, "广州市");
        ShopTests.pickArea(write, write.etlDistrict, "天河区");
        ShopTests.pickArea(write, write.etlCity, "深圳市");
        assertEquals("", write.etlDistrict.getString());
        write.btnOrder.performClick();
        assertEquals("请先选择区", ShopTests.toast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void addressChosenWhileTheOldOneReloadsStaysChosen() {
        App.startLoggedIn();
        AddressListActivity setup = App.open(AddressListActivity.class, null);
        addAddress(setup, "吴一", "13700006666", "延安路7号");
        addAddress(setup, "郑二", "13700007777", "凤起路8号");
        StandIn.idleUntil(() -> setup.mAdapter.getItemCount() == 2);
        ActivityController<LycheeBuyActivity> controller = Robolectric.buildActivity(LycheeBuyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LycheeBuyActivity.class)
                        .putExtra("wid", "301").putExtra("kuid", "3011")).setup();
        LycheeBuyActivity buy = controller.get();
        StandIn.idleUntil(() -> "吴一".equals(buy.tvMan.getText().toString()));
        AddressListActivity book = chooseAddress(buy);
        controller.pause().stop();
        ShopTests.row(book.recyclerView, 0).findViewById(R.id.ll_start).performClick();
        // Back on the form: its restart asks for the old address again, then the choice arrives.
        controller.restart();
        returnTo(buy, book);
        controller.resume();
        App.idle(1000);
        assertEquals("郑二", buy.tvMan.getText().toString());
        assertEquals("郑二", buy.mAddress.getSendperson());
    }

    @Test
    public void orderWithGoldDeductionPaysByAlipayAndShowsInOrders() {
        State.Account account = App.startLoggedIn();
        LycheeBuyActivity buy = openBuy();
        AddressListActivity book = chooseAddress(buy);
        addAddress(book, "孙九", "13700004444", "湖滨路5号");
        StandIn.idleUntil(() -> book.mAdapter.getItemCount() == 1);
        ShopTests.row(book.recyclerView, 0).findViewById(R.id.ll_start).performClick();
        returnTo(buy, book);

        assertEquals("每件立减5元", buy.tvRemark.getText().toString().split("\n")[0]);
        buy.btnIncrease.performClick();
        buy.cbGold.setChecked(true);
        assertEquals("2", buy.tvBuyNum.getText().toString());
        assertEquals("1000", buy.tvGoldNum.getText().toString()); // all of the user's 1000 gold
        assertEquals("125.9", buy.tvBuyPrice.getText().toString().replaceAll("0+$", ""));

        // Unpaid: the stand-in Alipay answers "user left", the order stays unpaid, the form stays.
        pay(buy, R.id.ll_zfb);
        StandIn.idleUntil(() -> "用户取消".equals(ShopTests.toast()));
        assertEquals("妃子笑荔枝 2.5斤|待付款|2|125.90", ShopActions.orderTitles(account.uid).get(0));
        assertFalse(buy.isFinishing());

        // Paid (the test's own call): the pay listener closes the form.
        PayTask.setNextResultStatus("9000");
        pay(buy, R.id.ll_zfb);
        StandIn.idleUntil(buy::isFinishing);
        assertEquals("已支付", ShopTests.toast());

        // WeChat: the server's pay payload goes to the real SDK; the stand-in WeChat answers unpaid, the form stays.
        LycheeBuyActivity again = openBuy();
        StandIn.idleUntil(() -> "孙九".equals(again.tvMan.getText().toString()));
        pay(again, R.id.ll_wx);
        StandIn.idleUntil(() -> ShopActions.orderTitles(account.uid).size() == 3);
        assertFalse(again.isFinishing());

        // The platform's paid notice for the order Alipay paid (second in the list): paid, its gold taken.
        LycheeOrderActivity orders = App.open(LycheeOrderActivity.class, null);
        StandIn.idleUntil(() -> orders.mAdapter.getItemCount() == 3);
        ShopTests.row(orders.recyclerView, 1).performClick();
        Intent paid = App.nextStarted(orders);
        assertEquals(1000, account.gold);
        ShopActions.paid(paid.getStringExtra("id"));
        assertEquals(0, account.gold);
        LycheeOrderActivity list = App.open(LycheeOrderActivity.class, null);
        StandIn.idleUntil(() -> list.mAdapter.getItemCount() == 3);
        assertEquals(View.GONE, list.tvTip.getVisibility());
        assertEquals("待付款", state(ShopTests.row(list.recyclerView, 2)));
        View row = ShopTests.row(list.recyclerView, 1);
        assertEquals("已付款", state(row));
        assertEquals("¥ 68.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("x2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        LycheeOrderDetailActivity detail = App.open(LycheeOrderDetailActivity.class, paid);
        StandIn.idleUntil(() -> "已付款".equals(detail.tvState.getText().toString()));
        assertEquals("￥125.90", detail.tvTotal.getText().toString());
        assertEquals("孙九", detail.tvMan.getText().toString());
        assertEquals("x2", detail.tvNum.getText().toString());
    }

    @Test
    public void payInitRefusedByTheServerShowsItsMessage() {
        State.Account account = App.startLoggedIn();
        LycheeBuyActivity buy = openBuy();
        AddressListActivity book = chooseAddress(buy);
        addAddress(book, "周十", "13700005555", "中山路6号");
        StandIn.idleUntil(() -> book.mAdapter.getItemCount() == 1);
        ShopTests.row(book.recyclerView, 0).findViewById(R.id.ll_start).performClick();
        returnTo(buy, book);
        // The address is deleted elsewhere before paying.
        AddressWriteActivity delete = App.open(AddressWriteActivity.class,
                new Intent().putExtra(AddressListActivity.ADDRESS_NAME, buy.mAddress));
        delete.btnDelete.performClick();
        StandIn.idleUntil(delete::isFinishing);

        pay(buy, R.id.ll_zfb);
        StandIn.idleUntil(() -> "请填写收件信息".equals(ShopTests.toast()));
        assertTrue(ShopActions.orderTitles(account.uid).isEmpty());
        assertFalse(buy.isFinishing());
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    private static LycheeBuyActivity openBuy() {
        LycheeBuyActivity buy = App.open(LycheeBuyActivity.class,
                new Intent().putExtra("wid", "301").putExtra("kuid", "3011"));
        StandIn.idleUntil(() -> buy.mCounter != null);
        return buy;
    }

    private static AddressListActivity chooseAddress(LycheeBuyActivity buy) {
        buy.llAddress.performClick();
        Intent intent = shadowOf(buy).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), intent.getComponent().getClassName());
        AddressListActivity book = App.open(AddressListActivity.class, intent);
        App.idle(300);
        return book;
    }

    private static void addAddress(AddressListActivity book, String name, String phone, String street) {
        book.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        AddressWriteActivity write = App.open(AddressWriteActivity.class, intent);
        write.etlUsername.setText(name);
        write.etlUserphone.setText(phone);
        write.etlAdress.setText(street);
        ShopTests.pickArea(write, write.etlProvince, "浙江省");
        ShopTests.pickArea(write, write.etlCity, "杭州市");
        ShopTests.pickArea(write, write.etlDistrict, "西湖区");
        write.btnOrder.performClick();
        StandIn.idleUntil(write::isFinishing);
        shadowOf(book).receiveResult(intent, shadowOf(write).getResultCode(), null);
    }

    /** Hands the address list's result back to the order form, as returning to it does. */
    private static void returnTo(LycheeBuyActivity buy, AddressListActivity book) {
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        shadowOf(buy).receiveResult(new Intent(buy, AddressListActivity.class), shadowOf(book).getResultCode(),
                shadowOf(book).getResultIntent());
    }

    private static void pay(LycheeBuyActivity buy, int channel) {
        buy.btnOrder.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(channel).performClick();
        assertFalse(dialog.isShowing());
    }
}
