package com.belderen.huigame.htgame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.StartupActivity;
import com.belderen.huigame.htgame.standin.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a device would, with the host's part only: the stand-in backend, the
 * permissions a user grants, time passing. Prints what the main screen shows and saves a
 * screenshot to target/launch.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        App.start();
        StartupActivity splash = App.open(StartupActivity.class, null);
        App.idle(3500);
        Intent next = App.nextStarted(splash);
        MainActivity main = App.open(MainActivity.class, next);
        App.idle(3000);
        System.out.println("== main screen: tabs ==");
        for (int id : new int[]{R.id.tv_game, R.id.tv_news, R.id.tv_shop, R.id.tv_local, R.id.tv_my}) {
            System.out.println("  " + ((TextView) main.findViewById(id)).getText());
        }
        System.out.println("== home tab (menu the server gave) ==");
        print(main.findViewById(R.id.ll_main), "  ");
        main.findViewById(R.id.ll_my).performClick();
        App.idle(2000);
        System.out.println("== my tab ==");
        System.out.println("  user: " + ((TextView) main.findViewById(R.id.tv_id)).getText());
        main.findViewById(R.id.ll_game).performClick();
        App.idle(500);

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
