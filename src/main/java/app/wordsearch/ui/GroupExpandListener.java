package app.wordsearch.ui;

import android.widget.ExpandableListView;

import com.jalriria.wordsearchgame.IntroActivity;

/** The menu does nothing more when a group is expanded. */
public class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final IntroActivity activity;

    public GroupExpandListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
