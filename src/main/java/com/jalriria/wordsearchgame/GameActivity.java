/*
 * Runs one word-search round. onCreate reads the chosen set and the saved preferences, then picks
 * a time limit and award tier from the set's stored cup status. It either starts a PuzzleGenerator
 * on a background thread or rebuilds the grid from a saved Bundle. The board reports each
 * selection to onWordSelected, which reads the letters from grid, matches them against
 * solutionWords, marks the word in the list adapter and may show an answer dialog. Once every word
 * is found, the cup level and best time are written to comma-separated preference strings and a
 * rate dialog, an interstitial ad or the result dialog follows. resetBoard must run before
 * placeWord, and placeWord before showWordList, because resetBoard clears the word sets and
 * overwrites every grid cell.
 */
package com.jalriria.wordsearchgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.wordsearch.ui.AnswerDialogDismisser;
import app.wordsearch.ui.AnswersClickListener;
import app.wordsearch.ui.GameTimer;
import app.wordsearch.ui.InterstitialAdCallback;
import app.wordsearch.ui.MenuClickListener;
import app.wordsearch.ui.PuzzleGenerator;
import app.wordsearch.ui.Word;
import app.wordsearch.ui.WordListAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalriria.spanishwordsearchgame.DeviceChecker;
import com.jalriria.spanishwordsearchgame.Direction;
import com.jalriria.spanishwordsearchgame.PurchaseChecker;
import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.spanishwordsearchgame.WSLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameActivity extends AppCompatActivity implements WSLayout.WordSelectionListener {

	/**
	 * Compared with each loaded sound id before playing; a zero id skips the sound.
	 */
	public static final int NONE = 0;

	public RelativeLayout wordsearchLayout;
	public WSLayout board;
	public GridView wordListView;
	public TextView timeView;
	public ImageView cupView;

	/**
	 * Side length in pixels of the answer dialog picture, two fifths of the screen width; a
	 * 1080-pixel-wide screen gives 432.
	 */
	public int answerIconSize;
	
	public WordListAdapter adapter;
	public InterstitialAd interstitialAd;
	public SharedPreferences prefs;

	// Letters used to fill the free cells of the grid.
	public char[] alphabet, alphabetEn = {
			'A','B','C','D','E','F','G',			
			'H','I','J','K','M','N','O',
			'P','R','S','T','U','V','W',
			'Y','Z'
	}, alphabetEs = {
			'A','B','C','D','E','F','G',			
			'H','I','J','K','M','N','O',
			'P','R','S','T','U','V','W',
			'Y','Z','\u00C1','\u00C9','\u00CD','\u00D1','\u00D3','\u00DA','\u00DC'
	};
	
	/**
	 * Kept as fields so onPause can dismiss whichever dialog is still showing.
	 */
	public AlertDialog answerDialog;
	public AlertDialog rateDialog;
	public AlertDialog gameOverDialog;
	/**
	 * appLanguage is the wordMaps key holding the puzzle text, and langCode is the key for the
	 * translation shown with it. setCups is a comma-separated list of cup statuses indexed by
	 * setNumber.
	 */
	public String appLanguage, setName, xmlFile, premiumStatus, setCups, langCode;
	public String[] words;
	public String cupCode, highlightColor, dialogMessage;
	public int soundFoundId, soundWinId, soundDefeatId;
	public int numRows = 10, numColumns = 10, achievementDrawable, achievementIcon, setNumber;
	/**
	 * timeLimit in milliseconds comes from the cup tier; answerDelay is how long showResultDialog
	 * waits, shortened to 1500 when answers are off.
	 */
	public long timeLimit = 0, answerDelay = 2500;
	/**
	 * startTime is an uptime base, so uptime minus startTime gives the play time so far; finalTime
	 * holds the latest such value and is saved and compared with the best time.
	 */
	public long startTime = 0, elapsedMs=0, finalTime = 0;
	/**
	 * Indexed [row][column]; a cell number from the board is row * numColumns + column.
	 */
	public char[][] grid;
	/**
	 * True for cells covered by a placed word, false for random filler letters.
	 */
	public boolean[][] foundCells;
	public int[] indices;
	public Set<Word> solutionWords = new HashSet<Word>();
	
	public final Direction[] directions = Direction.values();
	/**
	 * A set, so adding a word that was already found returns false.
	 */
	public Set<Word> foundWords = new HashSet<Word>();
	public ArrayList<HashMap<String, String>> wordMaps;
	/**
	 * Bound to the thread that creates the activity, so timerTick runs on the main thread.
	 */
	public Handler handler = new Handler();
	public CountDownTimer timer;
	public boolean isDefeat, timerOff, showAd, answerOff, rateShown;
	
	public SoundPool soundPool;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		answerIconSize = getResources().getDisplayMetrics().widthPixels*2/5;
		
		appLanguage = getString(R.string.app_language);	
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			setName = b.getString("SET_NAME");
			xmlFile = b.getString("XML_FILE");
			setNumber = b.getInt("SET_NO");
		}
		
		prefs =
				getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    	premiumStatus = getString(R.string.is_premium);
    	// A resource value of "no" lets the stored preference decide; any other resource value
    	// wins outright.
    	if (premiumStatus.equals("no")) premiumStatus = prefs.getString("IS_PREMIUM", "no");
    	setCups = prefs.getString("SET_CUPS", "0");
		answerOff = prefs.getBoolean("ANSWER_OFF", false);
		if (answerOff)answerDelay = 1500;
    	timerOff = prefs.getBoolean("TIMER_OFF", false);
		langCode = prefs.getString(getString(R.string.sp_keylang), "en");
		// For these language codes, English keys are used for the word translations and the rate
		// dialog string.
		if (langCode.equals("nl") || langCode.equals("da") || langCode.equals("fi") || langCode.equals("ro") || langCode.equals("ms")
				|| langCode.equals("fa") || langCode.equals("km") || langCode.equals("ne") || langCode.equals("hi")) {
			langCode = "en";}
		rateShown = prefs.getBoolean("RATE_APP_SHOWN", false);
		highlightColor = prefs.getString("COLOR_STR", "orange");
		
		// On an emulator or without a verified purchase, the extras are replaced by a random
		// default set.
		if (DeviceChecker.isEmulator() || !PurchaseChecker.isVerified(this)){
			// fall back to a random default set
			xmlFile = "sets_1";
			Random rand = new Random();
			// n is 1 to 4, so setName becomes one of animals1..animals4 or body1..body4.
			int  n = rand.nextInt(4) + 1;
			if(new Random().nextInt(2) == 0)setName = "animals" + n;
   		 	else setName = "body" + n;
		}
		
		// interstitial ad
		int adCount = prefs.getInt("ADCOUNT", 0) + 1;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ADCOUNT", adCount);
		editor.commit();
		
		// True on the 4th, 6th, 8th launch and so on; the first three launches never show an ad.
		if (adCount > 2 && (adCount % 2 == 0)) showAd = true; //even
		
		if(showAd && premiumStatus.equals("no")){
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdRequest adRequest = new AdRequest(adRequestBuilder);
			String adUnitId = "ca-app-pub-" + getString(R.string.inter_puzzle);
    		InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdCallback(this));
			}	
		
		achievementIcon = R.drawable.m_apple256;
		// setCups must have an entry at index setNumber, otherwise this lookup throws.
		String status = setCups.split(",")[setNumber];
		// Status "0" gives the medal with 180000 ms, "m" the cup with 120000, "c" the gem with
		// 90000, and anything else the crown with 60000. cupCode is the status stored on a win, so
		// each win raises the next round's tier.
		if(status.equals("0")){
		cupCode = "m";
		timeLimit = 180000;
		achievementDrawable = R.drawable.m_medal;
		achievementIcon = R.drawable.m_medal256;		
		}
		else if(status.equals("m")){
			cupCode = "c";
			timeLimit = 120000;
			achievementDrawable = R.drawable.m_cup;
			achievementIcon = R.drawable.m_cup256;	
		}
		else if(status.equals("c")){
			cupCode = "g";
			timeLimit = 90000;
			achievementDrawable = R.drawable.m_gem;
			achievementIcon = R.drawable.m_gem256;	
		}
		else{
			cupCode = "k";
			timeLimit = 60000;
			achievementDrawable = R.drawable.m_crown;
			achievementIcon = R.drawable.m_crown256;	
		}
		
		setContentView(R.layout.activity_game);

		Toolbar myToolbar = findViewById(R.id.toolbar);	
		setSupportActionBar(myToolbar);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
	    wordsearchLayout = (RelativeLayout)findViewById(R.id.rWordsearch);
		wordListView = (GridView)findViewById(R.id.grd_word_list);
		board = (WSLayout)findViewById(R.id.game_board);
		timeView = (TextView)findViewById(R.id.tTime);
		cupView = (ImageView)findViewById(R.id.iCup);
		timeView.setTextColor(Color.RED);
		cupView.setBackgroundResource(achievementDrawable);
		// The arrays take the board's own size so cell numbers from the board index them
		// correctly.
		numColumns = board.getNumColumns();
		numRows = board.getNumRows();
		grid = new char[numRows][numColumns];
		foundCells = new boolean[numRows][numColumns];

		// A Bundle without saved words is treated as a fresh start, so a new puzzle is generated.
		if (savedInstanceState != null
				&& savedInstanceState.get("words") == null) {
			savedInstanceState = null;
		}

		if (savedInstanceState == null) {
			// First incarnation of this activity: build the puzzle on a background thread.
			PuzzleGenerator pg = new PuzzleGenerator(this);
			new Thread(pg).start();
		} else {
			// Restore the saved puzzle.
			words = savedInstanceState.getStringArray("words");
			finalTime = savedInstanceState.getLong("time");
			// The entries are read again for the answer dialog.
			wordMaps = new PuzzleGenerator(this).loadWords();
			// Fills grid with random letters and empties both word sets before the saved words are
			// written back over it.
			resetBoard();
			
			// Add the solutionWords back into the puzzle.
			ArrayList<Word> solution = savedInstanceState
					.getParcelableArrayList("solution");
			for (Word word : solution) {
				placeWord(word);
			}
			
			ArrayList<Word> found = savedInstanceState
					.getParcelableArrayList("found");
			foundWords = new HashSet<Word>(found);
			// No list animation when an existing game reappears.
			wordListView.setLayoutAnimation(null);
			
			board.setOnWordHighlightedListener(this);
			showWordList();
			board.setVisibility(View.VISIBLE);
			if (wordsearchLayout != null)wordsearchLayout.setVisibility(View.VISIBLE);
		}
		if (!timerOff){
			// A restored game counts down what was left and goes on from its saved time.
			timer = new GameTimer(this, timeLimit - finalTime, 1000).start();				
		// Back-dating startTime by finalTime makes timerTick continue from the saved elapsed time
		// instead of zero.
		startTime = SystemClock.uptimeMillis() - finalTime;
		handler.postDelayed(timerTick, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
        // A new pool is built on each resume because onPause releases the previous one, so the
        // sound ids are loaded again here.
        AudioAttributes attributes = new AudioAttributes.Builder()
        		.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        		.setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        soundPool = new SoundPool.Builder()
        		.setAudioAttributes(attributes)
        		.setMaxStreams(2)
                .build();
		
		soundFoundId = soundPool.load(this, R.raw.word_found, 1);
		soundWinId = soundPool.load(this, R.raw.win, 1);
		soundDefeatId = soundPool.load(this, R.raw.defeat, 1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// timer exists only when the timer is on.
		if(!timerOff) timer.cancel();
		overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

	@Override
	public void onWordSelected(List<Integer> cellsHighlighted) {
		// First and last cell numbers of the selection; a solution word must start at one of them.
		int a = cellsHighlighted.get(0);
		int b = cellsHighlighted.get(cellsHighlighted.size()-1);
		
		StringBuilder sentido = new StringBuilder(); // forward direction
		StringBuilder reverso = new StringBuilder(); // backward direction
		
		// Each cell's letter is appended to the forward string and prepended to the reverse one,
		// so cells reading "GAT" also give "TAG".
		for (Integer cellNumber : cellsHighlighted) {
			// read the highlighted letters
			int r = cellNumber / (numColumns);
			int c = cellNumber % (numColumns);
			char letra = grid[r][c];
			sentido.append(letra);
			reverso.insert(0, letra);
		}
		
		// take the first solution word that starts at either end of the selection
		Word foundWord = null;
		// The loop stops at the first word whose start cell is an end of the selection and whose
		// text equals either reading.
		for(Word w : solutionWords){
			int startOfPossibleMatch = w.row * numColumns + w.column;
			if (startOfPossibleMatch == a  || startOfPossibleMatch == b) {
				if (w.text.equals(sentido.toString()))	foundWord = w;				
				else if (foundWord == null && w.text.equals(reverso.toString())) foundWord = w;
				if (foundWord != null) break;
			}
		}
		
		if (foundWord != null) {
		// isNew is false for a word found earlier, so its sound plays only once while the
		// highlight and dialog still repeat.
		boolean isNew = foundWords.add(foundWord);
		board.highlightWord(foundWord, highlightColor);
		
		adapter.marked.add(foundWord);
		adapter.notifyDataSetChanged();	
		
		// Show the solution dialog unless answers are turned off
		if(!answerOff){
		
		String current = foundWord.text;
		String desc = "", icon = "";
		// Only the first eight wordMaps entries are searched; with no match, desc and icon stay
		// empty.
		for(int i=0; i<8; i++){
			if (current.equals(wordMaps.get(i).get(appLanguage))){
				desc = wordMaps.get(i).get(langCode);
				icon = wordMaps.get(i).get("pc");	
				break;
			}
			}
	    View root = getLayoutInflater().inflate(
				R.layout.d_answer, null);
	    ImageView image = root.findViewById(R.id.iPic);
	    TextView text = root.findViewById(R.id.tAnswer);
	    
	    image.requestLayout();
	    image.getLayoutParams().height = answerIconSize;
	    image.getLayoutParams().width = answerIconSize;
		
		// The picture name from the entry is resolved to a drawable id by name.
		image.setBackgroundResource(getResources().getIdentifier(icon, "drawable", getPackageName()));
		text.setText(current + "\n" + desc);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		answerDialog = builder.create();
		answerDialog.setCancelable(false);
		answerDialog.setView(root);
		answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		answerDialog.show();
		
		Handler handler = new Handler();
	    // The non-cancelable answer dialog is handed to AnswerDialogDismisser after two seconds.
	    handler.postDelayed(new AnswerDialogDismisser(this), 2000);
		}
		
		if (isNew && !isDefeat && soundFoundId != NONE) {
			soundPool.play(soundFoundId, 1, 1, 0, 0, 1);
		}
		}

		// Check for win condition.
		int remaining = solutionWords.size() - foundWords.size();
		if (remaining == 0) {
			// Locking keeps a rotation from recreating the activity while the end-of-round dialogs
			// run.
			lockOrientation();			
			board.setEnabled(false);
    		wordListView.setEnabled(false);
    		
			if (!timerOff){
				timer.cancel();
        		handler.removeCallbacks(timerTick);
        		
        		
        		prefs =
                        getSharedPreferences("prefs_string", Context.MODE_PRIVATE);

        		// to fetch the old one
        		String fetch_times = prefs.getString("SET_TIMES", "0");
        		String fetch_cups = prefs.getString("SET_CUPS", "0");
        		
        		// Split String into array
        		String[] split_times = fetch_times.split(",");  
        		
        		String[] split_cups = fetch_cups.split(",");
            	
        		// The cup level is only raised on a win; the best time check below runs either
        		// way.
        		if(!isDefeat){
        		// store the new cup level
        		String newData_cups = "";
        		ArrayList<String> dataList_cups = new ArrayList<String>(Arrays.asList(split_cups));
        		
        		// Rebuilds the list with the entry at setNumber replaced and a trailing comma;
        		// "m,0,0" with setNumber 1 and cupCode "c" becomes "m,c,0,". String.split drops
        		// the trailing empty piece when the list is read back.
        		for (int row = 0; row < split_cups.length; row++) {
        			if(row == setNumber) newData_cups = newData_cups + cupCode;
           		 	else if(row != setNumber) newData_cups = newData_cups + dataList_cups.get(row);        		 	
            		newData_cups = newData_cups + ",";
            	}            	

            	// save your updated String into SharePreference
            	SharedPreferences.Editor e_cups = prefs.edit();
            	e_cups.putString("SET_CUPS", newData_cups);
            	e_cups.commit();
        		}

        		// A stored 0 means no time yet; for example, a stored 75000 is replaced by a
        		// finalTime of 62000.
        		long oldestTime = Long.parseLong(split_times[setNumber]);
        		//save result when a new time is achieved
        		if (finalTime < oldestTime || oldestTime == 0) {
            		String newData_times = "";
            		ArrayList<String> dataList_times = new ArrayList<String>(Arrays.asList(split_times));
            		
            		for (int j = 0; j < split_times.length; j++) {
            			if(j == setNumber)newData_times = newData_times + String.valueOf(finalTime);
               		 	else if(j != setNumber) newData_times = newData_times + dataList_times.get(j);           		 	
                		newData_times = newData_times + ",";
                	}            	

                	// save your updated String into SharePreference
                	SharedPreferences.Editor editor = prefs.edit();
                	editor.putString("SET_TIMES", newData_times);
                	editor.commit();
            	}
        		
			}
			
			dialogMessage = "CONGRATULATIONS!";
		
			// The rate or result dialog appears here only when no ad was scheduled or the user is
			// premium.
			if (!showAd || !premiumStatus.equals("no")) {
				// The rate dialog appears once, after a win on set index 2, and its flag is
				// committed before it is shown.
				if (setNumber == 2 && !rateShown && !DeviceChecker.isEmulator() && PurchaseChecker.isVerified(this)) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("RATE_APP_SHOWN", true);
					editor.commit();
					
					// The rate text is the string resource named "d_rateapp_" plus langCode.
					String rate_desc = getString(getResources().getIdentifier("d_rateapp_"+langCode, "string", getPackageName()));
					View root = getLayoutInflater().inflate(R.layout.d_2buttons, null);
					TextView textGnrl = root.findViewById(R.id.tText);
					ImageView iMenu = root.findViewById(R.id.bMenu);
					ImageView iReplay = root.findViewById(R.id.bAnswers);
					
					textGnrl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
					textGnrl.setText(rate_desc);
					
					AlertDialog.Builder gmBuilder = new AlertDialog.Builder(this);
					rateDialog = gmBuilder.create();
					rateDialog.setCancelable(false);
					rateDialog.setView(root);										
					rateDialog.show();	
					
					iMenu.setOnClickListener(new MenuClickListener(GameActivity.this));
					iReplay.setOnClickListener(new AnswersClickListener(GameActivity.this));
				}
				else showResultDialog();
			}
			else {
				// show the loaded interstitial ad, or the result right away
				if (interstitialAd != null) interstitialAd.show(this);
				else showResultDialog();
			}
		}

	}

	public Runnable timerTick = new Runnable() {
		@Override
		public void run() {
			elapsedMs = SystemClock.uptimeMillis() - startTime;
			finalTime = elapsedMs;
			// Reposts itself with zero delay, so finalTime keeps updating until the callback is
			// removed.
			handler.postDelayed(this, 0);
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onDestroy () {
        super.onDestroy();
        // Removing the callback ends the self-reposting timerTick loop.
        handler.removeCallbacks(timerTick);
        if (timer != null) timer.cancel();
        Runtime.getRuntime().gc();
    }
	
	/**
	 * Writes the word one letter per cell from its start, moving one row and/or column per letter;
	 * north-east, for example, decrements row and increments column. The whole word must fit
	 * inside grid, or indexing throws.
	 */
	public final void placeWord(Word word) {
		int row = word.row;
		int column = word.column;
		String text = word.text;
		Direction direction = word.direction;
		for (int i = 0; i < text.length(); i++) {
			char letter = text.charAt(i);
			grid[row][column] = letter;		
			foundCells[row][column] = true;
			if (direction.isNorth()) row--;
			else if (direction.isSouth()) row++;
			if (direction.isWest()) column--;
			else if (direction.isEast()) column++;
		}
		solutionWords.add(word);
	}

	/**
	 * The list is a copy of solutionWords sorted by Word's natural order, and words already found
	 * start out marked, so a restored game shows its progress.
	 */
	public final void showWordList() {
		board.setGrid(grid);
		ArrayList<Word> shuffled = new ArrayList<Word>(solutionWords);
		Collections.sort(shuffled);
		adapter = new WordListAdapter(this, shuffled, false);
		adapter.marked.addAll(foundWords);
		wordListView.setAdapter(adapter);
	}	

	/**
	 * Clears both word sets, the board and foundCells, chooses the Spanish alphabet when
	 * appLanguage is "es", and fills every cell with a random letter.
	 */
	public final void resetBoard() {
		foundWords.clear();
		solutionWords.clear();
		
		board.reset();
		for (int i=0 ; i<foundCells.length ; i++ ){
			for (int j=0 ; j<foundCells[i].length ; j++ ){
				foundCells[i][j] = false;
			}
		}
		if(words !=null && words.length > 0) { 
			words[0].charAt(0);
		}
		
		if (appLanguage.equals("es")) alphabet = alphabetEs;
		else alphabet = alphabetEn;
		
	for (int i = 0; i < grid.length; i++) {
		for (int j = 0; j < grid[i].length; j++) {
			int randomInt = new Random().nextInt(alphabet.length);
			char symbol = alphabet[randomInt];
			grid[i][j] = symbol;
		}
	}
    }

	@Override
    public void onPause()
    {
		// The pool is released on every pause, and onResume builds a new one.
		if (soundPool != null) soundPool.release();

		// Dismissing here keeps no dialog attached to the window while the activity is paused.
		if (answerDialog != null && answerDialog.isShowing()){
			answerDialog.dismiss();
		}
		if (rateDialog != null && rateDialog.isShowing()){
			rateDialog.dismiss();
		}
		if (gameOverDialog != null && gameOverDialog.isShowing()){
			gameOverDialog.dismiss();
		}
		super.onPause();
    }
	
	/**
	 * onCreate restores from these entries only when "words" is present.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState)
    {
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList("solution", new ArrayList<Word>(
				solutionWords));
		outState.putParcelableArrayList("found", new ArrayList<Word>(
				foundWords));		
		outState.putStringArray("words", words);		
		outState.putLong("time", finalTime);
    }
	
	/**
	 * Maps the display rotation and current width and height to a fixed orientation; at
	 * ROTATION_90 a display wider than tall becomes landscape, otherwise reverse portrait.
	 */
	public final void lockOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		Point size = new Point();
		display.getSize(size);

		// Restrict screen orientation according to current device orientation
		switch (rotation) {
		case Surface.ROTATION_90:
			if (size.x > size.y)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case Surface.ROTATION_180:
			if (size.y <= size.x)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case Surface.ROTATION_270:
			if (size.x <= size.y)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		default:
			if (size.y > size.x)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}
	
	/**
	 * After answerDelay, plays the win or defeat sound and shows the final dialog; its menu button
	 * dismisses the dialog and goes back.
	 */
	public final void showResultDialog(){
		Handler handler1 = new Handler();
	    handler1.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	if(!isDefeat){
					if (soundWinId != NONE) soundPool.play(soundWinId, 1,1,0,0,1);
					}
					else{
						if (soundDefeatId != NONE) soundPool.play(soundDefeatId, 1,1,0,0,1);
					}
	        	
	        	View root = getLayoutInflater().inflate(
	    				R.layout.d_answer2, null);
	    		ImageView image = root.findViewById(R.id.iPic);
	    	    TextView text = root.findViewById(R.id.tAnswer);
	    	    ImageView iMenu = root.findViewById(R.id.bMenu);
	    	    
	    		// With the timer off, the medal picture is shown whatever tier was played.
	    		image.setBackgroundResource(!timerOff ? achievementIcon : R.drawable.m_medal);
	    		text.setText(dialogMessage);
	    		
	    		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
	    		gameOverDialog = builder.create();
	    		gameOverDialog.setCancelable(false);
	    		gameOverDialog.setView(root);	    		
	    		
	    		gameOverDialog.show();
	    		iMenu.setOnClickListener(new View.OnClickListener() {		    			
					@Override
	    			public void onClick(View v) {
	    			    gameOverDialog.dismiss();			    			    
		    			onBackPressed();
	    			}	    				
	    		});
	    		
	        }
	    }, answerDelay);	
	}
}
