/*
 * Settings screen for toggling the timer and the answer display, choosing a highlight color and
 * setting the media volume. onCreate reads the saved values from prefs_string, then initViews
 * draws the switches and color marks from them and wires the listeners. Each tap flips the
 * in-memory flag, swaps the switch image and writes the new value straight away with commit, so
 * the stored preferences match what the screen shows. The volume bar sets the music stream
 * directly and stores nothing in preferences.
 */
package com.jalriria.spanishwordsearchgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class AppSettings extends AppCompatActivity
		implements
			OnClickListener
{

	private boolean answersOff;
	private boolean timerOff;
	private TextView answersLabel;
	private ImageView timerSwitch;
	private ImageView answersSwitch;
	private ImageView blueButton, greenButton, pinkButton, orangeButton;
	private String colorName, languageCode, langKey;
	SharedPreferences prefs;
	private AudioManager audioManager = null;
	private SeekBar volumeBar = null;

	/**
	 * Clears all four marks, then marks only the chosen button; "purple" is shown on blueButton. A
	 * name outside the four leaves no button marked but is still saved. initViews calls this with
	 * the stored value, which rewrites the same value.
	 */
	private void applyColor(String myColor)
	{
		blueButton.setImageResource(0);
		greenButton.setImageResource(0);
		pinkButton.setImageResource(0);
		orangeButton.setImageResource(0);

		if (myColor.equals("purple"))
		{
			blueButton.setImageResource(R.drawable.ws_lettera);
		}

		else if (myColor.equals("green"))
		{
			greenButton.setImageResource(R.drawable.ws_lettera);
		}

		else if (myColor.equals("pink"))
		{
			pinkButton.setImageResource(R.drawable.ws_lettera);
		}

		else if (myColor.equals("orange"))
		{
			orangeButton.setImageResource(R.drawable.ws_lettera);
		}

		SharedPreferences.Editor e = prefs.edit();
		e.putString("COLOR_STR", myColor);
		e.commit();
	}

	private void initViews()
	{
		setContentView(R.layout.settings);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		timerSwitch = (ImageView) findViewById(R.id.iTOff);
		answersSwitch = (ImageView) findViewById(R.id.iAP);
		answersLabel = (TextView) findViewById(R.id.tAP);

		blueButton = (ImageView) findViewById(R.id.iBlue);
		greenButton = (ImageView) findViewById(R.id.iGreen);
		pinkButton = (ImageView) findViewById(R.id.iPink);
		orangeButton = (ImageView) findViewById(R.id.iOrange);

		if (answersOff)
		{
			answersSwitch.setImageResource(R.drawable.switchoff_grey);
		} else
		{
			answersSwitch.setImageResource(R.drawable.switchon_yellow);
		}

		if (timerOff)
		{
			timerSwitch.setImageResource(R.drawable.switchoff_grey);
		} else
		{
			timerSwitch.setImageResource(R.drawable.switchon_yellow);
		}

		updateAnswersLabel();
		applyColor(colorName);

		setupVolumeControl();
		
		timerSwitch.setOnClickListener(this);
		answersSwitch.setOnClickListener(this);
		blueButton.setOnClickListener(this);
		greenButton.setOnClickListener(this);
		pinkButton.setOnClickListener(this);
		orangeButton.setOnClickListener(this);
	}

	/**
	 * Builds the resource name from the language code, e.g. "es" gives show_answers_es. There is
	 * no English fallback here, so every stored code needs a matching resource.
	 */
	private void updateAnswersLabel()
	{
		String answerText = getString(getResources().getIdentifier(
				"show_answers_" + languageCode, "string", getPackageName()));
		answersLabel.setText(answerText);
	}

	/**
	 * The bar runs from 0 to the music stream's maximum and starts at the current level; with a
	 * maximum of 15 and a current level of 7, it shows 7 of 15. Each change sets the stream volume
	 * with flags 0, so no system volume panel appears. If any step throws, the exception is
	 * swallowed and the bar may be left without its listener.
	 */
	private void setupVolumeControl()
	{
		try
		{
			volumeBar = (SeekBar) findViewById(R.id.seekBar); 
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = (int) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = (int) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
			
			volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			    @Override
			    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			    }

			    @Override
			    public void onStartTrackingTouch(SeekBar seekBar) {}
			    @Override
			    public void onStopTrackingTouch(SeekBar seekBar) {}
			});
						
		} catch (Exception e) {}
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

	@Override
	public void onClick(View clickedView)
	{
		switch (clickedView.getId())
		{
			case R.id.iTOff :
				if (timerOff)
				{
					timerSwitch.setImageResource(R.drawable.switchon_yellow);
					timerOff = false;
				} else
				{
					timerSwitch.setImageResource(R.drawable.switchoff_grey);
					timerOff = true;
				}

				// Re-opens the same preferences file that onCreate read, so the flag is saved
				// where onCreate will read it next time.
				prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean("TIMER_OFF", timerOff);
				e.commit();
				break;

			case R.id.iAP :
				if (answersOff)
				{
					answersSwitch.setImageResource(R.drawable.switchon_yellow);
					answersOff = false;
				} else
				{
					answersSwitch.setImageResource(R.drawable.switchoff_grey);
					answersOff = true;
				}

				prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("ANSWER_OFF", answersOff);
				editor.commit();
				break;

			case R.id.iBlue :
				applyColor("purple");
				break;

			case R.id.iGreen :
				applyColor("green");
				break;

			case R.id.iPink :
				applyColor("pink");
				break;

			case R.id.iOrange :
				applyColor("orange");
				break;

			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Every value is read before initViews, because initViews draws the switches and colors
		// from these fields. With no saved values, answers and timer are on and the color is
		// orange.
		langKey = getString(R.string.sp_keylang);

		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		languageCode = prefs.getString(langKey, "en");

		answersOff = prefs.getBoolean("ANSWER_OFF", false);
		timerOff = prefs.getBoolean("TIMER_OFF", false);
		colorName = prefs.getString("COLOR_STR", "orange");

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;

		switch (item.getItemId())
		{
			// The toolbar's up arrow acts as the back button, with the same slide transition;
			// every other item goes to the superclass.
			case android.R.id.home :
				onBackPressed();
				break;
			default :
				retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}
}
