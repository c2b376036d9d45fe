package com.belderen.huigame.htgame.start;

import android.content.Intent;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.StartupActivity;
import com.belderen.huigame.htgame.standin.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootProbeTest {
    @Test
    public void boots() throws Exception {
        App.startLoggedIn();
        StartupActivity s = App.open(StartupActivity.class, null);
        App.idle(4000);
        Intent next = App.nextStarted(s);
        System.out.println("NEXT " + next);
        MainActivity m = App.open(MainActivity.class, next);
        App.idle(3000);
        System.out.println("MAIN " + m + " " + m.findViewById(R.id.vp_page));
    }
}
