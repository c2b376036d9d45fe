package com.belderen.huigame.htgame.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.view.EditTextLayout;

import org.robolectric.shadows.ShadowToast;

/**
 * Test helpers of the shop tests: picking an area as a user does, a row of a list, the latest toast.
 */
final class ShopTests {
    private ShopTests() {
    }

    /** Taps the area field, lets the picker it starts load, picks the named area, hands the result back. */
    static void pickArea(Activity screen, EditTextLayout field, String name) {
        field.performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        AreaActivity area = App.open(AreaActivity.class, started);
        StandIn.idleUntil(() -> area.mAdapter != null && area.mAdapter.getCount() > 0);
        int position = -1;
        for (int i = 0; i < area.mAdapter.getCount(); i++) {
            if (name.equals(area.mAdapter.getAreaInfo(i).getName())) position = i;
        }
        shadowOf(area.lsvView).performItemClick(position);
        shadowOf(screen).receiveResult(started, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals(name, field.getString());
    }

    /** The row at position, scrolled into view as a user would. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.idle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
