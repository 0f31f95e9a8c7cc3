/*
 * Checks that the settings screen saves the answers switch, timer switch and colour choice to
 * preferences, and that a new instance shows them again. It also checks that the screen's seek bar
 * drives the music stream volume, and that the privacy screen shows its text and closes on the Up
 * item.
 */
package com.jalriria.spanishwordsearchgame;

import static com.jalriria.spanishwordsearchgame.Screens.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choicesAreKeptAcrossStartsAndVolumeIsSet() {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        assertEquals("Show answers", ((TextView) settings.findViewById(R.id.tAP)).getText().toString());
        // The selected colour swatch is the one that has a drawable; orange is selected at first.
        assertNotNull(((ImageView) settings.findViewById(R.id.iOrange)).getDrawable());
        settings.findViewById(R.id.iAP).performClick();
        settings.findViewById(R.id.iTOff).performClick();
        settings.findViewById(R.id.iGreen).performClick();
        // Choosing green clears orange's drawable and sets green's.
        assertNull(((ImageView) settings.findViewById(R.id.iOrange)).getDrawable());
        assertNotNull(((ImageView) settings.findViewById(R.id.iGreen)).getDrawable());

        // A second instance must read all three choices back from preferences.
        AppSettings again = Robolectric.buildActivity(AppSettings.class).setup().get();
        assertEquals(R.drawable.switchoff_grey, shadowOf(((ImageView) again.findViewById(R.id.iAP)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.switchoff_grey, shadowOf(((ImageView) again.findViewById(R.id.iTOff)).getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) again.findViewById(R.id.iGreen)).getDrawable());
        assertTrue(prefs().getBoolean("ANSWER_OFF", false));
        assertTrue(prefs().getBoolean("TIMER_OFF", false));
        assertEquals("green", prefs().getString("COLOR_STR", ""));
        // The iBlue swatch stores the value purple.
        again.findViewById(R.id.iBlue).performClick();
        assertEquals("purple", prefs().getString("COLOR_STR", ""));

        SeekBar volume = again.findViewById(R.id.seekBar);
        AudioManager audio = (AudioManager) again.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches the music stream's maximum volume, and setting its progress in
        // code applies that volume to the stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void privacyPolicyIsShownAndUpReturns() {
        ZPrivacyActivity privacy = Robolectric.buildActivity(ZPrivacyActivity.class).setup().get();
        assertTrue(((TextView) privacy.findViewById(R.id.textView)).getText().toString().startsWith("PRIVACY POLICY"));
        assertEquals("Privacy Policy", privacy.getSupportActionBar().getTitle());
        // The action bar's home item finishes the screen.
        privacy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(privacy.isFinishing());
    }
}
