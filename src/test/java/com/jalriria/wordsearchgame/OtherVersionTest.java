/*
 * Robolectric tests that run the word-search app's menu, game and settings screens inside one JVM
 * with a paused main looper. Shared preferences carry state between steps and between fresh
 * activity instances, so a test can build one screen, change a choice, and read it back from a new
 * instance. The helpers mark the app as store-installed, reset the per-set score strings, and
 * build a game whose board has loaded. Each game test steps the clock by hand with pass() and
 * timerTick.run() and then checks the result dialog and the saved cups and times.
 */
package com.jalriria.wordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.wordsearch.ui.Word;

import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.spanishwordsearchgame.WSLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    private static void installedByStore() {
        // Gives the app the store's installer package name; the game and menu tests call this
        // first, and the free-set test leaves it out to see the other path.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    private static IntroActivity menu() {
        // Marks the splash as already shown before setup() takes the activity through create,
        // start, resume and visible.
        prefs().edit().putBoolean("SPLASH_LOADED", true).commit();
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static void pass(long millis) {
        // Only moves the paused looper's clock forward by the given milliseconds and runs whatever
        // falls due in that time; it does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the game with its stopwatch off the looper (it re-posts itself with no delay) and waits for the board. */
    private static <T extends GameActivity> T play(Class<T> type, Intent intent) throws InterruptedException {
        return play(Robolectric.buildActivity(type, intent));
    }

    private static <T extends GameActivity> T play(ActivityController<T> controller) throws InterruptedException {
        T game = controller.create().get();
        // Drops the tick that create() posted before start(), so the later idle() calls don't keep
        // running a callback that posts itself again.
        game.handler.removeCallbacks(game.timerTick);
        controller.start().postCreate(null).resume().visible();
        // Polls at most 500 times, 10 ms apart, for about 5 s in all, sleeping the test thread and
        // draining the looper each time until the board is visible; if it is still hidden after
        // that, the game is returned anyway.
        for (int i = 0; i < 500 && game.board.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more drain runs anything posted by the step that made the board visible.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static Intent puzzle(String setName, String xmlFile, int setNo) {
        // Both strings are reset to ZEROS so each set's entry starts empty; the checks on index 10
        // depend on this.
        prefs().edit().putString("SET_CUPS", ZEROS).putString("SET_TIMES", ZEROS).commit();
        return new Intent().putExtra("SET_NAME", setName).putExtra("XML_FILE", xmlFile).putExtra("SET_NO", setNo);
    }

    @Test
    public void menuBuildsItsGroupsAndKeepsTheTimerSwitch() {
        IntroActivity menu = menu();
        ExpandableListView list = menu.findViewById(R.id.lvExp);
        // Index 19 is the last of the 20 groups.
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Verbs", list.getExpandableListAdapter().getGroup(19));
        menu.timerSwitchIcon.performClick();
        assertTrue(prefs().getBoolean("TIMER_OFF", false));
        // A fresh menu() must read TIMER_OFF back from preferences, so this checks that the choice
        // was stored and not just the field of the first instance.
        assertTrue(menu().timerOff);
        assertEquals(R.drawable.switchoff_grey, shadowOf(menu().timerSwitchIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateItemOpensTheStorePageOfAStoreInstall() {
        installedByStore();
        IntroActivity menu = menu();
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_app));
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void puzzleTapOpensTheGameWithTheSetsFileAndNumber() {
        installedByStore();
        IntroActivity menu = menu();
        ExpandableListView list = menu.findViewById(R.id.lvExp);
        list.expandGroup(4);
        // With only group 4 expanded, flat positions 0–4 are the five group headers and position 5
        // is the first child of group 4.
        list.performItemClick(null, 5, 0);
        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Countries 1", game.getStringExtra("SET_NAME"));
        assertEquals("sets_2", game.getStringExtra("XML_FILE"));
        assertEquals(10, game.getIntExtra("SET_NO", -1));
        // The index of the opened group is stored under MENU_POS.
        assertEquals(4, prefs().getInt("MENU_POS", 0));
    }

    @Test
    public void gameIsPlayedToTheEndAndSavesCupAndTime() throws Exception {
        installedByStore();
        GameActivity game = play(GameActivity.class, puzzle("Countries 1", "sets_2", 10));
        // Loops over a copy of the word list taken before any word is marked.
        List<Word> words = new ArrayList<>(game.adapter.words);
        assertEquals(8, words.size());
        for (int i = 0; i < words.size(); i++) {
            if (i == words.size() - 1) {
                // Before the last word, 4000 ms pass and one tick is run by hand so that elapsed
                // time is on record; its re-post is removed again right after.
                pass(4000);
                game.timerTick.run();
                game.handler.removeCallbacks(game.timerTick);
            }
            drag(game.board, words.get(i), i % 2 == 0);
            assertTrue(game.adapter.marked.contains(words.get(i)));
            // 2100 ms pass between words, and 2600 ms after the last, before the result dialog is
            // read.
            pass(2100);
        }
        pass(2600);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("CONGRATULATIONS!", ((TextView) result.findViewById(R.id.tAnswer)).getText().toString());
        // Index 10 matches SET_NO 10 from puzzle().
        assertEquals("m", prefs().getString("SET_CUPS", "").split(",")[10]);
        assertTrue(Long.parseLong(prefs().getString("SET_TIMES", "").split(",")[10]) >= 4000);
    }

    @Test
    public void turnedScreenKeepsTheClockAndTheAnswersUntilTheGameIsLeft() throws Exception {
        installedByStore();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, puzzle("Food 1", "sets_3", 14));
        GameActivity game = play(controller);
        pass(5000);
        game.timerTick.run();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // Destroying the activity must leave no tick pending on its handler.
        assertFalse(game.handler.hasCallbacks(game.timerTick));
        controller = Robolectric.buildActivity(GameActivity.class, game.getIntent()).create(saved);
        GameActivity turned = controller.get();
        // Creating from the saved bundle posts the tick again; it is removed here so the test can
        // step the clock by hand, as play() does.
        assertTrue(turned.handler.hasCallbacks(turned.timerTick));
        turned.handler.removeCallbacks(turned.timerTick);
        controller.start().restoreInstanceState(saved).postCreate(saved).resume().visible();
        Word word = turned.adapter.words.get(0);
        drag(turned.board, word, false);
        // With answers on, the dialog text starts with the word and a newline.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tAnswer)).getText().toString().startsWith(word.text + "\n"));
        pass(1000);
        turned.timerTick.run();
        // 5000 ms before the turn plus 1000 ms after gives at least 6000, so the elapsed time
        // survived the recreation.
        assertTrue(turned.finalTime >= 6000);
        // The clock counts down: a start of about 3:00 less about 6 s reads 2:54, and the pattern
        // also accepts 2:53 and 2:55.
        assertTrue(turned.timeView.getText().toString().matches("2:5[3-5]"));
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    @Test
    public void whereTheStoreDidNotInstallTheAppAFreeSetIsPlayed() throws Exception {
        GameActivity game = play(GameActivity.class, puzzle("Countries 1", "sets_2", 10));
        // Without a store install, the requested set is replaced by a set from sets_1.
        assertEquals("sets_1", game.xmlFile);
        assertTrue(game.setName.matches("(animals|body)[1-4]"));
        assertEquals(8, game.adapter.words.size());
    }

    @Test
    public void timerAtZeroEndsTheGame() throws Exception {
        installedByStore();
        GameActivity game = play(GameActivity.class, puzzle("Food 1", "sets_3", 14));
        // 181 s is one second longer than the countdown's start value, which runs the clock down
        // to zero.
        pass(181000);
        assertEquals("0:00", game.timeView.getText().toString());
        assertTrue(game.isDefeat);
        assertFalse(game.board.isEnabled());
        pass(2600);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("GAME OVER!", ((TextView) result.findViewById(R.id.tAnswer)).getText().toString());
        assertEquals(R.drawable.m_apple256, shadowOf(((ImageView) result.findViewById(R.id.iPic)).getBackground()).getCreatedFromResId());
        // A lost game stores no cup, so the string stays as puzzle() set it.
        assertEquals(ZEROS, prefs().getString("SET_CUPS", ""));
    }

    @Test
    public void settingsKeepTheirChoicesAndBackReturns() {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.answerToggle.performClick();
        settings.pinkButton.performClick();
        settings.volumeSeekBar.setProgress(2);
        // The seek bar's progress is set straight into the music stream's volume.
        assertEquals(2, settings.audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        AppSettings again = Robolectric.buildActivity(AppSettings.class).setup().get();
        // A new instance reads the answer and colour choices back from what the first one stored.
        assertTrue(again.answersOff);
        assertEquals("pink", again.colorName);
        assertNotNull(again.pinkButton.getDrawable());
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }

    @Test
    public void gameActivity2StartsAGame() throws Exception {
        installedByStore();
        GameActivity2 game = play(GameActivity2.class, puzzle("Verbs 1", "sets_6", 25));
        assertEquals(8, game.adapter.words.size());
        assertEquals(View.VISIBLE, game.board.getVisibility());
    }
}
