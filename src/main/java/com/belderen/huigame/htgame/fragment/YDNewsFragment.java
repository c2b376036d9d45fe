/*
 * Embeds the news SDK's portal fragment as a child in the rl_news container and shows a banner ad
 * in ll_banner_news. The banner helper is created in onCreateView. loadAdv creates it if needed
 * and initialises it again.
 */
package com.belderen.huigame.htgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.SAdviewBannerHelper;
import com.yidian.newssdk.exportui.NewsPortalFragment;

public class YDNewsFragment extends BaseFragment {

    SAdviewBannerHelper helper;
    RelativeLayout AdvBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        NewsPortalFragment newsPortalFragment = new NewsPortalFragment();
        // Being a child fragment ties the portal's lifecycle to this one. Each onCreateView adds a
        // new portal instance.
        getChildFragmentManager().beginTransaction().add(R.id.rl_news, newsPortalFragment).commit();
        AdvBanner = (RelativeLayout) view.findViewById(R.id.ll_banner_news);
        helper = new SAdviewBannerHelper("13", AdvBanner, getActivity());
        helper.init(getActivity());
        return view;
    }

    @Override
    public void loadAdv() {
        super.loadAdv();
        // Covers loadAdv arriving before onCreateView. The helper is then built with whatever
        // AdvBanner holds at that time.
        if (helper == null)
            helper = new SAdviewBannerHelper("13", AdvBanner, getActivity());
        helper.init(getActivity());
    }

    @Override
    public void stopAdv() {
        super.stopAdv();
    }
}
