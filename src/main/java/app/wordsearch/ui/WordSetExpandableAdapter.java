/*
 * Supplies the intro menu's expandable list, where each group is a header string with an icon.
 * Each child row shows the set's number within its group, its best time and a medal icon. Header
 * strings key the child, time and medal maps, so those maps must hold a list for every header,
 * with entries at the same child indexes. For Japanese and Korean, child rows use another layout
 * with a script label taken from the last character of the child name.
 */
package app.wordsearch.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.spanishwordsearchgame.R;

import java.util.HashMap;
import java.util.List;

public class WordSetExpandableAdapter extends BaseExpandableListAdapter {

    public Context _context;
    public List<String> _listDataHeader;
    public HashMap<String, List<String>> _listDataChild;

    /**
     * Per-header lists of times as decimal millisecond strings, parsed in getChildView; "0" shows
     * no time.
     */
    public HashMap<String, List<String>> timesHash;

    /**
     * Per-header lists of single-letter medal codes, mapped to icons in getChildView.
     */
    public HashMap<String, List<String>> medalsHash;

    /**
     * Width and height in pixels applied to every group icon.
     */
    public int iconSize;


    public String language;

    // Group icons, one per set group
    public int[] themeIds = {
            R.drawable.m_animals,
            R.drawable.m_body,
            R.drawable.m_clothing,
            R.drawable.m_colors,
            R.drawable.m_countries,
            R.drawable.m_dates,
            R.drawable.m_eatingout,
            R.drawable.m_essentials,
            R.drawable.m_food,
            R.drawable.m_indoors,
            R.drawable.m_interests,
            R.drawable.m_numbers,
            R.drawable.m_outdoors,
            R.drawable.m_places,
            R.drawable.m_school,
            R.drawable.m_shopping,
            R.drawable.m_transport,
            R.drawable.m_world,
            R.drawable.m_adjectives,
            R.drawable.m_verbs
    };

    public WordSetExpandableAdapter(Context context, List<String> listDataHeader,
                                    HashMap<String, List<String>> listChildData, HashMap<String,
            List<String>> timesHash, HashMap<String, List<String>> medalsHash,
                                    HashMap<String, List<String>> themesHash, int iconSize,
                                    String userLanguage, boolean isTest, String language) {

        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        this.timesHash = timesHash;

        this.medalsHash = medalsHash;

        this.iconSize = iconSize;
        this.language = language;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // A header missing from the child map makes the first get return null, and the chained get
        // then throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        String word = (String) getChild(groupPosition, childPosition);

        // New rows are inflated from child_row2 for "ja" and "ko" and from child_row otherwise;
        // recycled rows are reused as they are.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (language.equals("ja") || language.equals("ko"))
                convertView = infalInflater.inflate(R.layout.child_row2, null);
            else
                convertView = infalInflater.inflate(R.layout.child_row, null);
        }

        // Defines objects to hold views from the XML layout
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.tSetName);
        ImageView iTime = (ImageView) convertView
                .findViewById(R.id.iTime);
        TextView tTime = (TextView) convertView
                .findViewById(R.id.tTime);

        // The medal code picks the cup view's background: "m" gives the medal, "c" the cup, "g"
        // the gem and "k" the crown, and any other code gives the apple.
        ImageView iCup = (ImageView) convertView
                .findViewById(R.id.iCup);

        // Script label for Japanese and Korean sets
        if (language.equals("ja") || language.equals("ko")) {

            TextView tType = (TextView) convertView
                    .findViewById(R.id.tType);


            String groupId = _listDataHeader.get(groupPosition);
            List<String> children = _listDataChild.get(groupId);

            String nameAndExt = children.get(childPosition);

            // The last character picks the label, so a name ending in "B" gets the language's own
            // script label and any other ending gets ABC; an empty name makes substring throw.
            String ext = nameAndExt.substring(nameAndExt.length() - 1, nameAndExt.length());

            String cet;

            if (ext.equals("B")) {
                if (language.equals("ja"))
                    cet = "かな";
                else
                    cet = "한글";
            } else
                cet = "ABC";

            tType.setText(cet);
        }

        // The label is the one-based position in the group, so child 0 shows 1.
        txtListChild.setText(String.valueOf(childPosition + 1));

        // Handle time clock

        long timeValue = Long.parseLong(timesHash.get(_listDataHeader.get(groupPosition)).get(childPosition));
        String timeText = "";

        // A stored time of 0 leaves the text empty; otherwise 83000 ms becomes 83 seconds and
        // shows as 1:23.
        if (timeValue != 0) {
            int seconds = (int) (timeValue / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            String minSecStr;
            minSecStr = minutes + ":" + String.format("%02d", seconds);

            timeText = minSecStr;
        }
        // Set in both cases, so a recycled row never keeps the previous row's time.
        tTime.setText(timeText);


        // Medal icon for the set
        iCup.setBackgroundResource(medalsHash.get(_listDataHeader.get(groupPosition)).get(childPosition).equals("m") ? R.drawable.m_medal72 :
                medalsHash.get(_listDataHeader.get(groupPosition)).get(childPosition).equals("c") ? R.drawable.m_cup72 :
                        medalsHash.get(_listDataHeader.get(groupPosition)).get(childPosition).equals("g") ? R.drawable.m_gem72 :
                                medalsHash.get(_listDataHeader.get(groupPosition)).get(childPosition).equals("k") ? R.drawable.m_crown72 : R.drawable.m_apple72);


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from the child map only, so the time and medal lists must be at least this
        // long.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.parent_row, null);
        }

        // Group icon and name views
        ImageView iIcon = (ImageView) convertView.findViewById(R.id.iIcon);
        // The icon comes from themeIds by group position, so more than 20 groups would index past
        // the array.
        TextView tSetName = (TextView) convertView.findViewById(R.id.tSetName);

        // Set the group icon
        iIcon.setImageResource(themeIds[groupPosition]);
        tSetName.setText(headerTitle);

        //Allow size request to be made
        iIcon.requestLayout();
        // Set width and height
        iIcon.getLayoutParams().height = iconSize;
        // These new sizes still apply, because the layout pass requested above runs later and
        // reads them.
        iIcon.getLayoutParams().width = iconSize;

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true keeps child rows enabled, so taps on them reach the child click listener.
        return true;
    }

}
