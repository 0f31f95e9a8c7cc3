/*
 * Runs as a task that closes the given game activity's answer dialog, which must already exist
 * when run is called.
 */
package app.wordsearch.ui;

import com.jalriria.wordsearchgame.GameActivity;

/** Closes the game's answer dialog. */
public class AnswerDialogDismisser implements Runnable {

    public final GameActivity activity;

    public AnswerDialogDismisser(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.answerDialog.dismiss();
    }
}
