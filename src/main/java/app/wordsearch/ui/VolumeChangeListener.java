/*
 * Sets the music stream volume from the settings seek bar each time its progress changes; starting
 * or stopping a touch needs nothing extra.
 */
package app.wordsearch.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.jalriria.wordsearchgame.AppSettings;

/** The settings' seek bar sets the music volume. */
public class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final AppSettings activity;

    public VolumeChangeListener(AppSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed unchanged as the volume index. Flag 0 asks for no volume panel and no
        // sound.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
