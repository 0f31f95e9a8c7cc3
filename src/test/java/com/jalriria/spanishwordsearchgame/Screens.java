/*
 * Shared static helpers for the Robolectric tests. They reach the app's preferences file, open the
 * menu as a returning user, and tap puzzles by group and child. They also start a GameActivity
 * with its self-reposting stopwatch held off the looper and turn a placed Word into touch events
 * on the board. The board helpers expect WSLayout to hold one ViewGroup per row, with one cell
 * view per column.
 */
package com.jalriria.spanishwordsearchgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import app.wordsearch.ui.Word;
import app.wordsearch.ui.WordListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Test helpers: open screens past the splash, tap puzzles, play the board with drags. */
public class Screens {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static android.content.SharedPreferences prefs() {
        // The app's preferences file; the tests seed and read the app's keys here.
        return app().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    /** The main menu of a user who has seen the splash. */
    static ActivityController<IntroActivity> menu() {
        // Without this flag the menu starts the QuizLoad splash first.
        prefs().edit().putBoolean("SPLASH_LOADED", true).commit();
        return Robolectric.buildActivity(IntroActivity.class).setup();
    }

    /** Taps a puzzle in the menu; returns the screen it starts, or null. */
    static Intent tapPuzzle(IntroActivity menu, int group, int child) {
        ExpandableListView list = menu.findViewById(R.id.lvExp);
        // Collapsing every group first means only the chosen group's children follow its header,
        // so the flat position is group + 1 + child; for example, group 4, child 0 is row 5.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.collapseGroup(g);
        list.expandGroup(group);
        list.performItemClick(null, group + 1 + child, 0);
        // Null when the tap started nothing, such as when a dialog was shown instead.
        return shadowOf(menu).getNextStartedActivity();
    }

    public static final String ZEROS = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";

    /** A puzzle started directly, for a user whose cups and times the menu has stored. */
    static Intent puzzle(String setName, String xmlFile, int setNo) {
        // Seeded only when absent, so cups and times a test stored beforehand are kept.
        if (!prefs().contains("SET_CUPS")) prefs().edit().putString("SET_CUPS", ZEROS).putString("SET_TIMES", ZEROS).commit();
        return new Intent(app(), GameActivity.class).putExtra("SET_NAME", setName).putExtra("XML_FILE", xmlFile).putExtra("SET_NO", setNo);
    }

    /**
     * Starts a game and waits for its board. The stopwatch re-posts itself with no delay, so it is
     * taken off the looper; stopwatch(game) runs it once by hand.
     */
    static GameActivity play(ActivityController<GameActivity> controller) throws InterruptedException {
        GameActivity game = controller.create().get();
        // Removed between create and start because the stopwatch re-posts with no delay, and
        // idling the looper would otherwise never end.
        game.handler.removeCallbacks(game.timerTask);
        controller.start().postCreate(null).resume().visible();
        View board = game.findViewById(R.id.game_board);
        // Polls up to 500 times, 10 ms apart (about 5 s in all), until the board is visible, then
        // idles once more for any posted work.
        for (int i = 0; i < 500 && board.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    static GameActivity play(Intent intent) throws InterruptedException {
        return play(Robolectric.buildActivity(GameActivity.class, intent));
    }

    static void stopwatch(GameActivity game) {
        // Runs one tick, then removes any re-post that tick made.
        game.timerTask.run();
        game.handler.removeCallbacks(game.timerTask);
    }

    static void pass(GameActivity game, long millis) {
        // Drops the stopwatch before advancing the clock, for the same reason as in play; game may
        // be null.
        if (game != null) game.handler.removeCallbacks(game.timerTask);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<Word> words(GameActivity game) {
        return wordList(game).words;
    }

    static WordListAdapter wordList(GameActivity game) {
        return (WordListAdapter) ((GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
    }

    static int rowStep(Direction d) {
        // North gives -1, south +1 and anything else 0; with columnStep, north-east becomes (-1,
        // +1).
        return d.isNorth() ? -1 : d.isSouth() ? 1 : 0;
    }

    static int columnStep(Direction d) {
        return d.isWest() ? -1 : d.isEast() ? 1 : 0;
    }

    /** Drags over a placed word, from its first letter to its last, or backwards. */
    static void drag(GameActivity game, Word w, boolean backwards) {
        drag((WSLayout) game.findViewById(R.id.game_board), w, backwards);
    }

    public static void drag(WSLayout board, Word w, boolean backwards) {
        // The end cell is the start plus length-1 steps: a 5-letter word at row 2, column 3 going
        // south-east ends at row 6, column 7.
        int n = w.text.length() - 1;
        int r2 = w.row + rowStep(w.direction) * n, c2 = w.column + columnStep(w.direction) * n;
        if (backwards) drag(board, r2, c2, w.row, w.column);
        else drag(board, w.row, w.column, r2, c2);
    }

    static void drag(GameActivity game, int r1, int c1, int r2, int c2) {
        drag((WSLayout) game.findViewById(R.id.game_board), r1, c1, r2, c2);
    }

    private static void drag(WSLayout board, int r1, int c1, int r2, int c2) {
        // The gesture is a MOVE at the start cell, a MOVE at the end cell, then UP at the end; no
        // DOWN event is sent.
        touch(board, MotionEvent.ACTION_MOVE, r1, c1);
        touch(board, MotionEvent.ACTION_MOVE, r2, c2);
        touch(board, MotionEvent.ACTION_UP, r2, c2);
    }

    private static void touch(WSLayout board, int action, int row, int column) {
        ViewGroup line = (ViewGroup) board.getChildAt(row);
        View cell = line.getChildAt(column);
        // Centre of the cell in board coordinates: the cell's left plus half its width, and the
        // row's top plus half the cell's height.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = line.getTop() + cell.getHeight() / 2f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
