/*
 * On a click, opens the app's store page through the market link scheme and falls back to the web
 * address if no activity handles that scheme. It closes the rate dialog in either case.
 */
package app.wordsearch.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalriria.wordsearchgame.GameActivity;

/** The rate prompt's second button: opens the app's store page (the web page without a store app). */
public class AnswersClickListener implements View.OnClickListener {

    public final GameActivity activity;

    public AnswersClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
        activity.rateDialog.dismiss();
    }
}
