/*
 * Keeps a purchase quantity that steps by startnum between startnum and shengcount, driven by
 * clicks and long-press repeats on two buttons, and shows the quantity and total price in two
 * TextViews. Set startnum, the limit and the prices before initNumView, which wires the buttons
 * and renders once. Each change goes through updateView, which notifies the listener, rewrites
 * both texts and greys out any button that cannot step further.
 */
package com.belderen.huigame.htgame.helper;

import android.graphics.Color;
import android.widget.TextView;

import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.LongClickButton;

/**
 * 数量加减包装类
 */

public class NumCounter {
    private TextView tvBuyNum;
    private LongClickButton btnReduce;
    private LongClickButton btnIncrease;
    private TextView tvBuyPrice;
    private long shengcount;
    private long startnum;
    private long num;
    private double price;
    private double otherprice = 0;
    private double otherprice2 = 0;
    private double preprice = 0;
    private boolean needOtherprice2 = true;

    public void setNum(long num) {
        this.num = num;
    }

    /**
     * Also resets num to startnum, so a later setNum overrides it but an earlier one is lost.
     */
    public void setStartnum(long startnum) {
        this.startnum = startnum;
        num = startnum;
    }


    public void setLimitnum(long shengcount) {
        this.shengcount = shengcount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public NumCounter(LongClickButton btnReduce, LongClickButton btnIncrease, TextView tvBuyNum, TextView tvBuyPrice) {
        this.btnReduce = btnReduce;
        this.btnIncrease = btnIncrease;
        this.tvBuyNum = tvBuyNum;
        this.tvBuyPrice = tvBuyPrice;
    }

    public void initNumView() {
        btnReduce.setOnClickListener(view -> down());

        btnIncrease.setOnClickListener(v -> up());

        btnReduce.setLongClickRepeatListener(() -> down());

        btnIncrease.setLongClickRepeatListener(() -> up());

        updateView();
    }


    /**
     * Example: with startnum 2 and shengcount 7, the quantity goes 2, 4, 6 and stays at 6, since 8
     * would exceed 7.
     */
    void up() {
        if (num + startnum <= shengcount) {
            num += startnum;
            updateView();
        }
    }

    /**
     * The quantity never drops below startnum.
     */
    void down() {
        if (num > startnum) {
            num -= startnum;
            updateView();
        }
    }


    public void updateView() {
        if (onChangeListener != null) {
            // The listener gets the quantity cast to int, which truncates values beyond int range.
            onChangeListener.onChange((int) num);
        }
        tvBuyNum.setText(num + "");
        tvBuyPrice.setText("价格:" + getTotalPrice() + "元");

        if (num > startnum) {
            btnReduce.setTextColor(Color.BLACK);
        } else {
            btnReduce.setTextColor(Color.GRAY);
        }
        if (num + startnum <= shengcount) {
            btnIncrease.setTextColor(Color.BLACK);
        } else {
            btnIncrease.setTextColor(Color.GRAY);
        }
    }

    /**
     * Excludes both extra prices; for example, 3 items at price 1.5 give 450 before
     * getDecimalString formats it.
     */
    String getNetPrice() {
        return StringUtil.getDecimalString(num * price * 100 + "");
    }

    public long getNum() {
        return num;
    }

    public double getOtherprice() {
        return otherprice;
    }

    public void setOtherprice(double otherprice) {
        this.otherprice = otherprice;
    }

    /**
     * otherprice is added per item, and otherprice2 only once when needOtherprice2 is set; for
     * example, num 3, price 2, otherprice 0.5 and otherprice2 6 give 13.5, or 7.5 without
     * otherprice2.
     */
    public String getTotalPrice() {

        if (needOtherprice2) {
            return StringUtil.getDecimalString(num * (price + otherprice) + otherprice2 + "");
        } else {
            return StringUtil.getDecimalString(num * (price + otherprice) + "");
        }

    }

    public double getPreprice() {
        return preprice;
    }

    public void setPreprice(double preprice) {
        this.preprice = preprice;
    }

    public double getOtherprice2() {
        return otherprice2;
    }

    public void setOtherprice2(double otherprice2) {
        this.otherprice2 = otherprice2;
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    OnChangeListener onChangeListener;

    public interface OnChangeListener {
        void onChange(int num);
    }

    public boolean isNeedOtherprice2() {
        return needOtherprice2;
    }

    public void setNeedOtherprice2(boolean needOtherprice2) {
        this.needOtherprice2 = needOtherprice2;
    }
}
