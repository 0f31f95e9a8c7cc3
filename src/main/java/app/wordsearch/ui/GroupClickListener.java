package app.wordsearch.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalriria.wordsearchgame.IntroActivity;

/** Leaves a group click to the list, which expands or collapses the group. */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final IntroActivity activity;

    public GroupClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
