/*
 * Shows a full-screen splash, records SPLASH_LOADED in the shared prefs, then finishes itself
 * after 1.5 seconds so that IntroActivity resumes and builds its menu.
 */
package com.jalriria.spanishwordsearchgame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

// Splash screen on first load

public class QuizLoad extends Activity
{
    SharedPreferences prefs;
    private boolean delayElapsed;


    @Override
    public void onBackPressed()
    {
        // Back is ignored until the delay has passed; the timer then calls this same method to
        // finish.
        if (delayElapsed) { finish(); }
    }


    @Override
    protected void onCreate(final Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // Committed up front, so IntroActivity's next resume builds the menu instead of opening
        // this screen again.
        editor.putBoolean("SPLASH_LOADED", true);
        editor.commit();

        setContentView(R.layout.firstload);

        new Handler().postDelayed(new Runnable() // 1500 = 1.5 seconds
        {
            @Override
            public void run()
            {
                delayElapsed = true;
                onBackPressed();
            }
        }, 1500);
    }
}
