package com.belderen.huigame.htgame.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.MenuTypeHelper;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.GroupActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;
import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private State.Account user;

    @Before
    public void setUp() {
        user = App.startLoggedIn();
    }

    /** Tinker keeps its instance in statics; each test's application installs it again. */
    @After
    public void forgetTinker() throws Exception {
        for (String name : new String[]{"sInstance", "sInstalled"}) {
            Field field = Tinker.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, "sInstalled".equals(name) ? (Object) false : null);
        }
    }

    /** The home menu's pre-sale entry (".method.MethodActivity") as MenuTypeHelper opens it. */
    static Intent fromMenu(BaseActivity host) {
        MenuTypeHelper helper = new MenuTypeHelper(host);
        helper.setUiCommon(host);
        MenuInfo info = new MenuInfo();
        info.iconame = "版通预售";
        info.icoimg = StandInServer.image("menu_bgt_sale");
        info.classname_android = ".method.MethodActivity";
        helper.initImageType(info);
        helper.getmViewGroup().performClick();
        return App.nextStarted(host);
    }

    static <T extends BaseActivity> T openFromMenu(Class<T> expected) {
        GroupCodeActivity host = App.open(GroupCodeActivity.class, null);
        Intent intent = fromMenu(host);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = App.open(expected, intent);
        App.idle(300);
        return screen;
    }

    static Intent waitStarted(BaseActivity screen) {
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = App.nextStarted(screen)) != null);
        return next[0];
    }

    /** B1: a user without a BGT type gets the code screen; a partner's code makes a partner and opens the dashboard. */
    @Test
    public void inviteCodeOfPartnerOpensDashboard() {
        GroupCodeActivity screen = openFromMenu(GroupCodeActivity.class);
        screen.etCode.setText(GroupActions.SEED_TEAM_CODE);
        screen.btnConfirm.performClick();
        Intent next = waitStarted(screen);
        assertEquals(GroupMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("2", user.tixiTid);
        // The refreshed user now goes from the menu straight to the dashboard.
        StandIn.idleUntil(() -> "2".equals(screen.getUserInfo().getBgtType()));
        openFromMenu(GroupMenuActivity.class);
    }

    /** B1 rules: empty code, unknown code, an organisation's code. */
    @Test
    public void inviteCodeChecks() {
        GroupCodeActivity screen = openFromMenu(GroupCodeActivity.class);
        screen.btnConfirm.performClick();
        App.idle(200);
        assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast());

        screen.etCode.setText("NOSUCHCODE");
        screen.btnConfirm.performClick();
        StandIn.idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.tixiTid);

        screen.etCode.setText(GroupActions.SEED_ORG_CODE);
        screen.btnConfirm.performClick();
        Intent next = waitStarted(screen);
        assertEquals(OrganBGTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GroupActions.SEED_ORG_CODE, next.getStringExtra("org_code"));
        assertEquals("1", user.tixiTid);
    }
}
