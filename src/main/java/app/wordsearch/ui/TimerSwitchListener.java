/*
 * Toggles the intro screen's timer setting on each click, swapping the switch icon between the on
 * and off images and flipping the activity's timerOff flag. The new value is then committed to the
 * "prefs_string" shared preferences under TIMER_OFF. activity.prefs is reloaded first so the
 * editor writes to that file.
 */
package app.wordsearch.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.wordsearchgame.IntroActivity;

public class TimerSwitchListener implements View.OnClickListener {

    public final IntroActivity activity;

    public TimerSwitchListener(IntroActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.timerOff) {
            activity.timerSwitchIcon.setImageResource(R.drawable.switchon_yellow);
            activity.timerOff = false;
        } else {
            activity.timerSwitchIcon.setImageResource(R.drawable.switchoff_grey);
            activity.timerOff = true;
        }

        // Store the new value in Shared Prefs

        activity.prefs = activity.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("TIMER_OFF", activity.timerOff);
        editor.commit();
    }
}
