package app.wordsearch.ui;

import android.widget.ExpandableListView;

import com.jalriria.wordsearchgame.IntroActivity;

/** The menu does nothing more when a group is collapsed. */
public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final IntroActivity activity;

    public GroupCollapseListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
