package app.wordsearch.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriria.spanishwordsearchgame.Direction;

/**
 * A word placed on the board: its text, the cell of its first letter and the direction it runs.
 * Equal words share text, cell and direction; the colour is left out, since the board sets it
 * after the word is already in hashed sets.
 */
public class Word implements Parcelable, Comparable<Word> {

    public String text;
    public int row;
    public int column;
    public Direction direction;
    public int color;

    public Word(String text, int row, int column, Direction direction) {
        this.text = text;
        this.row = row;
        this.column = column;
        this.direction = direction;
    }

    @Override
    public int compareTo(Word other) {
        return text.compareTo(other.text);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Word)) return false;
        Word w = (Word) o;
        return text.equals(w.text) && row == w.row && column == w.column && direction == w.direction;
    }

    @Override
    public int hashCode() {
        return ((text.hashCode() * 31 + row) * 31 + column) * 31 + direction.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        out.writeInt(row);
        out.writeInt(column);
        out.writeString(direction.name());
        out.writeInt(color);
    }

    public static final Creator<Word> CREATOR = new Creator<Word>() {
        public Word createFromParcel(Parcel in) {
            Word word = new Word(in.readString(), in.readInt(), in.readInt(), Direction.valueOf(in.readString()));
            word.color = in.readInt();
            return word;
        }

        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}
