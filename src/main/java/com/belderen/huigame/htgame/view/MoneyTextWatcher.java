/*
 * Corrects a money amount in the watched EditText as it is typed. It cuts extra decimal places,
 * turns a lone dot into "0.", and stops digits after a leading zero. setDigits returns the watcher
 * so it can be chained.
 */
package com.belderen.huigame.htgame.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 拦截小数位数超过 digits（默认两位）的输入
 */
public class MoneyTextWatcher implements TextWatcher {

    private int digits = 2;

    private EditText editText;

    public MoneyTextWatcher(EditText editText){
        this.editText = editText;
    }

    public MoneyTextWatcher setDigits(int digits){
        this.digits = digits;
        return this;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().contains(".")) {
            // Counts the characters after the dot. With digits 2, "3.456" has 3, so it is cut to
            // "3.45" and the cursor moves to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits+1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // A leading 0 must be followed by a dot, so "05" becomes "0". setText here calls the
        // watcher again, which then finds nothing left to change.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override public void afterTextChanged(Editable s) {

    }
}
