/*
 * Saved view state for the board that carries the highlighted words through a Parcel after the
 * parent's own data. Reading must follow the same order as writing.
 */
package com.jalriria.spanishwordsearchgame;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.wordsearch.ui.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's saved state: the words highlighted so far, with their colours.
 */
public class SearchState extends View.BaseSavedState {

    /**
     * Each Word writes its own colour into the parcel, so highlight colours come back on restore.
     */
    public List<Word> placements = new ArrayList<>();

    public SearchState() {
        super(EMPTY_STATE);
    }

    public SearchState(Parcelable superState) {
        super(superState);
    }

    private SearchState(Parcel in) {
        super(in);
        // Read after the parent's data, in the same order that writeToParcel uses.
        in.readTypedList(placements, Word.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(placements);
    }

    public static final Creator<SearchState> CREATOR = new Creator<SearchState>() {
        public SearchState createFromParcel(Parcel in) {
            return new SearchState(in);
        }

        public SearchState[] newArray(int size) {
            return new SearchState[size];
        }
    };
}
