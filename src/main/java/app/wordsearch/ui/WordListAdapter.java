package app.wordsearch.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalriria.spanishwordsearchgame.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Shows the word text
// And strikes it through if it has been marked
public class WordListAdapter extends BaseAdapter implements ListAdapter {

    public Context context;

    public List<Word> words;
    /**
     * Lookups go through Word equals and hashCode, so marking must use equal Word instances.
     */
    public Set<Word> marked;

    public boolean useAltLayout;

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Recycled rows keep their previous typeface, paint flags and colour, so both branches
        // below set them again.
        View view = convertView;

        if (view == null) {
            if (useAltLayout) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.word_item2, null);
            } else {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.word_item, null);
            }
        }


        //Handle TextView and display string from your list
        Word word = words.get(position);

        TextView txtWord = (TextView) view.findViewById(R.id.txt_word);
        // Rows do not take focus
        view.setFocusable(false);
        txtWord.setFocusable(false);

        //Text
        txtWord.setText(word.text);
        // If not marked
        if (!marked.contains(word)) {
            // Bold
            txtWord.setTypeface(Typeface.DEFAULT_BOLD);
            // Ensure strike-through is turned off
            txtWord.setPaintFlags(txtWord.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            txtWord.setTextColor(Color.BLACK);
        }
        // If marked, make it bold with a gray stroke through
        else {
            txtWord.setTypeface(Typeface.DEFAULT_BOLD);
            // OR keeps the other paint flags; only strike-through is added.
            txtWord.setPaintFlags(txtWord.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtWord.setTextColor(Color.GRAY);
        }


        return view;
    }


    @Override
    public boolean areAllItemsEnabled(){
        // Every row is disabled, so rows do not respond to clicks or selection.
        return false;
    }

    @Override
    public boolean isEnabled(int position){
        return false;
    }

    @Override
    public int getCount() {
        // Reads the list live; after changing it, notifyDataSetChanged is needed before the list
        // redraws.
        return words.size();
    }

    @Override
    public Object getItem(int pos) {
        return words.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are positions, so they change if words are reordered.
        return pos;
    }

    public WordListAdapter(
            Context context,
            List<Word> words,
            boolean useAltLayout) {

        //Get context and words
        this.context = context;
        this.words = words;

        // Define marked as empty set
        marked = new HashSet<Word>();

        // Word item 2 is the alternate layout
        this.useAltLayout = useAltLayout;
    }
}
