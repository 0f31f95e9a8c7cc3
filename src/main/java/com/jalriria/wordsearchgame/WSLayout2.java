/*
 * Shows a square grid of letter cells, built as horizontal rows inside a vertical LinearLayout,
 * and draws rounded pills over it for found words and for the line being dragged. A TouchHandler
 * is attached in the constructor. handleTouch takes one touch point at a time: the first point
 * picks a start cell, and later points become a direction and a step count along the grid. The
 * fields startIndex, startRect, direction, endOffset and endRect carry that selection from
 * handleTouch to onDraw. Found words live in highlights, which is painted once into a cached
 * bitmap and saved and restored with the view state.
 */
package com.jalriria.wordsearchgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.grid.TransitionHelper;

import app.wordsearch.ui.TouchHandler;
import app.wordsearch.ui.Word;
import app.wordsearch.ui.WordSearchState;

import com.jalriria.spanishwordsearchgame.R;

import java.util.ArrayList;
import java.util.List;

public class WSLayout2 extends LinearLayout {

    public final float density = getResources().getDisplayMetrics().density;
    /**
     * Fifty density-independent pixels, rounded to whole pixels, so a density of 2.0 gives 100 px.
     * In touch mode, handleTouch ignores drag points closer than this to the start cell's center.
     */
    public final float centerRadius = (int) (density * 50.0 + 0.5);

    /**
     * rows bounds the walk in computeLine, but the constructor builds the grid from columns alone,
     * so the two must stay equal for the bounds to match the built cells.
     */
    public int rows = 6, columns = 6;

    public interface WordHighlightedListener {
    }

    public WordHighlightedListener listener;

    public WordSearchState highlights;
    public List<View> highlightedViews;

    /**
     * Row-major index of the cell where the drag began, computed as row * columns + col; it is
     * null until a touch lands on a cell.
     */
    public Integer startIndex;
    public Rect startRect;
    /**
     * Number of steps from the start cell along direction; null when there is no step, so nothing
     * is selected.
     */
    public Integer endOffset;

    public Rect endRect;
    /**
     * Direction code from TransitionHelper; 0 means no direction has been chosen yet.
     */
    public int direction;
    public Paint selectionPaint;
    public Paint wordPaint;
    /**
     * Holds every found word, rendered on the first onDraw and reused as it is on later frames.
     */
    public Bitmap cacheBitmap;
    public int cellSize;
    public float cornerRadius;

    public WSLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A ViewGroup skips onDraw unless this flag is cleared, and both the found-word pills and
        // the selection pill are drawn in onDraw.
        setWillNotDraw(false);

        setOrientation(LinearLayout.VERTICAL);


        // One weighted params object is shared by all rows and cells, so each row and each cell
        // gets an equal share of the space.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lparams.weight = 1;
        // The outer loop also runs to columns, giving columns rows of columns cells each;
        // getCellView relies on this row-major layout.
        for (int i = 0; i < columns; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < columns; j++) {
                View cellView = LayoutInflater.from(getContext()).inflate(R.layout.wordsearch_grid_cell2, null);
                cellView.setFocusable(true);
                row.addView(cellView, lparams);
            }

