/*
 * Lets the user pick a delivery address, edit one, or add a new one. The address passed in under
 * ADDRESS_NAME is shown in a fixed header, and the list fetched for the user fills the
 * RecyclerView below it, with the header's address taken out of that list. Tapping a row's layout
 * or checkbox, or the header area, returns that address through selectAddress and closes the
 * screen. Tapping a row item or the header checkbox opens AddressWriteActivity for editing.
 * Whenever the editor finishes with RESULT_OK the list is reloaded, which also refreshes the
 * header from the new data.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressListActivity extends BaseActivity {

    /**
     * Extra key used for the address passed in, for the address returned to the caller and for the
     * address handed to the editor.
     */
    public static final String ADDRESS_NAME = "address";
    public static final int ADDRESS_TYPE = 1810;
    @ViewInject(R.id.cb_select)
    CheckBox cbSelected;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    RefreshBaseAdapter<AddressInfo> mAdapter;
    RefreshControl control;
    @ViewInject(R.id.layout_select)
    View vSelect;
    AddressInfo mAddress;
    /**
     * Id of the header address, copied from mAddress's addrid on the first load and then kept.
     * Later reloads still match the same address, even after mAddress has been replaced by a list
     * item.
     */
    String mAddressId;
    @ViewInject(R.id.tv_man)
    TextView tvMan;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_address)
    TextView tvAddress;
    @ViewInject(R.id.tv_default)
    TextView tvDefalut;
    /**
     * Request code for AddressWriteActivity, used both when adding and when editing;
     * onActivityResult reloads only for this code.
     */
    public static final int REQUEST_ADDRESS = 0x321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("地址列表");
        TextView tvRight = ((TextView) findViewById(R.id.tv_right));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("新增");
        // Opening the editor with no extra starts a new address, and the editor's result comes
        // back under REQUEST_ADDRESS.
        tvRight.setOnClickListener(v -> startActivityForResult(new Intent(this, AddressWriteActivity.class), REQUEST_ADDRESS));
        Intent i = getIntent();
        if (i != null) {
            mAddress = i.getParcelableExtra(ADDRESS_NAME);
            // updateAddressUI ignores null, so the header views keep their layout defaults when no
            // address was passed in.
            updateAddressUI(mAddress);
        }
        initView();
        // The header checkbox always starts checked, which marks the passed-in address as the
        // current choice.
        cbSelected.setChecked(true);
        cbSelected.setOnClickListener(v -> {
            if (mAddress != null) {
                modifyAddress(mAddress);
            }

        });
        vSelect.setOnClickListener(v -> {
            if (mAddress != null) {
                selectAddress(mAddress);
            }
        });
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The address list arrives in one request, so paging is turned off; getRequest below
        // ignores its page argument.
        refreshLayout.setEnableLoadMore(false);
        mAdapter = new RefreshBaseAdapter<AddressInfo>(this, R.layout.item_address) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, AddressInfo data, int position) {
                TextView tvMan = (TextView) holder.findById(R.id.tv_man);
                TextView tvPhone = (TextView) holder.findById(R.id.tv_phone);
                TextView tvAddress = (TextView) holder.findById(R.id.tv_address);
                LinearLayout layout = (LinearLayout) holder.findById(R.id.ll_start);
                tvMan.setText(data.getSendperson());
                tvPhone.setText(data.getSendmobile());
                tvAddress.setText(data.getAddressAll());
                CheckBox box = (CheckBox) holder.findById(R.id.cb_select);
                // The row layout and the checkbox both return this row's address at once, and
                // checking the box triggers the same through the checked-change listener.
                layout.setOnClickListener(v -> selectAddress(data));
                box.setOnClickListener(v -> selectAddress(data));
                box.setOnCheckedChangeListener((buttonView, isChecked) -> selectAddress(data));
                TextView tvDefault = (TextView) holder.findById(R.id.tv_default);
                // Only the string "1" marks the default address; any other value, including null,
                // hides the tag.
                if ("1".equals(data.getIsdefault())) {
                    tvDefault.setVisibility(View.VISIBLE);
                } else {
                    tvDefault.setVisibility(View.GONE);
                }
            }
        };

        control = new RefreshControl<AddressInfo, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<AddressInfo> getListByJSON(JSONArray response) {
                List<AddressInfo> list = null;
                try {
                    list = AddressInfo.getList(response);
                    if (mAddress != null) {
                        if (mAddressId == null) {
                            mAddressId = mAddress.getAddrid();
                        }
                        // the selected address is shown at the top, so it is left out of the list
                        for (AddressInfo temp : list) {
                            if (mAddressId.equals(temp.getId())) {
                                // Breaking right after the removal stops the for-each loop from
                                // advancing over the changed list, which would throw
                                // ConcurrentModificationException. The matched list item also
                                // replaces mAddress, so the header shows the freshly loaded data.
                                list.remove(temp);
                                mAddress = temp;
                                updateAddressUI(mAddress);
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public Request getRequest(int page, OnRequestListener httpListener) {
                // The user's uid is the only argument, so the same full list comes back whatever
                // the page.
                return HTAppRequest.getUserSendAddrsList(getUserInfo().getUid(), new HTJSONArrayListener(httpListener));
            }
        };
        control.setCanToast(false);
        mAdapter.setOnItemClickListener(recyclerView, (RefreshBaseAdapter.OnItemClickListener<AddressInfo>) (info, position) -> {
            // A click on the row item edits, whereas the layout and checkbox inside the row
            // select.
            modifyAddress(info);
        });
        control.setWithWaitDialog(true);
        control.requestFirst();
    }

    private void modifyAddress(AddressInfo info) {
        Intent intent = new Intent(this, AddressWriteActivity.class);
        intent.putExtra(ADDRESS_NAME, info);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Hands the chosen address back under ADDRESS_NAME with RESULT_OK and closes the list.
     */
    final void selectAddress(AddressInfo info) {
        Intent intent = new Intent();
        intent.putExtra(ADDRESS_NAME, info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // Saving and deleting in the editor both return RESULT_OK, so either one triggers a
            // full reload, which also re-runs the header matching in getListByJSON.
            control.requestFirst();
        }
    }

    /**
     * The parameter shadows the field. The given address is written into the header views, and a
     * null address leaves them unchanged.
     */
    private void updateAddressUI(AddressInfo mAddress) {
        if (mAddress == null) {
            return;
        }
        tvMan.setText(mAddress.getSendperson());
        tvPhone.setText(mAddress.getSendmobile());
        tvAddress.setText(mAddress.getAddressAll());
        if ("1".equals(mAddress.getIsdefault())) {
            tvDefalut.setVisibility(View.VISIBLE);
        } else {
            tvDefalut.setVisibility(View.GONE);
        }
    }
}
