/*
 * Counts down the game clock for GameActivity, writing the remaining time as minutes and
 * zero-padded seconds into the activity's time view on each tick. When time runs out it marks the
 * game as lost, locks orientation, disables the board and word list and stops the activity's
 * repeating timer callback. It then shows either an interstitial ad or the result dialog.
 */
package app.wordsearch.ui;

import android.os.CountDownTimer;

import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.wordsearchgame.GameActivity;

public class GameTimer extends CountDownTimer{

    public final GameActivity activity;

    public GameTimer(GameActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncating division drops the partial second, so 125900 ms gives 125 seconds and shows
        // as 2:05.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        String minSecStr = minutes + ":" + String.format("%02d", seconds);
        activity.timeView.setText(minSecStr);
    }

    @Override
    public void onFinish() {
        activity.timeView.setText("0:00");
        activity.isDefeat = true;
        activity.lockOrientation();
        // Disable buttons
        activity.board.setEnabled(false);
        activity.wordListView.setEnabled(false);

        // The timerTick callback is removed only when the timer setting is on.
        if (!activity.timerOff)
            activity.handler.removeCallbacks(activity.timerTick);

        activity.dialogMessage = "GAME OVER!";

        activity.achievementIcon = R.drawable.m_apple256;

        if (activity.showAd && activity.premiumStatus.equals("no")) {
            if (activity.interstitialAd != null) {
                // Show the interstitial ad
                activity.interstitialAd.show(activity);
            } else {
                // If no ads, just continue
                activity.showResultDialog();
            }
        } else {
            activity.showResultDialog();
        }
    }
}