            addView(row, lparams);
        }

        setOnTouchListener(new TouchHandler(this));
        highlights = new WordSearchState();
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setARGB(0xff, 0xb0, 0xbe, 0xc5);
        wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setARGB(0xff, 0xb0, 0xbe, 0xc5);

    }


    public void setOnWordHighlightedListener(WordHighlightedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the cell views along the current drag line. It returns null while there is no start,
     * no offset or no direction, and handleTouch uses that null to skip updating the highlight.
     */
    private List<View> getSelectedLetters() {
        if (startIndex == null || endOffset == null || direction == 0) {
            return null;
        }
        List<View> views = new ArrayList<>();
        List<Integer> v = this.computeLine(this.direction, this.startIndex, this.endOffset);
        for (Integer index : v) {
            views.add(this.getCellView(index));
        }
        return views;
    }

    public final View getCellView(int index) {

        // Uses integer division. With 6 columns, index 14 gives row 2 and column 2.
        int r = (int) Math.floor(index / this.columns);
        int c = index % this.columns;
        LinearLayout row = (LinearLayout) this.getChildAt(r);
        return row.getChildAt(c);
    }

    // Cell indices from start along direction, stopping at the grid edge.
    public final List computeLine(int direction, int start, int size) {
        // Yields at most size + 1 indices, including the start. Example with 6 columns: start 16
        // (row 2, column 4) moving right with size 3 adds 16, then 17; the column then becomes 6,
        // the loop stops, and the result is [16, 17].
        List lineReps = new ArrayList<>();
        int r = (int) Math.floor(start / this.columns);
        int c = start % this.columns;

        for (int i = 0; i <= size; i++) {
            lineReps.add(r * this.columns + c);
            // Vertical and horizontal movement are tested separately, so a diagonal direction
            // changes both the row and the column.
            if (TransitionHelper.movesUp(direction)) {
                r -= 1;
            } else if (TransitionHelper.movesDown(direction)) {
                r += 1;
            }

            if (TransitionHelper.movesLeft(direction)) {
                c -= 1;
            } else if (TransitionHelper.movesRight(direction)) {
                c += 1;
            }
            // The check runs after each step, so an index is only added once it is known to lie
            // inside the grid.
            if (r < 0 || c < 0 || r >= rows || c >= columns) {
                break;

            }
        }
        return lineReps;
    }

    /**
     * Draws one found word as a pill centered on its first cell and rotated along its direction.
     * With cellSize 100 and a five-letter horizontal word, radius is 40 and the rect spans -40 to
     * 440 across and -40 to 40 down. A diagonal word instead steps by the cell diagonal, about 141
     * px.
     */
    public final void drawWord(Word word, Canvas g, Paint paint) {

        float hypotenuse = (float) Math.hypot(cellSize, cellSize);
        float radius = this.cellSize / 2.5f;
        float lengthInPixels = (word.letters.length() - 1) * (TransitionHelper.isDiagonal(word.direction) ? hypotenuse : this.cellSize);
        RectF rr = new RectF(-radius, -radius, radius, radius);
        rr.right += lengthInPixels;
        int cellIndex = word.row * this.columns + word.col;
        View cellView = this.getCellView(cellIndex);
        Rect rect = this.getCellRect(cellView);

        // Only the RGB of word.color is used, forced opaque. The paint is changed in place, so a
        // word whose color is 0 draws in whatever color the paint last held.
        if (word.color != 0) {
            int primaryColor = word.color;
            paint.setARGB(0xff, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        }
        // Save and restore keep this word's translation and rotation from carrying over to the
        // next word.
        g.save();
        g.translate(rect.centerX(), rect.centerY());
        g.rotate(TransitionHelper.rotationDegrees(word.direction));
        g.drawRoundRect(rr, this.cornerRadius, this.cornerRadius, paint);
        g.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cacheBitmap == null) {
            // Sized from the measured dimensions, so a measure pass must have completed first.
            cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = this.wordPaint;

            Canvas canvas1 = new Canvas(cacheBitmap);
            for (Word word : highlights.words) {
                this.drawWord(word, canvas1, paint);
            }
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, wordPaint);

        // The live selection is drawn over the cached words. When all three fields are set,
        // handleTouch has also set endRect.
        if (this.direction != 0 && this.endOffset != null && startIndex != null) {
            float radius = this.cellSize / 2.5f;
            RectF rr = new RectF(-radius, -radius, radius, radius);

            // Pixel distance between the start and end cell centers. Because endRect comes from
            // the line clipped at the grid edge, the pill stops at that edge.
            double hypot = Math.hypot((float) (endRect.centerX() - startRect.centerX()), (float) ((endRect.centerY() - startRect.centerY()) * -1));
            rr.right += hypot;
            Paint paint = this.selectionPaint;
            canvas.save();
            canvas.translate(startRect.centerX(), startRect.centerY());
            // Rotation uses the snapped direction rather than the raw finger angle, so the pill
            // lies along a grid line.
            canvas.rotate(TransitionHelper.rotationDegrees(this.direction));
            canvas.drawRoundRect(rr, this.cornerRadius, this.cornerRadius, paint);
            canvas.restore();
        }
    }

    /**
     * Converts a cell's drawing rect into this layout's coordinates by adding the cell's left
     * offset within its row and the row's top offset within the grid.
     */
    public final Rect getCellRect(View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
         View gridRow = (View) view.getParent();
        rect.offset(view.getLeft(), gridRow.getTop());
        return rect;
    }

    public int getNumColumns() {
        return this.columns;
    }

    public int getNumRows() {
        return this.rows;
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height.
     * <p/>
     * This method is invoked by measure(int, int) and should be overriden by
     * subclasses to provide accurate and efficient measurement of their
     * contents.
     * <p/>
     * IMPORTANT: You must call setMeasuredDimension(int, int) to store the
     * measured width and height of this view. Failure to do so will trigger an
     * IllegalStateException, thrown by measure(int, int). Calling the superclass'
     * onMeasure(int, int) is a valid use.
     * <p/>
     * <p/>
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override onMeasure(int, int) to provide better measurements of their
     * content.
     * <p/>
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width (getSuggestedMinimumHeight() and getSuggestedMinimumWidth()).
     *
     * @param widthMeasureSpec  horizontal space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          View.MeasureSpec.
     * @param heightMeasureSpec vertical space requirements as imposed by the parent.
     *                          The requirements are encoded with
     *                          View.MeasureSpec.
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see MeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Edit mode and landscape both size the square from the height; portrait sizes it from the
        // width.
        boolean isLandscape = isInEditMode() || getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels;
        if (isLandscape) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            this.setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        }
        // Example: a 1080 px wide square gives a cellSize of 180 and a cornerRadius of 54.
        this.cellSize = (int) (getMeasuredWidth() / ((float) this.columns));
        this.cornerRadius = getMeasuredWidth() / 20f;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a WordSearchState carries found words; any other state goes to the superclass
        // unchanged.
        if (state instanceof WordSearchState) {
            WordSearchState newState = (WordSearchState) state;
            super.onRestoreInstanceState(newState.getSuperState());
            this.highlights = newState;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        // Wraps the superclass state so onRestoreInstanceState can unwrap it again. The words list
        // is assigned by reference.
        WordSearchState ws = new WordSearchState(p);
        ws.words = this.highlights.words;
        return ws;
    }



    /**
     * Advances the drag selection by one touch point. With no start cell yet, it looks for the
     * cell under the point. Otherwise it turns the vector from the start center into a direction
     * and a step count and refreshes the selected cells.
     */
    public static void handleTouch(final WSLayout2 ws, float x, float y) {

        if (ws.startIndex == null) {
            int xx = (int) x;
            int yy = (int) y;
            int cellIndex = -1;
            // Scans the cells in index order and stops at the first one whose rect holds the
            // point. A point outside every cell leaves startIndex null, so the next point tries
            // again.
            for (int i = 0; i < ws.columns * ws.columns; i++) {
                View cell = ws.getCellView(i);
                Rect rect = new Rect();
                cell.getDrawingRect(rect);
                ViewGroup gridRow = (ViewGroup) cell.getParent();
                rect.offset(cell.getLeft(), gridRow.getTop());
                if (rect.contains(xx, yy)) {
                    cellIndex = i;
                    break;
                }
            }

            if (cellIndex >= 0) {
                ws.startRect = ws.getCellRect(ws.getCellView(cellIndex));
                ws.startIndex = cellIndex;
            }
            ws.postInvalidate();
        } else {
            float dx = x - ws.startRect.centerX();
            // Screen y grows downward, so negating dy makes the angle from atan2 increase
            // counterclockwise from the positive x axis.
            float dy = (y - ws.startRect.centerY()) * -1f;
            double length = Math.hypot(dx, dy);
            // In touch mode, movements within centerRadius of the start center are ignored, so
            // small jitter near the first cell does not choose a direction.
            if (!ws.isInTouchMode() || length >= ws.centerRadius) {
                int lastDirection = ws.direction;
                Integer lastOffset = ws.endOffset;
                ws.direction = TransitionHelper.directionFromAngle((float) Math.atan2(dy, dx));

                // A diagonal step is one cell diagonal long. With cellSize 100, a 300 px diagonal
                // drag gives round(300 / 141.4) = 2 steps, while a straight 300 px drag gives 3.
                float divisor = TransitionHelper.isDiagonal(ws.direction) ? (float) Math.hypot(ws.cellSize, ws.cellSize) : (float) ws.cellSize;
                // a zero length selection counts as no selection
                ws.endOffset = Math.round((float) length / divisor);
                if (ws.endOffset == 0) {
                    ws.endOffset = null;
                }

                if (ws.direction != lastDirection || ws.endOffset != lastOffset) {

                    List<View> highlightedViews = ws.getSelectedLetters();

                    // Null means no offset or no direction, so only a repaint is requested, and
                    // the previous highlightedViews and endRect stay as they were.
                    if (highlightedViews == null) {
                        ws.postInvalidate();
                        return;
                    }

                    List<View> oldHighlightedViews = ws.highlightedViews;
                    if (oldHighlightedViews != null && !oldHighlightedViews.isEmpty()) {
                        List<View> removed = new ArrayList<>(oldHighlightedViews);
                        removed.removeAll(highlightedViews);
                    }

                    ws.highlightedViews = highlightedViews;
                    if (!highlightedViews.isEmpty()) {
                        List<View> cells = highlightedViews;
                        // The last index of the clipped line marks the far end of the selection
                        // pill.
                        View lastCell = cells.get(cells.size() - 1);
                        Rect rect = ws.getCellRect(lastCell);

                        ws.endRect = rect;
                    }
                    ws.postInvalidate();
                }
            }
            }
    }

}
