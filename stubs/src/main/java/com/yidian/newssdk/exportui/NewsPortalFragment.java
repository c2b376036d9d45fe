/*
 * Stand-in for the Yidian news SDK's portal page (com.yidian.newssdk.exportui.NewsPortalFragment),
 * which no Maven repository here serves (it shows a third-party content service). Own code: a plain
 * fragment showing a placeholder line instead of the news feed.
 */
package com.yidian.newssdk.exportui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewsPortalFragment extends Fragment {

    public static final String PLACEHOLDER_TEXT = "资讯内容暂不可用";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText(PLACEHOLDER_TEXT);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return placeholder;
    }
}
