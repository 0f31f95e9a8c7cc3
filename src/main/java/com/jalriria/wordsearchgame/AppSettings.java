/*
 * Activity that lets the player view and change the game settings kept in the "prefs_string"
 * preferences file: whether answers are shown, whether the timer runs, the highlight color, and
 * the music volume. onCreate reads the stored values, sets each switch image and color mark to
 * match, and attaches this activity as the click listener for the toggles and color buttons. Each
 * click flips or sets the matching in-memory value, updates its image and writes it back at once
 * with commit. The volume seek bar is wired to the system music stream through a separate
 * listener.
 */
package com.jalriria.wordsearchgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.wordsearch.ui.VolumeChangeListener;

import com.jalriria.spanishwordsearchgame.R;

/**
 * The settings screen
 */
public class AppSettings extends AppCompatActivity implements View.OnClickListener {
    /**
     * Handle on the "prefs_string" file; onClick reopens the same file before each toggle write.
     */
    public SharedPreferences prefs;
    public ImageView timerToggle, answerToggle, blueButton, greenButton, pinkButton, orangeButton;
    /**
     * Mirrors the stored ANSWER_OFF value, false by default, and is flipped on each answer-toggle
     * click.
     */
    public boolean answersOff;
    public boolean timerOff;
    /**
     * Stored highlight color name, "orange" by default; one of "purple", "green", "pink" or
     * "orange" gets a mark.
     */
    public String colorName;
    public TextView answerText;
    public AudioManager audioManager = null;
    public SeekBar volumeSeekBar = null;
    /* For language */
    public String language;
    public String languageKey;

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides this screen out to the right; the toolbar's up arrow ends up here too, so both
        // exits animate the same way.
        overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        languageKey = getString(R.string.sp_keylang);
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        // With no stored language this is "en", so the label lookup below then needs a string
        // resource named show_answers_en.
        language = prefs.getString(languageKey, "en");
        answersOff = prefs.getBoolean("ANSWER_OFF", false);
        timerOff = prefs.getBoolean("TIMER_OFF", false);
        colorName = prefs.getString("COLOR_STR", "orange");

        setContentView(R.layout.settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(this.getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        timerToggle = findViewById(R.id.iTOff);
        answerToggle = findViewById(R.id.iAP);
        answerText = findViewById(R.id.tAP);
        blueButton = findViewById(R.id.iBlue);
        greenButton = findViewById(R.id.iGreen);
        pinkButton = findViewById(R.id.iPink);
        orangeButton = findViewById(R.id.iOrange);

        // The grey "off" image means the feature is disabled, the yellow "on" image means it is
        // enabled.
        if (answersOff) {
            answerToggle.setImageResource(R.drawable.switchoff_grey);
        } else {
            answerToggle.setImageResource(R.drawable.switchon_yellow);
        }

        if (timerOff) {
            timerToggle.setImageResource(R.drawable.switchoff_grey);
        } else {
            timerToggle.setImageResource(R.drawable.switchon_yellow);
        }

        // Look up the string resource for the language by its name
        String ans = getString(getResources().getIdentifier("show_answers_" + language, "string", getPackageName()));
        answerText.setText(ans);
        // Besides marking the button, this writes the color back to preferences on every start.
        selectColor(colorName);

        try {
            // VOLUME
            volumeSeekBar = (SeekBar) findViewById(R.id.seekBar);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Seek bar range and position match the music stream, e.g. a stream max of 15 gives
            // positions 0 to 15; any failure in this block leaves the bar unconfigured while the
            // rest of the screen still loads.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));

        } catch (Exception e) {
        }

        timerToggle.setOnClickListener(this);
        answerToggle.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        pinkButton.setOnClickListener(this);
        orangeButton.setOnClickListener(this);
    }

    /**
     * Clears the mark image from all four color buttons, marks the one matching the name, then
     * stores the name even if it matched none.
     */
    public final void selectColor(String color) {
        blueButton.setImageResource(0);
        greenButton.setImageResource(0);
        pinkButton.setImageResource(0);
        orangeButton.setImageResource(0);
        // The blue button stands for the name "purple", so both selectColor and onClick must keep
        // this pairing.
        if (color.equals("purple")) {
            blueButton.setImageResource(R.drawable.ws_lettera);
        } else if (color.equals("green")) {
            greenButton.setImageResource(R.drawable.ws_lettera);
        } else if (color.equals("pink")) {
            pinkButton.setImageResource(R.drawable.ws_lettera);
        } else if (color.equals("orange")) {
            orangeButton.setImageResource(R.drawable.ws_lettera);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("COLOR_STR", color);
        // commit writes synchronously, so the new value is on disk before the method returns.
        edit.commit();
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor edit;
        switch (v.getId()) {

            case R.id.iAP:
                // A toggle click inverts the flag, e.g. answersOff true becomes false and shows
                // the yellow image, then stores the new value.
                if (answersOff) {
                    answerToggle.setImageResource(R.drawable.switchon_yellow);
                    answersOff = false;
                } else {
                    answerToggle.setImageResource(R.drawable.switchoff_grey);
                    answersOff = true;
                }
                prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                edit = prefs.edit();
                edit.putBoolean("ANSWER_OFF", answersOff);
                edit.commit();
                break;


            case R.id.iTOff:
                // Same pattern as the answer toggle, stored under TIMER_OFF.
                if (timerOff) {
                    timerToggle.setImageResource(R.drawable.switchon_yellow);
                    timerOff = false;
                } else {
                    timerToggle.setImageResource(R.drawable.switchoff_grey);
                    timerOff = true;
                }
                prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                edit = prefs.edit();
                edit.putBoolean("TIMER_OFF", timerOff);
                edit.commit();
                break;


            case R.id.iOrange:
                selectColor("orange");
                break;

            case R.id.iBlue:
                selectColor("purple");
                break;

            case R.id.iGreen:
                selectColor("green");
                break;

            case R.id.iPink:
                selectColor("pink");
                break;

            default:
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The home id comes from the up arrow enabled in onCreate; routing it through
        // onBackPressed reuses the slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
