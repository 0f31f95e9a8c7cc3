/*
 * Runs one round of a word search whose words are the "es" values of eight entries read from an
 * XML resource, with random filler letters around them. The WSLayout board reports each drag
 * through onWordSelected, which checks it against the placed words. A countdown whose length
 * depends on the set's stored cup level ends a lost round through showGameOver. Finding every
 * placed word ends the round through finishGame, which writes the earned cup and any better time
 * to SharedPreferences. Either ending locks the orientation, disables input, may show an
 * interstitial ad and then opens a result dialog whose button leaves the activity. The grid, the
 * occupancy array foundCells and the solution set are shared: fillGrid must run before
 * placeAllWords or applyPlacement, and onSaveInstanceState keeps just enough for onCreate to
 * rebuild them.
 */
package com.jalriria.spanishwordsearchgame;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.wordsearch.ui.Word;
import app.wordsearch.ui.WordListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameActivity extends AppCompatActivity implements WSLayout.WordSelectionListener {

    /**
     * Drawable shown in the result dialog. onCreate sets it from the set's cup level, and
     * showGameOver replaces it with the apple image on a loss.
     */
    private int trophyImage;
    private int cupDrawable;
    /**
     * Level code ("m", "c", "g" or "k") that finishGame writes into this set's slot of SET_CUPS
     * when the round is won in time.
     */
    private String cupSymbol;

    private SoundPool soundPool;
    private int wordFoundSoundId;
    private int defeatSoundId;
    private int winSoundId;
    private int sdkVersion;

    /**
     * Pool of filler letters from which fillGrid picks uniformly for every cell before any word is
     * laid over it.
     */
    private char[] alphabet = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'M', 'N', 'O', 'P', 'R', 'S', 'T', 'U', 'V', 'W', 'Y', 'Z', 'Á', 'É', 'Í', 'Ñ', 'Ó', 'Ú', 'Ü'};
    /**
     * One map per matching XML tag, keyed by attribute name. showAnswer reads the "es", "pc" and
     * current language keys, and only the first eight entries are used.
     */
    private ArrayList<HashMap<String, String>> wordEntries;
    /**
     * Side length in pixels of the answer picture, set in onCreate to two fifths of the screen
     * width.
     */
    private int imageSize;
    private int adCount;
    /**
     * Index of this set in the comma-separated SET_CUPS and SET_TIMES preference lists. It also
     * gates the ad and the rate dialog.
     */
    private int setNo;

    private boolean answersOff;
    private boolean timerOff;
    private String language;

    private RelativeLayout boardLayout;
    private GridView wordGrid;
    private WordListAdapter wordAdapter;

    private WSLayout board;

    private InterstitialAd interstitialAd;

    CountDownTimer timer;
    ImageView cupIcon;
    TextView timeText;
    /**
     * Countdown length in ms, chosen in onCreate from the cup level: 180000, 120000, 90000 or
     * 60000.
     */
    long timeLimit = 0;
    long delay = 2000;
    long startTime = 0;
    long elapsedTime = 0;
    /**
     * Elapsed ms carried over from a saved state, so a restored round keeps both its best-time
     * count and its remaining countdown.
     */
    long baseTime = 0;
    /**
     * baseTime plus the time since startTime. finishGame compares it with the stored best time,
     * and onSaveInstanceState stores it.
     */
    long totalTime = 0;
    /**
     * Set only by the countdown's onFinish. Once true, finishing no longer earns a cup, and the
     * result dialog plays the defeat sound.
     */
    private boolean timedOut;
    int timerFlag = 1;
    Handler handler = new Handler();

    private String[] wordsToFind;
    private int rows = 10;
    private int columns = 10;
    /**
     * Letters currently on the board, indexed [row][column]. Cell positions elsewhere are encoded
     * as row * columns + column.
     */
    private char[][] grid;
    /**
     * Marks cells already written by applyPlacement. countOverlap reads it to reject clashes and
     * to score shared letters.
     */
    private boolean[][] foundCells;
    /**
     * Placements of the words that actually fit. A word that placeWord could not fit is never
     * added, so completion is measured against this set rather than wordsToFind.
     */
    private Set<Word> solution = new HashSet<>();
    /**
     * Shuffled in place by every placeWord call, so each word tries directions in a fresh order.
     */
    private final Direction[] directions = Direction.values();
    private Set<Word> foundWords = new HashSet<>();
    /**
     * Shuffled cell indices giving the order in which placeWord tries starting cells. When
     * overlaps tie, the first cell in this order wins.
     */
    private int[] cellOrder;
    private String highlightColor;
    private String setName;
    private String endMessage;
    private String premiumStatus;
    private boolean showAd;
    private String xmlFile;
    SharedPreferences prefs;
    private boolean rateAppShown;
    private AlertDialog answerDialog;
    private AlertDialog endDialog;
    private AlertDialog rateDialog;


    /**
     * Stopwatch for the best-time record. It reposts itself with no delay, so it keeps running
     * until removeCallbacks in finishGame, showGameOver or onDestroy. totalTime is the value
     * saved as the best time.
     */
    public Runnable timerTask = new Runnable() {
        public void run() {

            // With a restored baseTime of 30000 and 5000 ms since startTime, totalTime becomes
            // 35000.
            elapsedTime = SystemClock.uptimeMillis() - startTime;
            totalTime = baseTime + elapsedTime;
            handler.postDelayed(this, 0);
        }
    };


    // Number of letters the word shares with already placed words, or -1 if it does not fit here.
    private int countOverlap(String word, Direction direction, int r, int c) {
        // A word longer than the room left in this direction cannot fit. Checking this first keeps
        // the loop below inside the array bounds.
        if (maxSteps(direction, r, c) < word.length()) {
            return -1;
        }
        int overlap = 0;
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            // A clash with a different letter already placed rules out this start and direction
            // completely.
            if (foundCells[r][c] && grid[r][c] != ch) {
                return -1;
            }
            if (foundCells[r][c]) {
                overlap++;
            }
            // Rows and columns step independently, so a diagonal such as NORTH_EAST moves r up and
            // c right in the same step.
            if (direction.isNorth()) {
                r--;
            } else if (direction.isSouth()) {
                r++;
            }
            if (direction.isWest()) {
                c--;
            } else if (direction.isEast()) {
                c++;
            }
        }
        return overlap;
    }

    // Room left on the board from (r, c) in the given direction.
    private int maxSteps(Direction direction, int r, int c) {
        // Counts the cell (r, c) itself. For example, EAST from column 7 on a 10-column board
        // gives 10 - 7 = 3, so a four-letter word is rejected there. Diagonals take the smaller of
        // their two limits.
        switch (direction) {
            case NORTH:
                return r + 1;
            case NORTH_EAST:
                return Math.min(r + 1, columns - c);
            case EAST:
                return columns - c;
            case SOUTH_EAST:
                return Math.min(rows - r, columns - c);
            case SOUTH:
                return rows - r;
            case SOUTH_WEST:
                return Math.min(rows - r, c + 1);
            case WEST:
                return c + 1;
            case NORTH_WEST:
                return Math.min(r + 1, c + 1);
            default:
                return 0;
        }

    }

    /**
     * Writes the word's letters along its direction and marks each cell as occupied, then records
     * the placement. onCreate calls it directly to restore saved placements after fillGrid.
     */
    private void applyPlacement(Word placement) {

        int r = placement.row;
        int c = placement.column;
        String word = placement.text;
        Direction direction = placement.direction;
        for (int i = 0; i < word.length(); i++) {
            char ch = word.charAt(i);
            grid[r][c] = ch;
            foundCells[r][c] = true;

            if (direction.isNorth()) {
                r--;
            } else if (direction.isSouth()) {
                r++;
            }
            if (direction.isWest()) {
                c--;
            } else if (direction.isEast()) {
                c++;
            }
        }
        solution.add(placement);

    }

    private void placeWord(String word) {
        // A word longer than both the row and the column count fits in no direction, so it is left
        // out of the puzzle.
        if (word.length() > columns && word.length() > rows) {
            return;
        }
        Random random = new Random();
        // Walks from the end and swaps each slot with a randomly chosen earlier slot. This
        // reorders the shared directions array before the search below.
        for (int i = directions.length - 1; i >= 1; i--) {
            int index = random.nextInt(i);
            Direction tmp = directions[i];
            directions[i] = directions[index];
            directions[index] = tmp;
        }
        Direction bestDirection = null;
        int bestR = -1;
        int bestC = -1;
        int bestOverlap = -1;
        // Tries every cell in cellOrder with every direction and keeps the start with the most
        // shared letters. Because the comparison is strict, the first of several equal scores is
        // kept. On an empty board the first start that fits scores 0 and is kept.
        for (int position : cellOrder) {
            int r = position / columns;
            int c = position % columns;

            for (Direction direction : directions) {

                int overlap = countOverlap(word, direction, r, c);
                if (overlap > bestOverlap) {
                    bestOverlap = overlap;
                    bestR = r;
                    bestC = c;
                    bestDirection = direction;
                }
            }

        }
        // A best score still at -1 means no start fitted, so the word is silently dropped from the
        // board.
        if (bestOverlap >= 0) {

            applyPlacement(new Word(word, bestR, bestC, bestDirection));

        }
    }

    private void showAnswer(String word) {
        String picture = "";
        String word2 = "";
        // Looks only at the first eight entries, which are the ones prepareWords turned into
        // words. If none matches, picture and word2 keep their initial values.
        for (int w = 0; w < 8; w++) {
            if (word.equals(wordEntries.get(w).get("es"))) {
                picture = wordEntries.get(w).get("pc");
                word2 = wordEntries.get(w).get(language);
                break;
            }
        }
        View d_answer = getLayoutInflater().inflate(R.layout.d_answer, null);
        ImageView iPic = (ImageView) d_answer.findViewById(R.id.iPic);
        TextView tAnswer = (TextView) d_answer.findViewById(R.id.tAnswer);
        iPic.requestLayout();
        iPic.getLayoutParams().height = imageSize;
        iPic.getLayoutParams().width = imageSize;
        // The "pc" value is used as the name of a drawable resource in this package.
        int pic = getResources().getIdentifier(picture, "drawable", getPackageName());
        iPic.setBackgroundResource(pic);
        tAnswer.setText(word + "\n" + word2);
        answerDialog = new AlertDialog.Builder(this).create();
        answerDialog.setCancelable(false);
        answerDialog.setView(d_answer);
        answerDialog.show();
        // The dialog cannot be cancelled by the user and closes itself after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                answerDialog.dismiss();
            }
        }, 1500);
    }

    @SuppressWarnings("deprecation")
    private void loadSoundsLegacy() {
        // Pre-Lollipop constructor: at most two sounds at once on the music stream. IDs stay 0
        // until a load succeeds, and the play calls check for 0.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        wordFoundSoundId = soundPool.load(this, R.raw.word_found, 1);
        winSoundId = soundPool.load(this, R.raw.win, 1);
        defeatSoundId = soundPool.load(this, R.raw.defeat, 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadSounds() {
        AudioAttributes audioAttributes =
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
                .setMaxStreams(2).build();
        wordFoundSoundId = soundPool.load(this, R.raw.word_found, 1);
        winSoundId = soundPool.load(this, R.raw.win, 1);
        defeatSoundId = soundPool.load(this, R.raw.defeat, 1);
    }

    private void lockOrientation() {
        // Turns the current rotation and the display's width and height into a fixed requested
        // orientation. Once the game has ended, turning the device then does not change the
        // orientation.
        int rotation = this.getWindowManager().getDefaultDisplay()
                .getRotation();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        // Rotation alone does not tell portrait from landscape, because devices differ in their
        // natural orientation. Each case therefore also compares width with height. For example,
        // ROTATION_90 on a display taller than it is wide maps to reverse portrait.
        switch (rotation) {
            case Surface.ROTATION_0:
                if (height > width) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

            case Surface.ROTATION_90:
                if (width > height) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;

            case Surface.ROTATION_180:
                if (height > width) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;

            case Surface.ROTATION_270:
                if (width > height) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            default:
                if (height > width) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }

    }

    /**
     * Called from onWordSelected once every placed word is found. It freezes input and stops both
     * clocks before any dialog appears.
     */
    private void finishGame() {
        lockOrientation();
        board.setEnabled(false);
        wordGrid.setEnabled(false);
        if (!timerOff) {
            if (timer != null) {
                timer.cancel();
            }
            handler.removeCallbacks(timerTask);
            // SET_CUPS and SET_TIMES are comma-separated lists with one slot per set. Slot setNo
            // must exist, or indexing curTimes[setNo] fails.
            prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
            String sTimes = prefs.getString("SET_TIMES", "0");
            String sCups = prefs.getString("SET_CUPS", "0");
            String tCups = "";
            String tTimes;
            String[] curTimes = sTimes.split(",");
            String[] curCups = sCups.split(",");
            // Only a round finished before the countdown ran out earns the cup. With SET_CUPS
            // "m,0,0", setNo 1 and cupSymbol "m", the rebuilt string is "m,m,0,". The trailing
            // comma is dropped by split on the next read.
            if (!timedOut) {
                List<String> list = new ArrayList(Arrays.asList(curCups));
                for (int c = 0; c < curCups.length; ++c) {
                    if (c == setNo) {
                        tCups += cupSymbol;
                    } else if (c != setNo) {
                        tCups += list.get(c);
                    }
                    tCups += ",";
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SET_CUPS", tCups);
                editor.commit();
            }
            // A stored time of 0 means no record yet, so the first finish always writes totalTime.
            // After that, only a smaller totalTime replaces the record.
            long time = Long.parseLong(curTimes[setNo]);
            List<String> list2 = new ArrayList(Arrays.asList(curTimes));
            if (totalTime < time || time == 0) {
                tTimes = "";
                for (int c = 0; c < curTimes.length; ++c) {
                    if (c == setNo) {
                        tTimes += String.valueOf(totalTime);
                    } else if (c != setNo) {
                        tTimes += list2.get(c);
                    }
                    tTimes += ",";
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SET_TIMES", tTimes);
                editor.commit();
            }
        }
        // Sets the wait before the result dialog. showInterstitial shortens it to 1000 when it
        // runs.
        delay = 2000;
        endMessage = "CONGRATULATIONS!";

        // Non-premium users get the ad path, and the result dialog follows once the ad closes or
        // fails to load. Otherwise the third set shows the rate prompt once before the result.
        if (showAd && premiumStatus.equals("no")) {
            showInterstitial();
        } else {
            if (setNo == 2 && !rateAppShown) {
                showRateDialog();
            } else {
                showResultDialog();
            }
        }
    }

    private void showRateDialog() {
        // The flag is saved before the dialog is shown, so the prompt is never offered again even
        // if the user leaves it without pressing a button. This relies on prefs already being
        // assigned, which onCreate and finishGame both do.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("RATE_APP_SHOWN", true);
        editor.commit();
        // The message is looked up as a string resource named "d_rateapp_" plus the language code,
        // so each language in use needs such a resource.
        String m_rateapp = getString(getResources().getIdentifier("d_rateapp_" + language, "string", getPackageName()));
        View d_rateapp = getLayoutInflater().inflate(R.layout.d_2buttons, null);
        TextView tText = (TextView) d_rateapp.findViewById(R.id.tText);
        ImageView b1 = (ImageView) d_rateapp.findViewById(R.id.bMenu);
        ImageView b2 = (ImageView) d_rateapp.findViewById(R.id.bAnswers);
        tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        tText.setText(m_rateapp);
        rateDialog = new AlertDialog.Builder(this).create();
        rateDialog.setCancelable(false);
        rateDialog.setView(d_rateapp);
        rateDialog.show();
        // The button bound to the bMenu view skips rating and goes straight to the result dialog.
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateDialog.dismiss();
                showResultDialog();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tries the market: scheme first. If no app can handle it, the store's web page is
                // opened instead. The result dialog is shown in both cases.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                rateDialog.dismiss();
                showResultDialog();
            }
        });
    }

    /**
     * Waits delay ms, then plays the win or defeat sound depending on timedOut. It then shows a
     * non-cancellable dialog with endMessage and the trophy image, or a plain medal when the timer
     * is off.
     */
    private void showResultDialog() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!timedOut) {
                    if (winSoundId != 0) {
                        soundPool.play(winSoundId, 1f, 1f, 0, 0, 1.0f);
                    }
                } else {
                    if (defeatSoundId != 0) {
                        soundPool.play(defeatSoundId, 1f, 1f, 0, 0, 1.0f);
                    }
                }
                View d_answer = getLayoutInflater().inflate(R.layout.d_answer2, null);
                ImageView iPic = (ImageView) d_answer.findViewById(R.id.iPic);
                TextView tAnswer = (TextView) d_answer.findViewById(R.id.tAnswer);
                ImageView bMenu = (ImageView) d_answer.findViewById(R.id.bMenu);
                if (!timerOff) {
                    iPic.setBackgroundResource(trophyImage);
                } else {
                    iPic.setBackgroundResource(R.drawable.m_medal);
                }
                tAnswer.setText(endMessage);
                endDialog = new AlertDialog.Builder(GameActivity.this).create();
                endDialog.setCancelable(false);
                endDialog.setView(d_answer);
                endDialog.show();
                bMenu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        endDialog.dismiss();
                        // Leaves the activity through onBackPressed, which also cancels the
                        // countdown and applies the slide animation.
                        onBackPressed();
                    }
                });
            }
        }, delay);
    }

    /**
     * Called from the countdown's onFinish after timedOut is set. Like finishGame it locks
     * orientation and disables input, but it records nothing in preferences.
     */
    private void showGameOver() {
        lockOrientation();
        board.setEnabled(false);
        wordGrid.setEnabled(false);
        if (!timerOff) {
            handler.removeCallbacks(timerTask);
        }
        endMessage = "GAME OVER!";
        trophyImage = R.drawable.m_apple256;
        if (showAd && premiumStatus.equals("no")) {
            showInterstitial();
        } else {
            showResultDialog();
        }
    }

    private void prepareWords() {
        // The XML tag name is the set name lowercased with spaces removed. For example, "Fruits
        // Two" becomes "fruitstwo".
        setName = setName.toLowerCase(Locale.ROOT);
        String wordList = "";
        for (int i = 0; i < setName.length(); i++) {
            String current = setName.substring(i, i + 1);
            if (!current.equals(" ")) {
                wordList = wordList + current;
            }
        }
        wordEntries = loadWords(xmlFile, wordList);
        ArrayList<String> words = new ArrayList<String>();
        // Takes the "es" value of the first eight entries, so the resource must hold at least
        // eight tags for this set.
        for (int a = 0; a < 8; a++) {
            words.add(wordEntries.get(a).get("es"));
        }
        wordsToFind = words.toArray(new String[words.size()]);
    }

    private void setupWordList() {
        board.setGrid(grid);
        List<Word> sorted = new ArrayList<>(solution);
        // Word must be Comparable for this sort. The list shows placed words only, and words
        // restored as found start out marked.
        Collections.sort(sorted);
        wordAdapter = new WordListAdapter(this, sorted, false);
        wordAdapter.marked.addAll(foundWords);
        wordGrid.setAdapter(wordAdapter);
    }

    private void placeAllWords() {
        cellOrder = new int[rows * columns];
        // A time-seeded generator shuffles both the cell order and the word order. The same swap
        // scheme as in placeWord is used, so each new round differs.
        Random rand = new Random(System.currentTimeMillis());
        for (int i = 0; i < cellOrder.length; ++i) {
            cellOrder[i] = i;
        }
        for (int i = cellOrder.length - 1; i >= 1; i--) {
            int index = rand.nextInt(i);
            int tmp = cellOrder[i];
            cellOrder[i] = cellOrder[index];
            cellOrder[index] = tmp;
        }
        for (int i = wordsToFind.length - 1; i >= 1; i--) {
            int index = rand.nextInt(i);
            String tmp = wordsToFind[i];
            wordsToFind[i] = wordsToFind[index];
            wordsToFind[index] = tmp;
        }
        // Words are placed in shuffled order. Later words score overlaps against the letters of
        // earlier ones, so the order changes which words share cells.
        for (String word : wordsToFind) {
            placeWord(word);
        }
    }

    /**
     * Resets all round state shared with placement and selection: the found and solution sets, the
     * board view and the occupancy marks. Every cell is then refilled with a random letter, so it
     * must run before any placement.
     */
    private void fillGrid() {
        foundWords.clear();
        solution.clear();
        char startingLetter = ' ';
        board.reset();
        for (int row = 0; row < foundCells.length; row++) {
            for (int col = 0; col < foundCells[row].length; col++) {
                foundCells[row][col] = false;
            }
        }
        if (wordsToFind != null && wordsToFind.length > 0) {
            startingLetter = wordsToFind[0].charAt(0);
        }
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                Random rand = new Random();
                int random = rand.nextInt(alphabet.length);
                char ch = alphabet[random];
                grid[r][c] = ch;
            }
        }
    }

    private ArrayList<HashMap<String, String>> loadWords(String listName, String setName) {
        ArrayList<HashMap<String, String>> words = new ArrayList<HashMap<String, String>>();
        // Looks up the XML resource by name in this package, then collects every start tag whose
        // name equals setName.
        int lID = getResources().getIdentifier(listName, "xml", this.getPackageName());
        XmlResourceParser parser = getResources().getXml(lID);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        if (parser.getName().equals(setName)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Copies the first twenty attributes of each matching tag into the
                            // map, so each such tag must carry at least twenty attributes.
                            map.put(parser.getAttributeName(0), parser.getAttributeValue(0));
                            map.put(parser.getAttributeName(1), parser.getAttributeValue(1));
                            map.put(parser.getAttributeName(2), parser.getAttributeValue(2));
                            map.put(parser.getAttributeName(3), parser.getAttributeValue(3));
                            map.put(parser.getAttributeName(4), parser.getAttributeValue(4));
                            map.put(parser.getAttributeName(5), parser.getAttributeValue(5));
                            map.put(parser.getAttributeName(6), parser.getAttributeValue(6));
                            map.put(parser.getAttributeName(7), parser.getAttributeValue(7));
                            map.put(parser.getAttributeName(8), parser.getAttributeValue(8));
                            map.put(parser.getAttributeName(9), parser.getAttributeValue(9));
                            map.put(parser.getAttributeName(10), parser.getAttributeValue(10));
                            map.put(parser.getAttributeName(11), parser.getAttributeValue(11));
                            map.put(parser.getAttributeName(12), parser.getAttributeValue(12));
                            map.put(parser.getAttributeName(13), parser.getAttributeValue(13));
                            map.put(parser.getAttributeName(14), parser.getAttributeValue(14));
                            map.put(parser.getAttributeName(15), parser.getAttributeValue(15));
                            map.put(parser.getAttributeName(16), parser.getAttributeValue(16));
                            map.put(parser.getAttributeName(17), parser.getAttributeValue(17));
                            map.put(parser.getAttributeName(18), parser.getAttributeValue(18));
                            map.put(parser.getAttributeName(19), parser.getAttributeValue(19));
                            words.add(map);
                        }
                }
                // A parse or I/O error ends the loop with whatever entries were collected so far.
                // The parser is closed in finally either way.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        } finally {
            parser.close();
        }
        return words;

    }

    private void setupAd() {
        // Nothing is created for premium users or rounds without an ad, so interstitialAd stays
        // null on those paths. showInterstitial is only reached when the same condition holds.
        if (showAd == true && premiumStatus.equals("no")) {
            String setText = getString(R.string.dev_mode);
            interstitialAd = new InterstitialAd(this);
            // The dev_mode string resource picks the real ad unit ("no") or the test unit ("yes").
            if (setText.equals("no")) {
                interstitialAd.setAdUnitId("ca-app-pub-" + getString(R.string.inter_puzzle));
            } else if (setText.equals("yes")) {
                interstitialAd.setAdUnitId(getString(R.string.int_ad_test));
            }
            interstitialAd.setAdListener(new AdListener() {
                // Closing the ad starts loading the next one and then shows the result dialog,
                // which is how the ad path reaches the end screen.
                public void onAdClosed() {
                    loadAd();
                    showResultDialog();
                }
            });
            loadAd();
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitialAd.loadAd(adRequest);
    }

    private void showInterstitial() {
        // Waits one second, then shows the ad if it has loaded. Otherwise it goes straight to the
        // result dialog, which appears after the 1000 ms delay set here.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                delay = 1000;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    showResultDialog();
                }
            }
        }, 1000);
    }

    @Override
    public void onWordSelected(List<Integer> selection) {
        int startPosition = selection.get(0);
        int endPosition = selection.get(selection.size() - 1);

        StringBuilder selectionString = new StringBuilder();
        StringBuilder reverseString = new StringBuilder();
        for (Integer position : selection) {
            int r = position / columns;
            int c = position % columns;
            char ch = grid[r][c];
            selectionString.append(ch);
            reverseString.insert(0, ch);
        }

        // Only placements starting at the first or last selected cell are compared, which accepts
        // drags in either direction. For example, if "SOL" starts at cell 12 going east, a drag
        // from 14 back to 12 reads "LOS", and its reverse "SOL" matches because 12 equals
        // endPosition.
        for (Word placement : solution) {
            int placementStart = placement.row * columns + placement.column;
            if (placementStart != startPosition && placementStart != endPosition) {
                continue;
            }
            Word found = null;
            if (placement.text.equals(selectionString.toString())) {
                found = placement;
            }
            if (found == null) {
                if (placement.text.equals(reverseString.toString())) {
                    found = placement;
                }
            }
            if (found != null) {
                // add returns false when the word was already found. The highlight and the answer
                // dialog still repeat in that case, but the sound plays only for a first find
                // before time runs out.
                boolean addedWord = foundWords.add(found);
                board.highlightWord(found, highlightColor);
                wordAdapter.marked.add(found);
                wordAdapter.notifyDataSetChanged();
                if (!answersOff) {
                    showAnswer(found.text);
                }
                if (addedWord && !timedOut) {
                    if (wordFoundSoundId != 0) {
                        soundPool.play(wordFoundSoundId, 1f, 1f, 0, 0, 1.0f);
                    }
                }
                break;
            }
        }
        // Completion is counted against solution, not wordsToFind, so words that could not be
        // placed never block a finish.
        if (foundWords.size() == solution.size()) {
            finishGame();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. The countdown is cancelled here so its
        // onFinish cannot fire showGameOver afterwards.
        super.onBackPressed();
        if (!timerOff && timer != null) {
            timer.cancel();
        }
        overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Answer pictures are square, two fifths of the screen width on each side.
        imageSize = getResources().getDisplayMetrics().widthPixels * 2 / 5;
        // SET_NAME and XML_FILE pick the word list, and SET_NO indexes this set's preference
        // slots.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            setName = bundle.getString("SET_NAME");
            xmlFile = bundle.getString("XML_FILE");
            setNo = bundle.getInt("SET_NO");
        }
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        // A build whose is_premium string is not "no" is premium outright. Otherwise the
        // IS_PREMIUM preference decides.
        premiumStatus = getString(R.string.is_premium);
        if (premiumStatus.equals("no")) {
            premiumStatus = prefs.getString("IS_PREMIUM", "no");
        }
        String sCups = prefs.getString("SET_CUPS", "0");
        String[] tCups = sCups.split(",");
        answersOff = prefs.getBoolean("ANSWER_OFF", false);
        timerOff = prefs.getBoolean("TIMER_OFF", false);
        language = prefs.getString(getString(R.string.sp_keylang), "en");
        // These language codes fall back to "en" for the answer translation and the rate message.
        if (language.equals("nl") || language.equals("da") || language.equals("fi") || language.equals("ro") || language.equals("ms") || language.equals("fa") || language.equals("km") || language.equals("ne") || language.equals("hi")) {
            language = "en";
        }
        adCount = prefs.getInt("ADCOUNT", 0);
        rateAppShown = prefs.getBoolean("RATE_APP_SHOWN", false);
        highlightColor = prefs.getString("COLOR_STR", "orange");
        // The counter is incremented and saved on every round start. An ad is due when it is even
        // and the set index is above 2. For example, a count of 4 on set 3 shows an ad.
        adCount++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ADCOUNT", adCount);
        editor.commit();
        if (adCount != 0 && adCount % 2 == 0 && setNo > 2) {
            showAd = true;
        }
        setupAd();
        trophyImage = R.drawable.m_apple256;
        // This set's stored cup level decides both the time limit and the level the player can
        // earn. "0" leads to "m", "m" to "c" and "c" to "g", and any other value, such as "g" or
        // "k", gives 60 s and "k".
        String diff = tCups[setNo];
        if (diff.equals("0")) {
            timeLimit = 180000;
            cupSymbol = "m";
            cupDrawable = R.drawable.m_medal;
            trophyImage = R.drawable.m_medal256;
        } else if (diff.equals("m")) {
            timeLimit = 120000;
            cupSymbol = "c";
            cupDrawable = R.drawable.m_cup;
            trophyImage = R.drawable.m_cup256;
        } else if (diff.equals("c")) {
            timeLimit = 90000;
            cupSymbol = "g";
            cupDrawable = R.drawable.m_gem;
            trophyImage = R.drawable.m_gem256;
        } else {
            timeLimit = 60000;
            cupSymbol = "k";
            cupDrawable = R.drawable.m_crown;
            trophyImage = R.drawable.m_crown256;
        }
        setContentView(R.layout.activity_game);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        boardLayout = (RelativeLayout) findViewById(R.id.rWordsearch);
        wordGrid = (GridView) findViewById(R.id.grd_word_list);
        board = (WSLayout) findViewById(R.id.game_board);
        timeText = (TextView) findViewById(R.id.tTime);
        cupIcon = (ImageView) findViewById(R.id.iCup);
        timeText.setTextColor(Color.RED);
        cupIcon.setBackgroundResource(cupDrawable);
        // The grid takes its size from the board view, replacing the 10 x 10 defaults, so the
        // board must report its rows and columns before generation.
        columns = board.getNumColumns();
        rows = board.getNumRows();
        grid = new char[rows][columns];
        foundCells = new boolean[rows][columns];
        // A saved state without the "words" key is treated as a fresh start.
        if (savedInstanceState != null && savedInstanceState.get("words") == null) {
            savedInstanceState = null;
        }
        if (savedInstanceState == null) {
            // prepareWords parses the XML resource on a background thread. Everything that touches
            // the grid or views runs back on the UI thread, in the order fillGrid, placeAllWords
            // and then the list.
            Runnable generate = new Runnable() {
                @Override
                public void run() {
                    prepareWords();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            fillGrid();
                            placeAllWords();
                            board.setOnWordHighlightedListener(GameActivity.this);
                            setupWordList();
                            if (boardLayout != null) {
                                boardLayout.setVisibility(View.VISIBLE);
                            }
                            board.setVisibility(View.VISIBLE);
                            AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
                            fadeImage.setDuration(500);
                            board.startAnimation(fadeImage);
                        }
                    });
                }
            };
            new Thread(generate).start();
        } else {
            // fillGrid draws new random filler letters, and the saved placements are then written
            // back over them. Only the cells that belong to words keep their letters across
            // recreation. The word entries are read again for the answer dialog.
            prepareWords();
            // The word list and elapsed time come from the saved state. prepareWords only supplies
            // wordEntries here.
            wordsToFind = savedInstanceState.getStringArray("words");
            baseTime = savedInstanceState.getLong("time");
            fillGrid();
            ArrayList<Word> solutions = savedInstanceState.getParcelableArrayList("solution");
            for (Word sol : solutions) {
                applyPlacement(sol);
            }
            ArrayList<Word> found = savedInstanceState.getParcelableArrayList("found");
            // The found set is rebuilt from the saved list. setupWordList then marks those words
            // in the list view.
            foundWords = new HashSet<Word>(found);
            wordGrid.setLayoutAnimation(null);
            board.setOnWordHighlightedListener(this);
            setupWordList();
            board.setVisibility(View.VISIBLE);
            if (boardLayout != null) {
                boardLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!timerOff) {
            // onTick shows whole minutes and seconds left. For example, 125000 ms displays as
            // 2:05. A restored game counts down what was left and goes on from its saved time.
            timer = new CountDownTimer(timeLimit - baseTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    timeText.setText(minutes + ":" + String.format("%02d", seconds));
                }

                public void onFinish() {
                    timeText.setText("0:00");
                    timedOut = true;
                    showGameOver();
                }
            }.start();
            // The stopwatch starts at the same moment as the countdown, and the two are stopped
            // together in finishGame, onBackPressed and onDestroy.
            startTime = SystemClock.uptimeMillis();
            handler.postDelayed(timerTask, 0);
            timerFlag = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both clocks are stopped here in any case, because timerTask reposts itself forever and
        // the countdown could otherwise still call showGameOver.
        handler.removeCallbacks(timerTask);
        if (timer != null) {
            timer.cancel();
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button, including cancelling the
            // countdown.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        // The pool is released on every pause, and onResume builds a new one and reloads the sound
        // IDs, so IDs from before the pause are never reused.
        if (soundPool != null) {
            soundPool.release();
        }
        // Open dialogs are dismissed so none is left attached to a paused activity.
        if (answerDialog != null && answerDialog.isShowing()) {
            answerDialog.dismiss();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        if (endDialog != null && endDialog.isShowing()) {
            endDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // SoundPool.Builder and AudioAttributes need API 21, so older devices use the deprecated
        // constructor.
        if (sdkVersion < 21) {
            loadSoundsLegacy();
        } else {
            loadSounds();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only placements, found words, the word list and totalTime are saved. On restore,
        // totalTime becomes baseTime, so both clocks resume where they stopped.
        savedInstanceState.putParcelableArrayList("solution", new ArrayList<Parcelable>(solution));
        savedInstanceState.putParcelableArrayList("found", new ArrayList<Parcelable>(foundWords));
        savedInstanceState.putStringArray("words", wordsToFind);
        savedInstanceState.putLong("time", totalTime);
    }


}
