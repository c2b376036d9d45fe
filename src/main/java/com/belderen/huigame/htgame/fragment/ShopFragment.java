/*
 * Shows the shop menu screen: a title and four image tiles, each of which opens a dialog instead
 * of a shop page. onCreateView always builds this menu through initDefalut. initShopList inflates
 * a list layout with a title and a visible right-hand text.
 */
package com.belderen.huigame.htgame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.dialog.NoStartDialogHelper;

public class ShopFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initDefalut(inflater, container);
    }

    /**
     * Inflates the list layout and sets its title. It also makes the right-hand text visible,
     * since the code sets that explicitly.
     */
    private View initShopList(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_shop_list, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvTitle.setText("商品");
        tvRight.setText("订单");
        tvRight.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Besides inflating the view, this creates the dialog helper that onClick uses. The helper is
     * rebuilt each time the view is created.
     */
    private View initDefalut(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_shop_menu, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv1 = (ImageView) view.findViewById(R.id.iv_1);
        ImageView iv2 = (ImageView) view.findViewById(R.id.iv_2);
        ImageView iv3 = (ImageView) view.findViewById(R.id.iv_3);
        ImageView iv4 = (ImageView) view.findViewById(R.id.iv_4);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        helper = new NoStartDialogHelper(getActivity(), getHandler());
        tvTitle.setText("商城");
        return view;
    }

    /**
     * Null until initDefalut runs. onClick relies on onCreateView having been called first.
     */
    NoStartDialogHelper helper;

    @Override
    public void onClick(View view) {
        // All four tiles show the same dialog. Any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
            case R.id.iv_4: {
                helper.show("提示", "暂未开通");
            }
            break;
        }
    }
}
