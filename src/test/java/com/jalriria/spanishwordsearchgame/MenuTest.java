package com.jalriria.spanishwordsearchgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstStartShowsSplashThenMenu() {
        ActivityController<IntroActivity> menu = Robolectric.buildActivity(IntroActivity.class).setup();
        Intent splash = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(QuizLoad.class.getName(), splash.getComponent().getClassName());
        QuizLoad load = Robolectric.buildActivity(QuizLoad.class, splash).setup().get();
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(load.isFinishing());
        menu.pause().resume();
        ExpandableListView list = menu.get().findViewById(R.id.lvExp);
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
    }
}
