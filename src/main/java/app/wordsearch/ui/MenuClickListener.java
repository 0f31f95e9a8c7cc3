package app.wordsearch.ui;

import android.view.View;

import com.jalriria.wordsearchgame.GameActivity;

/** The rate prompt's first button: closes the prompt and goes on to the result. */
public class MenuClickListener implements View.OnClickListener {

    public final GameActivity activity;

    public MenuClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
        activity.showResultDialog();
    }
}
