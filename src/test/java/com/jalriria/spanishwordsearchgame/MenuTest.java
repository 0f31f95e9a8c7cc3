/*
 * Drives the main menu through Robolectric, starting with the one-time splash in front of it. It
 * then covers the expandable list of 20 puzzle groups, where each puzzle shows its number, best
 * time and award icon. The remaining tests cover the timer switch kept in preferences and the
 * intents the options menu items start. Most tests open the menu through Screens.menu, which marks
 * the splash as seen, and tap puzzles through Screens.tapPuzzle. Started intents are read back
 * from the activity's shadow rather than launched.
 */
package com.jalriria.spanishwordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstStartShowsSplashThenMenu() {
        ActivityController<IntroActivity> menu = Robolectric.buildActivity(IntroActivity.class).setup();
        // The menu is built directly, without Screens.menu, so the splash flag is unset and the
        // first thing the menu starts is QuizLoad.
        Intent splash = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(QuizLoad.class.getName(), splash.getComponent().getClassName());
        QuizLoad load = Robolectric.buildActivity(QuizLoad.class, splash).setup().get();
        // Back is ignored while the splash runs; the splash closes itself once 1500 ms of looper
        // time have passed.
        load.onBackPressed();
        assertFalse("the splash cannot be skipped", load.isFinishing());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(load.isFinishing());
        // Pausing and resuming the menu mimics coming back from the splash; the menu must not
        // start the splash a second time.
        menu.pause().resume();
        ExpandableListView list = menu.get().findViewById(R.id.lvExp);
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Animals", list.getExpandableListAdapter().getGroup(0));
        assertNull("no second splash", shadowOf(menu.get()).getNextStartedActivity());
    }

    @Test
    public void groupShowsNumberedPuzzlesWithTimeAndMedalAndReopens() {
        // SET_TIMES and SET_CUPS each hold 26 comma-separated entries. The first puzzle gets the
        // time 83500, the first four get the cup codes m, c, g and k, and every other entry is 0.
        prefs().edit().putString("SET_TIMES", "83500" + ",0".repeat(25)).putString("SET_CUPS", "m,c,g,k" + ",0".repeat(22)).commit();
        IntroActivity menu = menu().get();
        ExpandableListView list = menu.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(4, adapter.getChildrenCount(0));
        int[] icons = {R.drawable.m_medal72, R.drawable.m_cup72, R.drawable.m_gem72, R.drawable.m_crown72};
        // Rows are numbered from 1. The codes m, c, g and k map in order to the medal, cup, gem
        // and crown icons. Only the first row has a time: 83500 is shown as 1:23, i.e.
        // milliseconds cut to whole seconds (83 s = 1 min 23 s).
        for (int child = 0; child < 4; child++) {
            View row = adapter.getChildView(0, child, false, null, list);
            assertEquals(String.valueOf(child + 1), ((TextView) row.findViewById(R.id.tSetName)).getText().toString());
            assertEquals(icons[child], shadowOf(((ImageView) row.findViewById(R.id.iCup)).getBackground()).getCreatedFromResId());
            assertEquals(child == 0 ? "1:23" : "", ((TextView) row.findViewById(R.id.tTime)).getText().toString());
        }
        // A puzzle whose cup and time entries are 0 shows the apple icon and an empty time.
        View unplayed = adapter.getChildView(2, 0, false, null, list);
        assertEquals(R.drawable.m_apple72, shadowOf(((ImageView) unplayed.findViewById(R.id.iCup)).getBackground()).getCreatedFromResId());

        // Group 4, child 0 is flat position 5 in tapPuzzle. Its intent carries the set name, the
        // XML resource name and set number 10, which the game screen reads.
        Intent game = tapPuzzle(menu, 4, 0);
        assertEquals("Countries 1", game.getStringExtra("SET_NAME"));
        assertEquals("sets_2", game.getStringExtra("XML_FILE"));
        assertEquals(10, game.getIntExtra("SET_NO", -1));
        // A new menu comes back with the last tapped group still expanded.
        ExpandableListView reopened = menu().get().findViewById(R.id.lvExp);
        assertTrue(reopened.isGroupExpanded(4));
    }

    @Test
    public void timerSwitchFlipsAndIsKept() {
        IntroActivity menu = menu().get();
        ImageView timer = menu.findViewById(R.id.iTOff);
        // The switch starts in the on state, so an absent TIMER_OFF reads as the timer running.
        assertEquals(R.drawable.switchon_yellow, shadowOf(timer.getDrawable()).getCreatedFromResId());
        timer.performClick();
        assertEquals(R.drawable.switchoff_grey, shadowOf(timer.getDrawable()).getCreatedFromResId());
        assertTrue(prefs().getBoolean("TIMER_OFF", false));
        ImageView again = menu().get().findViewById(R.id.iTOff);
        assertEquals(R.drawable.switchoff_grey, shadowOf(again.getDrawable()).getCreatedFromResId());
        again.performClick();
        // The default of true makes this check pass only when false was actually stored, not when
        // the key is merely absent.
        assertFalse(prefs().getBoolean("TIMER_OFF", true));
    }

    @Test
    public void optionsMenuOpensEachItem() {
        IntroActivity menu = menu().get();
        // The settings and privacy items start this app's own activities by class name.
        assertEquals(AppSettings.class.getName(), chosen(menu, R.id.action_settings).getComponent().getClassName());
        assertEquals(ZPrivacyActivity.class.getName(), chosen(menu, R.id.action_policy).getComponent().getClassName());

        Intent email = chosen(menu, R.id.action_email);
        // The email item wraps the mail intent in a chooser; the scheme-specific part of the inner
        // intent's data URI is the address.
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.app_email), mail.getData().getSchemeSpecificPart());
        assertEquals(menu.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = ((Intent) chosen(menu, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(menu.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        String web = "http://play.google.com/store/apps/details?id=" + menu.getPackageName();
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // nothing resolves. The market link therefore fails, and the menu must fall back to the
        // web page, which the fake browser registered next resolves.
        shadowOf(menu.getApplication()).checkActivities(true);
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser());
        assertEquals("the web page when no store app", web, chosen(menu, R.id.action_rate_app).getDataString());
        // With checking off, the market link starts as it is.
        shadowOf(menu.getApplication()).checkActivities(false);
        assertEquals("market://details?id=" + menu.getPackageName(), chosen(menu, R.id.action_rate_app).getDataString());
        assertTrue(chosen(menu, R.id.action_luvlingua).getDataString().startsWith("market://search?q=pub:"));
    }

    /**
     * Clicks an options item through the activity's shadow and returns the intent it started, or
     * null if none.
     */
    private static Intent chosen(IntroActivity menu, int item) {
        shadowOf(menu).clickMenuItem(item);
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * A minimal resolve entry so the package manager finds a handler for the web URL; its package
     * and class names are arbitrary.
     */
    private static ResolveInfo browser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "browser.Main";
        return info;
    }
}
