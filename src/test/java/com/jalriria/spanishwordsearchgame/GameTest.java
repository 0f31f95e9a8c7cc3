/*
 * Tests run the menu and game activities under Robolectric. They find words by dragging over them
 * and then check the dialogs, sounds, word list and saved preferences that follow. Where a test
 * depends on saved cups, times or counters, it writes them before the game starts, because later
 * games in the same test read what earlier games saved.
 */
package com.jalriria.spanishwordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.wordsearch.ui.Word;
import app.wordsearch.ui.WordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {


    /**
     * Returns the text of a TextView inside a dialog; the cast fails if the id names another kind
     * of view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the dialog picture's background was created from, read
     * through its Robolectric shadow.
     */
    private static int picture(Dialog dialog) {
        return shadowOf(((ImageView) dialog.findViewById(R.id.iPic)).getBackground()).getCreatedFromResId();
    }

    /** Finds every word; the stopwatch is read just before the last one. */
    private static Dialog findAll(GameActivity game, long millis) {
        List<Word> words = new ArrayList<>(words(game));
        for (int i = 0; i < words.size(); i++) {
            // Only before the last word, millis pass and the stopwatch is read, so the finishing
            // time lands near millis. For example, 83500 gives the menu time of 1:23 that the
            // first test expects.
            if (i == words.size() - 1) {
                pass(game, millis);
                stopwatch(game);
            }
            // The drag flag alternates between words, so both kinds of drag are used.
            drag(game, words.get(i), i % 2 == 1);
        }
        // Waits a further 3000 ms before the latest dialog is taken as the game's result or rate
        // prompt.
        pass(game, 3000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Replaces both saved comma lists. commit writes synchronously, so the next activity reads the
     * new values.
     */
    private static void setSaved(String cups, String times) {
        prefs().edit().putString("SET_CUPS", cups).putString("SET_TIMES", times).commit();
    }

    @Test
    public void puzzleFromMenuIsPlayedToTheEnd() throws Exception {
        IntroActivity menu = menu().get();
        Intent intent = tapPuzzle(menu, 0, 1);
        assertEquals("Animals 2", intent.getStringExtra("SET_NAME"));
        GameActivity game = play(intent);
        List<Word> words = new ArrayList<>(words(game));
        assertEquals(8, words.size());
        Word lion = byText(words, "LEÓN");
        drag(game, lion, false);
        Dialog answer = ShadowDialog.getLatestDialog();
        // The answer dialog shows the found Spanish word above its English translation.
        assertEquals("LEÓN\nlion", text(answer, R.id.tAnswer));
        assertEquals(R.drawable.m_animals, picture(answer));
        assertTrue(wordList(game).marked.contains(lion));
        SoundPool sounds = ReflectionHelpers.getField(game, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.word_found));
        // After 1600 ms the answer dialog is expected to have closed on its own.
        pass(game, 1600);
        assertFalse(answer.isShowing());

        Dialog result = findAll(game, 83500);
        assertEquals("CONGRATULATIONS!", text(result, R.id.tAnswer));
        assertEquals(R.drawable.m_medal256, picture(result));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.win));
        result.findViewById(R.id.bMenu).performClick();
        assertTrue(game.isFinishing());

        // A new menu is built so that its row reflects the time and cup saved by the finished
        // game.
        ExpandableListView list = menu().get().findViewById(R.id.lvExp);
        View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        // The 83500 ms passed to findAll is 1:23.5, so the row shows 1:2 followed by one digit.
        assertTrue(((TextView) row.findViewById(R.id.tTime)).getText().toString().matches("1:2\\d"));
        assertEquals(R.drawable.m_medal72, shadowOf(((ImageView) row.findViewById(R.id.iCup)).getBackground()).getCreatedFromResId());
    }

    /**
     * Fails with the missing word as the message.
     */
    private static Word byText(List<Word> words, String text) {
        for (Word w : words) if (w.text.equals(text)) return w;
        throw new AssertionError(text);
    }

    @Test
    public void dragSelectsWordsEitherWayOnlyOnceAndNothingElse() throws Exception {
        GameActivity game = play(puzzle("Numbers 1", "sets_4", 17));
        List<Word> words = words(game);
        Word first = words.get(0), second = words.get(1);
        drag(game, first, true);
        drag(game, second, false);
        assertEquals(2, wordList(game).marked.size());
        // n is two less than the word's length, so the drag stops one cell short of the last
        // letter and must not count. For example, a 5-letter word gives n = 3, and the drag ends
        // on its fourth letter.
        int n = second.text.length() - 2;
        drag(game, second.row, second.column, second.row + rowStep(second.direction) * n, second.column + columnStep(second.direction) * n);
        // Dragging an already found word again, with either flag, must leave the count at two.
        drag(game, first, false);
        drag(game, first, true);
        assertEquals(2, wordList(game).marked.size());
        assertTrue(game.findViewById(R.id.game_board).isEnabled());
        WordListAdapter list = wordList(game);
        // A marked row's view is reused for row 2. Its text colour must match what a fresh view
        // gets, so a reused view must not keep the marked colour.
        View row = list.getView(list.words.indexOf(first), null, null);
        int unmarked = ((TextView) list.getView(2, null, null)).getCurrentTextColor();
        assertEquals("a reused row", unmarked, ((TextView) list.getView(2, row, null)).getCurrentTextColor());
    }

    @Test
    public void leavingTheGameStopsItsClocks() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, puzzle("Food 1", "sets_3", 14));
        GameActivity game = play(controller);
        // The timer task runs once before leaving, so any callback it posted must be gone after
        // destroy.
        game.timerTask.run();
        controller.pause().stop().destroy();
        assertFalse(game.handler.hasCallbacks(game.timerTask));
        // 200000 ms is beyond the 180000 ms limit this puzzle gets, yet no game-over dialog may
        // appear.
        pass(null, 200000);
        assertNull("no game over", ShadowDialog.getLatestDialog());
    }

    @Test
    public void winningSavesTheNextCupAndOnlyABetterTime() throws Exception {
        // Fields 0 to 5 are written out, with field 5 (this puzzle) holding cup m and a best of
        // 90000 ms. The rest comes from ZEROS after its own first 11 characters.
        setSaved("0,0,0,0,0,m" + ZEROS.substring(11), "0,0,0,0,0,90000" + ZEROS.substring(11));
        GameActivity game = play(puzzle("Body 2", "sets_1", 5));
        assertEquals(R.drawable.m_cup, shadowOf(game.findViewById(R.id.iCup).getBackground()).getCreatedFromResId());
        // A saved m gives 120000 ms, so the clock reads 2:00 or has just ticked to 1:59. With no
        // cup the limit is 180000, and after c it is 90000.
        assertEquals(120000, game.timeLimit);
        assertTrue(((TextView) game.findViewById(R.id.tTime)).getText().toString().matches("2:00|1:59"));
        assertEquals(R.drawable.m_cup256, picture(findAll(game, 5000)));
        // A win moves this puzzle's cup from m to c, and the second win moves it from c to g.
        assertEquals("c", prefs().getString("SET_CUPS", "").split(",")[5]);
        String best = prefs().getString("SET_TIMES", "").split(",")[5];
        // The new best comes from the 5000 ms game and beats the saved 90000, while the list keeps
        // all 26 fields.
        assertTrue(Long.parseLong(best) >= 5000 && Long.parseLong(best) < 90000);
        assertEquals(26, prefs().getString("SET_TIMES", "").split(",").length);

        game = play(puzzle("Body 2", "sets_1", 5));
        assertEquals(90000, game.timeLimit);
        findAll(game, 7000);
        assertEquals("g", prefs().getString("SET_CUPS", "").split(",")[5]);
        // The 7000 ms win does not replace the faster best saved by the first win.
        assertEquals("a worse time is not kept", best, prefs().getString("SET_TIMES", "").split(",")[5]);
    }

    @Test
    public void timeOutEndsTheGameAndSavesNothing() throws Exception {
        setSaved(ZEROS, ZEROS);
        GameActivity game = play(puzzle("Food 1", "sets_3", 14));
        assertEquals(180000, game.timeLimit);
        // Finding one word before time runs out must not save a cup or a time.
        drag(game, words(game).get(0), false);
        // 182000 ms is two seconds past the 180000 ms limit.
        pass(game, 182000);
        assertEquals("0:00", ((TextView) game.findViewById(R.id.tTime)).getText().toString());
        assertFalse(game.findViewById(R.id.game_board).isEnabled());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("GAME OVER!", text(result, R.id.tAnswer));
        assertEquals(R.drawable.m_apple256, picture(result));
        assertEquals(ZEROS, prefs().getString("SET_CUPS", ""));
        assertEquals(ZEROS, prefs().getString("SET_TIMES", ""));
    }

    @Test
    public void withTheTimerOffThereIsNoCountdownAndTheMedalShows() throws Exception {
        setSaved(ZEROS, ZEROS);
        // With both flags set, no countdown text appears and no answer dialog follows a find.
        prefs().edit().putBoolean("TIMER_OFF", true).putBoolean("ANSWER_OFF", true).commit();
        GameActivity game = play(puzzle("Food 1", "sets_3", 14));
        pass(game, 200000);
        assertEquals("", ((TextView) game.findViewById(R.id.tTime)).getText().toString());
        drag(game, words(game).get(0), false);
        assertNull("answers are off", ShadowDialog.getLatestDialog());
        Dialog result = findAll(game, 1000);
        assertEquals("CONGRATULATIONS!", text(result, R.id.tAnswer));
        // Without the timer, the result shows the plain medal and no cup is saved.
        assertEquals(R.drawable.m_medal, picture(result));
        assertEquals(ZEROS, prefs().getString("SET_CUPS", ""));
    }

    @Test
    public void ratePromptComesOnceAfterTheThirdPuzzle() throws Exception {
        setSaved(ZEROS, ZEROS);
        // With every saved value at zero, a win on set index 2, the third puzzle, brings the rate
        // prompt instead of the result.
        Dialog rate = findAll(play(puzzle("Animals 3", "sets_1", 2)), 1000);
        assertEquals(app().getString(R.string.d_rateapp_en), text(rate, R.id.tText));
        // The first button closes the prompt, and after 2100 ms the result dialog is the latest
        // one shown.
        rate.findViewById(R.id.bMenu).performClick();
        pass(null, 2100);
        assertEquals("CONGRATULATIONS!", text(ShadowDialog.getLatestDialog(), R.id.tAnswer));

        // The prompt is not shown again, so the second win goes straight to the result.
        Dialog second = findAll(play(puzzle("Animals 3", "sets_1", 2)), 1000);
        assertEquals("CONGRATULATIONS!", text(second, R.id.tAnswer));

        // Clearing RATE_APP_SHOWN brings the prompt back so the store button can be tested.
        prefs().edit().putBoolean("RATE_APP_SHOWN", false).commit();
        GameActivity game = play(puzzle("Animals 3", "sets_1", 2));
        rate = findAll(game, 1000);
        rate.findViewById(R.id.bAnswers).performClick();
        assertFalse(rate.isShowing());
        // Robolectric records the market-scheme intent without throwing, so the web fallback is
        // not taken.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void adComesOnEverySecondGamePastTheThirdPuzzle() throws Exception {
        setSaved(ZEROS, ZEROS);
        prefs().edit().putInt("ADCOUNT", 1).commit();
        GameActivity game = play(puzzle("Colors 1", "sets_2", 9));
        assertEquals("CONGRATULATIONS!", text(findAll(game, 1000), R.id.tAnswer));
        // A delay of 1000 marks a game whose ad was shown and closed, and 2000 a game without an
        // ad. With ADCOUNT at 1, this win on set 9 shows an ad and the next one does not.
        assertEquals("the ad was shown and closed", 1000, game.delay);

        game = play(puzzle("Colors 1", "sets_2", 9));
        assertEquals("CONGRATULATIONS!", text(findAll(game, 1000), R.id.tAnswer));
        assertEquals(2000, game.delay);

        prefs().edit().putInt("ADCOUNT", 1).commit();
        game = play(puzzle("Animals 2", "sets_1", 1));
        findAll(game, 1000);
        // Set index 1 shows no ad even with ADCOUNT at 1.
        assertEquals("no ad up to set 2", 2000, game.delay);
    }

    @Test
    public void turnedScreenKeepsTheBoardAndTheWordsFound() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, puzzle("Places 1", "sets_5", 19));
        GameActivity game = play(controller);
        List<Word> words = new ArrayList<>(words(game));
        drag(game, words.get(0), false);
        drag(game, words.get(1), false);
        // 1600 ms lets the second answer dialog close before the state is saved.
        pass(game, 1600);
        game.timerTask.run();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The new activity is created from the saved bundle, and the timer callback must already
        // be posted at create.
        controller = Robolectric.buildActivity(GameActivity.class, game.getIntent()).create(saved);
        GameActivity turned = controller.get();
        assertTrue("the stopwatch goes on", turned.handler.hasCallbacks(turned.timerTask));
        turned.handler.removeCallbacks(turned.timerTask);
        controller.start().restoreInstanceState(saved).postCreate(saved).resume().visible();
        pass(turned, 1000);
        stopwatch(turned);
        // At least 1600 ms before the turn plus 1000 ms after it gives 2600.
        assertTrue(turned.totalTime >= 2600);
        // The countdown reads near 3:00, less the roughly 2.6 s already played.
        assertTrue(((TextView) turned.findViewById(R.id.tTime)).getText().toString().matches("2:5[6-8]"));
        // Word equality ignores colour, so the sets match when the same words sit at the same
        // cells in the same directions.
        assertEquals(new java.util.HashSet<>(words), new java.util.HashSet<>(words(turned)));
        assertEquals(2, wordList(turned).marked.size());
        WSLayout board = turned.findViewById(R.id.game_board);
        assertEquals(View.VISIBLE, board.getVisibility());
        // The board's saved state holds only the two highlighted words.
        assertEquals(2, ((SearchState) board.onSaveInstanceState()).placements.size());
        Word third = words.get(2);
        drag(turned, third, false);
        assertTrue(wordList(turned).marked.contains(third));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tAnswer).startsWith(third.text + "\n"));
    }

    @Test
    public void everyPuzzleInTheMenuHasEightSpanishWordsWithTheirTranslations() throws Exception {
        // The premium flag, together with the store as installer, lets every puzzle be tapped,
        // premium ones included.
        prefs().edit().putString("IS_PREMIUM", "yes").commit();
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
        IntroActivity menu = menu().get();
        int puzzles = 0;
        for (int group = 0; group < 20; group++) {
            ExpandableListView list = menu.findViewById(R.id.lvExp);
            for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++, puzzles++) {
                Intent intent = tapPuzzle(menu, group, child);
                // The tag is built as in loadWords: the name lower-cased with spaces removed.
                String tag = intent.getStringExtra("SET_NAME").toLowerCase(java.util.Locale.ROOT).replace(" ", "");
                android.content.res.XmlResourceParser xml = app().getResources().getXml(
                        app().getResources().getIdentifier(intent.getStringExtra("XML_FILE"), "xml", app().getPackageName()));
                int entries = 0;
                for (int event = xml.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = xml.next()) {
                    if (event != org.xmlpull.v1.XmlPullParser.START_TAG || !xml.getName().equals(tag)) continue;
                    entries++;
                    // Each entry carries 20 attributes, among them es for the word and pc for its
                    // picture.
                    assertEquals(tag, 20, xml.getAttributeCount());
                    String word = xml.getAttributeValue(null, "es");
                    // Each word has at most 10 letters and is already in upper case.
                    assertTrue(word, word.length() <= 10 && word.equals(word.toUpperCase(java.util.Locale.ROOT)));
                    assertNotEquals(0, app().getResources().getIdentifier(xml.getAttributeValue(null, "pc"), "drawable", app().getPackageName()));
                }
                assertEquals(tag, 8, entries);
            }
        }
        // 26 puzzles across 20 groups, the same count as the fields in the saved cup and time
        // lists.
        assertEquals(26, puzzles);
    }
}
