package app.wordsearch.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalriria.wordsearchgame.IntroActivity;

/** Told when the ads SDK has started; the menu needs nothing from it. */
public class InitCallback implements OnInitializationCompleteListener {

    public final IntroActivity activity;

    public InitCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
