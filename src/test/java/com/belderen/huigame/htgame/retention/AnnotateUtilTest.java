package com.belderen.huigame.htgame.retention;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every screen's @ViewInject fields are set by injectViews after setContentView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnnotateUtilTest {

    public static class TitleActivity extends Activity {
        @ViewInject(R.id.tv_title)
        TextView tvTitle;
    }

    public static class ContentActivity extends TitleActivity {
        @ViewInject(R.id.tv_content)
        private TextView tvContent;

        TextView title, content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            title = new TextView(this);
            title.setId(R.id.tv_title);
            content = new TextView(this);
            content.setId(R.id.tv_content);
            root.addView(title);
            root.addView(content);
            setContentView(root);
            AnnotateUtil.injectViews(this);
        }
    }

    @Test
    public void setsFieldsOfTheScreenAndOfItsSuperclass() {
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();

        assertSame(activity.content, activity.tvContent);
        assertSame(activity.title, activity.tvTitle);
    }
}
