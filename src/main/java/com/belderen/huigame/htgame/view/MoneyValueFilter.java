/*
 * Accepts only unsigned decimal numbers with at most digits places after the point. The
 * DigitsKeyListener base first strips characters it does not allow. filter then decides, from the
 * existing text dest, the replaced range and the new characters, whether to pass the edit, rewrite
 * it or reject it.
 */
package com.belderen.huigame.htgame.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class MoneyValueFilter extends DigitsKeyListener {

    private static final String TAG = "MoneyValueFilter";
    private int digits = 2;//小数点后的位数
    private double maxValue = -1.0;//最大金额

    public MoneyValueFilter() {
        super(false, true);
    }

    public MoneyValueFilter setDigits(int d){
        digits = d;
        return this;
    }


    /*
     * source:将要输入的字符串
     * start,end:source 中新输入的范围
     * dest:输入之前文本框内容
     * dstart,dend:dest 中被替换的范围
     * */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // super.filter returns null when it accepts the input unchanged; otherwise its output
        // replaces source for the checks below.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        // 得到新输入的长度（即source的长度）
        int len = end - start;

        // 新输入为空（如删除）时直接返回
        if (len == 0) {
            return source;
        }

        //如果新输入的为“.”,且dstart==0,返回“0.”
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        // 如果新输入的不是“.”（且输入框内只有一个0），返回空
        if(!source.toString().equals(".") && dest.toString().equals("0")){
            return "";
        }


        // 获得小数点后面的位数
        // 1.先获得输入框内小数点所在位置
        int dotLen = 0;
        int newLen = dest.length();
        // Only a dot before the edit point counts here. With digits 2, typing "4" at the end of
        // "12.3" gives dotLen 1, and 1+1 is allowed; typing into "12.34" gives 2+1, which is
        // rejected.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {// 如果当前为.
                dotLen = newLen - (i + 1) - (dend - dstart);// 记录当前点后个数（不含被替换的字符）
                if (dotLen + len > digits) {
                    return "";// 当前点后面个数加新输入的长度 大于设置的位数 返回空
                } else {
                    return new SpannableStringBuilder(source, start, end);// 否则就是你输入的值
                }
            }
        }

        // 如果输入框中没有小数点处理完成，处理其他情况
        int i = start;
        while (i < end) {
            if (source.charAt(i) == '.') {//如果有就跳出来得到具体位置
                dotLen = (end - 1) - i;//新输入中点后的位数
                break;
            }else {
                i++;
            }
        }
        if(i < end){//新输入中含有.
            //输入框中小数点后位数
            int dp = newLen - dend;
            if(dotLen + dp > digits){
                return "";//如果超过就直接不让编辑
            }
        }
        return new SpannableStringBuilder(source, start, end);//如果没有就可以编辑
    }
}
