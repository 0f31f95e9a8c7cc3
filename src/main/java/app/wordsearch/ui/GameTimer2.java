/*
 * Runs the countdown for GameActivity2, showing minutes and zero-padded seconds in its timer text
 * on each tick. On finish it sets the game-over flag, calls stopGame, and disables whichever board
 * view is in use along with the hint button. It removes the update callback unless updates are
 * already stopped, then shows an interstitial ad or the result.
 */
package app.wordsearch.ui;

import android.os.CountDownTimer;

import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.wordsearchgame.GameActivity2;

public class GameTimer2 extends CountDownTimer{

    public final GameActivity2 activity;

    public GameTimer2(GameActivity2 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For 59999 ms the integer division gives 59 seconds, shown as 0:59.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        String minSecStr = minutes + ":" + String.format("%02d", seconds);
        activity.timerText.setText(minSecStr);
    }

    @Override
    public void onFinish() {
        activity.timerText.setText("0:00");
        activity.gameOver = true;
        activity.stopGame();
        // Disable buttons
        (activity.useAltBoard ? activity.altBoardView : activity.boardView).setEnabled(false);
        activity.hintButton.setEnabled(false);

        if (!activity.updatesStopped)
            activity.handler.removeCallbacks(activity.updateRunnable);

        activity.resultTitle = "GAME OVER!";

        activity.resultIcon = R.drawable.m_apple256;

        // The ad branch runs only when ads are enabled and premium status is exactly "no";
        // premiumStatus must be non-null or equals throws.
        if (activity.adsEnabled && activity.premiumStatus.equals("no")) {
            if (activity.interstitialAd != null) {
                // Show the interstitial ad
                activity.interstitialAd.show(activity);
            } else {
                // If no ads, just continue
                activity.showResult();
            }
        } else {
            activity.showResult();
        }
    }
}
