/*
 * Handles taps on a word set in the intro menu's expandable list by turning the group and child
 * position into a running set number. It stores the tapped group in preferences and picks the
 * set-order array for the app language. It then starts the matching game activity with the set's
 * name, data file and number. Japanese and Korean start GameActivity2, and every other language
 * starts GameActivity.
 */
package app.wordsearch.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;

import com.jalriria.spanishwordsearchgame.R;
import com.jalriria.wordsearchgame.GameActivity;
import com.jalriria.wordsearchgame.GameActivity2;
import com.jalriria.wordsearchgame.IntroActivity;

import java.util.Random;

public class MenuChildClickListener implements ExpandableListView.OnChildClickListener {

    public final IntroActivity activity;

    public MenuChildClickListener(IntroActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        //Calculate setNo based on group and child position
        int setNo = 0;
        // The set number is the sum of the lengths of all earlier groups plus the child index;
        // with setLengths {5, 8} and a tap on group 2, child 3, setNo is 5 + 8 + 3 = 16.
        for (int i = 0; i < (groupPosition + 1); i++) {
            // For each group
            if (i < groupPosition) {
                setNo += activity.setLengths[i];
            } else if (i == groupPosition) {
                setNo += childPosition;
                break;
            }
        }

        // Store the current group position in the prefs
        SharedPreferences.Editor editor = activity.prefs.edit();
        // commit writes synchronously, so the position is stored before the game activity is
        // started.
        editor.putInt("MENU_POS", groupPosition);
        editor.commit();

        //Set the set order according to the language
        if (activity.appLanguage.equals("ja"))
            activity.setOrder = activity.setGroupsAlt;
        else if (activity.appLanguage.equals("ko"))
            activity.setOrder = activity.setGroupsFirst;
        else if (activity.appLanguage.equals("es"))
            activity.setOrder = activity.setGroupsSecond;
        else
            activity.setOrder = activity.setGroupsMain;

        // On a test device the computed number is replaced with a random value from 0 to 19.
        if (activity.isTestDevice) {
            setNo = new Random().nextInt(20);
        }

        // Launch the game activity
        Intent gameIntent;
        if (activity.appLanguage.equals("ja") || activity.appLanguage.equals("ko")) {
            gameIntent = new Intent(activity, GameActivity2.class);
            gameIntent.putExtra("SET_NAME", activity.wordsBySet.get(activity.setNames.get(groupPosition)).get(childPosition));
            // The data file comes from the set-order array chosen above, indexed by group, so
            // setOrder must have an entry for every group.
            gameIntent.putExtra("XML_FILE", activity.setOrder[groupPosition]);
        } else {
            gameIntent = new Intent(activity, GameActivity.class);
            gameIntent.putExtra("SET_NAME", activity.wordsBySet.get(activity.setNames.get(groupPosition)).get(childPosition));
            gameIntent.putExtra("XML_FILE", activity.setOrder[groupPosition]);
        }

        gameIntent.putExtra("SET_NO", setNo);
        activity.startActivity(gameIntent);

        // Override the transition
        activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);

        // Returning false reports the click as not consumed.
        return false;
    }
}
