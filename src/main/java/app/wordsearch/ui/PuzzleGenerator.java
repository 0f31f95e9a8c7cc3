package app.wordsearch.ui;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.jalriria.spanishwordsearchgame.Direction;
import com.jalriria.wordsearchgame.GameActivity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Builds the game's puzzle: reads the set's entries off the UI thread, then on the UI thread
 * fills the board, places the first eight words and shows the board and the word list.
 */
public class PuzzleGenerator implements Runnable {

    public final GameActivity activity;

    public PuzzleGenerator(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.wordMaps = loadWords();
        activity.words = new String[8];
        for (int i = 0; i < 8; i++) {
            activity.words[i] = activity.wordMaps.get(i).get(activity.appLanguage);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resetBoard();
                placeAllWords();
                activity.board.setOnWordHighlightedListener(activity);
                activity.showWordList();
                if (activity.wordsearchLayout != null) activity.wordsearchLayout.setVisibility(View.VISIBLE);
                activity.board.setVisibility(View.VISIBLE);
                AlphaAnimation fade = new AlphaAnimation(0, 1);
                fade.setDuration(500);
                activity.board.startAnimation(fade);
            }
        });
    }

    /** The entries of the set's tag (its name lower-cased without spaces) in the set's XML file. */
    public ArrayList<HashMap<String, String>> loadWords() {
        String tag = activity.setName.toLowerCase(Locale.ROOT).replace(" ", "");
        Resources res = activity.getResources();
        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
        XmlResourceParser parser = res.getXml(res.getIdentifier(activity.xmlFile, "xml", activity.getPackageName()));
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) {
                    HashMap<String, String> entry = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        entry.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            // the entries read so far are kept
        } finally {
            parser.close();
        }
        return entries;
    }

    // Shuffles the cell order and the words, then places each word where it overlaps most.
    private void placeAllWords() {
        Random rand = new Random(System.currentTimeMillis());
        activity.indices = new int[activity.numRows * activity.numColumns];
        for (int i = 0; i < activity.indices.length; i++) activity.indices[i] = i;
        for (int i = activity.indices.length - 1; i >= 1; i--) {
            int index = rand.nextInt(i);
            int tmp = activity.indices[i];
            activity.indices[i] = activity.indices[index];
            activity.indices[index] = tmp;
        }
        shuffle(activity.words, rand);
        for (String word : activity.words) placeWord(word);
    }

    // Every element moves, as in the program's game: index is drawn from 0..i-1.
    private static void shuffle(Object[] values, Random rand) {
        for (int i = values.length - 1; i >= 1; i--) {
            int index = rand.nextInt(i);
            Object tmp = values[i];
            values[i] = values[index];
            values[index] = tmp;
        }
    }

    // The first cell and direction, in the shuffled orders, with the most shared letters; a word
    // that fits nowhere is left out.
    private void placeWord(String word) {
        if (word.length() > activity.numColumns && word.length() > activity.numRows) return;
        Direction[] directions = activity.directions;
        shuffle(directions, new Random());
        Word best = null;
        int bestOverlap = -1;
        for (int position : activity.indices) {
            int r = position / activity.numColumns, c = position % activity.numColumns;
            for (Direction direction : directions) {
                int overlap = countOverlap(word, direction, r, c);
                if (overlap > bestOverlap) {
                    bestOverlap = overlap;
                    best = new Word(word, r, c, direction);
                }
            }
        }
        if (best != null) activity.placeWord(best);
    }

    // Letters shared with words already placed, or -1 where the word does not fit.
    private int countOverlap(String word, Direction direction, int r, int c) {
        if (maxSteps(direction, r, c) < word.length()) return -1;
        int overlap = 0;
        for (int i = 0; i < word.length(); i++) {
            if (activity.foundCells[r][c]) {
                if (activity.grid[r][c] != word.charAt(i)) return -1;
                overlap++;
            }
            if (direction.isNorth()) r--;
            else if (direction.isSouth()) r++;
            if (direction.isWest()) c--;
            else if (direction.isEast()) c++;
        }
        return overlap;
    }

    private int maxSteps(Direction direction, int r, int c) {
        int up = r + 1, down = activity.numRows - r, left = c + 1, right = activity.numColumns - c;
        int rows = direction.isNorth() ? up : direction.isSouth() ? down : Integer.MAX_VALUE;
        int columns = direction.isWest() ? left : direction.isEast() ? right : Integer.MAX_VALUE;
        return Math.min(rows, columns);
    }
}
