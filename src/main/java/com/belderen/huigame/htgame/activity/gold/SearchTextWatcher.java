/*
 * Debounces typing in the search box. After each edit it strips spaces from the text, URL-encodes
 * it as UTF-8 and stores it under SORTVAL in the activity's search map. One second later it
 * reloads the first page, but only if no later edit has come in.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchTextWatcher implements TextWatcher {
    final SpreadListActivity activity;

    public SearchTextWatcher(SpreadListActivity activity) {
        this.activity = activity;
    }


    private boolean canSearch;
    private int editSeq;



    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        canSearch = false;
    }

    public void afterTextChanged(Editable s) {
        canSearch = true;
        String text = activity.etInput.getText().toString().replaceAll(" ", "");
        try {// URL 编码
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        activity.mSearchMap.put(SpreadListActivity.SORTVAL, text);
        // Each edit bumps editSeq, and the delayed task keeps its own copy. Typing "a" then "b"
        // within a second leaves only the second task with seq == editSeq, so one request is sent.
        final int seq = ++editSeq;
        activity.getHandler().postDelayed(() -> {
            if (canSearch && seq == editSeq)
                activity.control.requestFirst();
        }, 1000);
    }
}
