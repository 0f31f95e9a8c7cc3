/*
 * Draws the puzzle as a 10 x 10 grid of inflated cell views in rows of nested LinearLayouts and
 * turns touch drags into word selections. The first move sets a start cell; later moves pick a
 * direction from the drag angle and a length in cell steps, and release reports the covered cell
 * indices to the listener. Found words are drawn as rotated rounded bars into a cached bitmap that
 * onDraw copies to the screen, with the live drag bar drawn on top. The found words live in a
 * SearchState, which is saved and restored with the view.
 */
package com.jalriria.spanishwordsearchgame;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wordsearch.ui.Word;

import java.util.ArrayList;
import java.util.List;

public class WSLayout extends LinearLayout
{
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The drag must pass 50 dp before it counts; at density 2 this is (int) 100.5 = 100 px.
     */
    private final float minDistance = (int) (50.0 * density + 0.5);

    private Direction direction;
    private Paint linePaint, highlightPaint;
    private Bitmap cacheBitmap;
    private Rect endRect;
    private Rect startRect;
    private float cornerRadius;
    /**
     * Null means no active selection: startIndex is the start cell, distance the number of steps
     * from it.
     */
    private Integer startIndex, distance;
    private List<View> selectedViews;
    private WordSelectionListener listener;
    /**
     * Holds the found-word placements that the cached bitmap is drawn from.
     */
    private SearchState state;
    /**
     * cellSize is only set in onMeasure, so it is zero until the view has been measured.
     */
    private int numColumns = 10, numRows = 10, cellSize;


    /**
     * Interface to receive events when the user finishes swiping over a word.
     */
    public interface WordSelectionListener
    {
        public void onWordSelected(List<Integer> selected);
    }

    public WSLayout(Context context)
    {
        super(context);
        init();
    }

    public WSLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {

        // Layouts skip onDraw by default; without this, neither highlights nor the drag bar would
        // appear.
        setWillNotDraw(false);
        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every row and cell shares the space evenly, giving equal cells.
        lp.weight = 1;

        for (int row = 0; row < numColumns; row++)
        {
            LinearLayout hl = new LinearLayout(getContext());
            hl.setOrientation(LinearLayout.HORIZONTAL);

            for (int col = 0; col < numColumns; col++)
            {
                View cell = LayoutInflater.from(getContext()).inflate(R.layout.wordsearch_grid_cell, null);
                cell.setFocusable(true);
                hl.addView(cell, lp);
            }

            this.addView(hl, lp);
        }

        this.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                switch (motionEvent.getAction())
                {

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        finishSelection();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(motionEvent.getX(), motionEvent.getY());
                        break;
                }

                // Returning true keeps MOVE and UP events coming to this listener.
                return true;
            }

        });

        state = new SearchState();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setARGB(255, 176, 190, 197);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setARGB(255, 176, 190, 197);
    }

    private Rect getCellRect(View cellView)
    {
        Rect drawingRect = new Rect();
        cellView.getDrawingRect(drawingRect);
        // Cell bounds are relative to its row, so offsetting by the cell's left and the row's top
        // gives coordinates in this layout.
        drawingRect.offset(cellView.getLeft(), ((ViewGroup) cellView.getParent()).getTop());
        return drawingRect;
    }

    private View getCellView(int index)
    {
        // For example, index 47 gives row 4, column 7.
        int row = (int) Math.floor((double) index / numColumns);
        int col = index % numColumns;
        LinearLayout hl = (LinearLayout) getChildAt(row);
        return hl.getChildAt(col);
    }

    /**
     * Adds the current cell, then steps; when the step leaves the grid the loop stops, so the list
     * can be shorter than distance + 1. Start 8 (row 0, column 8) going east for 3 steps gives
     * only [8, 9].
     */
    private List<Integer> getCellIndices(Direction direction, int startIndex, int distance)
    {
        List<Integer> views = new ArrayList<Integer>();
        int row = startIndex / numColumns, col = startIndex % numColumns;
        for (int dist = 0; dist <= distance; dist++)
        {
            views.add(row * numColumns + col);
            if (direction.isNorth())
            {
                row--;
            }
            else if (direction.isSouth())
            {
                row++;
            }
            if (direction.isWest())
            {
                col--;
            }
            else if (direction.isEast())
            {
                col++;
            }
            if (row < 0 || col < 0 || row >= numRows || col >= numColumns)
            {
                break;
            }
        }
        return views;
    }

    private void onTouchMove(float x, float y)
    {
        int cellIndex;
        // The first move over a cell fixes the start; moves outside every cell before that only
        // redraw.
        if (startIndex == null && 0 <= (cellIndex = findCellIndex(x, y)))
        {
            startRect = getCellRect(getCellView(cellIndex));
            startIndex = cellIndex;
            postInvalidate();
            return;
        }
        else if (startIndex == null)
        {
            postInvalidate();
            return;
        }
        // Screen y grows downward, so yDist is negated to make up positive for atan2.
        float xDist = x - startRect.centerX(), yDist = (y - startRect.centerY()) * -1, baseDist;
        double dist = Math.hypot((float) xDist, (float) yDist);
        // Get out early if the user is still close to the starting cell
        if (isInTouchMode() && dist < minDistance)
        {
            return;
        }
        Direction oldDirection = direction;
        Integer oldDist = distance;
        direction = Direction.fromAngle((float) Math.atan2(yDist, xDist));
        // A diagonal step spans one cell diagonal, so it is measured in cellSize·√2 instead of
        // cellSize.
        baseDist = direction.isDiagonal() ? (float) Math.hypot(cellSize, cellSize) : cellSize;
        // With cellSize 100, a horizontal drag of 260 px gives round(2.6) = 3 steps, covering four
        // cells.
        distance = Math.round((float) dist / baseDist);
        // Zero steps count as no selection, so release reports nothing.
        if (distance == 0)
        {
            distance = null;
        }
        // Selected views and the end cell are only recomputed when the direction or the length
        // changes.
        if (direction != oldDirection || distance != oldDist)
        {
            List<View> selectedLetters = getSelectedLetters();
            if (selectedLetters != null)
            {
                // Letters that are no longer selected
                if (selectedViews != null && !selectedViews.isEmpty())
                {
                    List<View> diff = new ArrayList<View>(selectedViews);
                    diff.removeAll(selectedLetters);
                }

                selectedViews = selectedLetters;
                if (!selectedViews.isEmpty())
                {
                    // The last selected cell gives endRect, which sets the length of the drag bar.
                    endRect = getCellRect(selectedViews.get(selectedViews.size() - 1));
                }
            }
            postInvalidate();
        }
    }

    private void drawSelectionLine(Canvas canvas)
    {
        // Half-thickness of cellSize / 2.5 makes the bar 0.8 of a cell wide.
        float xOff = cellSize / 2.5f;
        float yOff = xOff;

        // Draw from the middle of the start cell to the middle of the end cell.
        RectF rect = new RectF(-xOff, -yOff, xOff, yOff);
        // Widened by the distance between the start and end cell centres, then rotated around the
        // start centre.
        rect.right += Math.hypot((float) (endRect.centerX() - startRect.centerX()), (float) ((endRect.centerY() - startRect.centerY()) * -1));

        canvas.save();
        canvas.translate(startRect.centerX(), startRect.centerY());
        canvas.rotate(direction.getAngle());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, linePaint);
        canvas.restore();
    }

    private void drawHighlight(Word placement, Canvas canvas, Paint paint)
    {
        float diag = (float) Math.hypot(cellSize, cellSize);
        float baseDist = placement.direction.isDiagonal() ? diag : cellSize;
        float xOff = cellSize / 2.5f;
        float yOff = xOff;
        // Spans from the first letter's centre to the last one's; a 5-letter diagonal word with
        // cellSize 100 gives about 141.4 × 4 ≈ 566 px.
        float width = baseDist * (placement.text.length() - 1);

        // Draw from the middle of the start cell to the middle of the end cell.
        RectF rect = new RectF(-xOff, -yOff, xOff, yOff);
        rect.right += width;

        int index = placement.row * numColumns + placement.column;
        Rect cellRect = getCellRect(getCellView(index));
        int color = placement.color;
        // A stored non-zero colour overrides the paint, keeping each word's own colour when the
        // cache is redrawn; otherwise the paint's current colour is used.
        if (color != 0) {
            paint.setARGB(255, Color.red(color), Color.green(color), Color.blue(color) );
        }
        canvas.save();
        canvas.translate(cellRect.centerX(), cellRect.centerY());
        canvas.rotate(placement.direction.getAngle());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    private boolean isPointInView(float x, float y, View view)
    {
        Rect drawingRect = new Rect();
        view.getDrawingRect(drawingRect);
        drawingRect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());
        return drawingRect.contains((int) x, (int) y);
    }

    private int findCellIndex(float x, float y)
    {
        // Scans every cell in order and returns the first that contains the point, or -1 if none
        // does.
        for (int i = 0; i < numColumns * numColumns; i++)
        {
            if (isPointInView(x, y, getCellView(i)))
            {
                return i;
            }
        }
        return -1;
    }

    private void finishSelection()
    {
        // Only a drag with a direction and a non-zero length is reported; a listener must have
        // been set by then.
        if (direction != null && distance != null)
        {
            listener.onWordSelected(getCellIndices(direction, startIndex, distance));
        }
        // Always cleared, so the next drag picks a new start cell.
        startIndex = null;
        distance = null;
        direction = null;
        postInvalidate();
    }

    private List<View> getSelectedLetters()
    {
        if (startIndex == null || distance == null || direction == null)
        {
            return null;
        }
        List<View> views = new ArrayList<View>();
        List<Integer> indices = getCellIndices(direction, startIndex, distance);
        for (Integer i : indices)
        {
            views.add(getCellView(i));
        }
        return views;
    }

    public void reset()
    {

        if (selectedViews != null)
        {
            selectedViews.clear();
        }
        // A fresh SearchState drops all placements, and clearing the cache makes onDraw rebuild it
        // from the empty list.
        state = new SearchState();
        startIndex = null;
        startRect = null;
        endRect = null;
        direction = null;
        cacheBitmap = null;
        distance = null;
        postInvalidate();
    }

    public void highlightWord(Word wordPlacement, String colour)
    {
        // Orange is the default, so a colour name not listed below keeps orange.
        int red = 255, green = 171, blue = 0;

        // Duplicates, judged by Word.equals, are neither stored nor drawn twice.
        if (!state.placements.contains(wordPlacement))
        {
            state.placements.add(wordPlacement);

            if (cacheBitmap == null)
            {
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                // Needs a measured, non-zero size, since a bitmap can't be created with zero width
                // or height.
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(cacheBitmap);

            // Set colour used when highlighting letter
            if (colour.equals("purple"))
            {
                red = 171;
                green = 71;
                blue = 188;
            }

            else if (colour.equals("orange"))
            {
                red = 255;
                green = 171;
                blue = 0;
            }

            else if (colour.equals("pink"))
            {
                red = 213;
                green = 0;
                blue = 249;
            }

            else if (colour.equals("green"))
            {
                red = 100;
                green = 221;
                blue = 23;
            }

            highlightPaint.setARGB(255, red, green, blue);

            // The colour is stored on the word so that later rebuilds of the cache in onDraw reuse
            // it.
            wordPlacement.color = highlightPaint.getColor();

            drawHighlight(wordPlacement, canvas, highlightPaint);
            postInvalidate();
        }
    }

    /**
     * Fill out the content of the Grid with the given characters.
     */
    public void setGrid(char[][] characters)
    {

        for (int row = 0; row < characters.length; row++)
        {
            char[] curCharacters = characters[row];
            for (int col = 0; col < curCharacters.length; col++)
            {
                // Cells are filled row by row, so the array should be no larger than the 10 x 10
                // grid.
                View view = getCellView(row * numColumns + col);
                TextView letterTV = (TextView) view.findViewById(R.id.letter);
                letterTV.setText(curCharacters[col] + "");
            }
        }
    }

    public int getNumColumns()
    {
        return numColumns;
    }

    public int getNumRows()
    {
        return numRows;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (cacheBitmap == null)
        {
            // Rebuilt from all stored placements after a reset, on a new view, or on first draw.
            cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(cacheBitmap);
            for (Word placement : state.placements)
            {
                drawHighlight(placement, bitmapCanvas, highlightPaint);
            }
        }
        canvas.drawBitmap(cacheBitmap, 0, 0, highlightPaint);
        // The live drag bar is drawn straight to the screen canvas and never into the cache.
        if (direction != null && distance != null && startIndex != null)
        {
            drawSelectionLine(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        if (isInEditMode())
        {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

            cellSize = (int) ((float) getMeasuredWidth() / numColumns);
        }

        else
        {
            // Always return a square (so height is equal to width)

            float screenWidth = getResources().getDisplayMetrics().widthPixels;
            float screenHeight = getResources().getDisplayMetrics().heightPixels;

            // Uses the smaller screen side: in landscape the height spec is used for both sides,
            // otherwise the width spec, so the grid stays square.
            if ((screenWidth > screenHeight)){
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            }

            else {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
            }

            // For example, a 1000 px grid gives cellSize 100 and a corner radius of 50.
            cellSize = (int) ((float) getMeasuredWidth() / numColumns);
        }
        cornerRadius = (float) getMeasuredWidth() / 20;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Only a SearchState carries placements; any other state is passed on to the parent
        // unchanged.
        if (state instanceof SearchState)
        {
            super.onRestoreInstanceState(((SearchState) state).getSuperState());
            this.state = (SearchState) state;
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SearchState extState = new SearchState(superState);
        // The saved state carries the current placement list, so found words are drawn again after
        // restore.
        extState.placements = state.placements;
        return extState;
    }

    /**
     * Must be set before the user finishes a drag, since finishSelection calls it directly.
     */
    public void setOnWordHighlightedListener(WordSelectionListener listener)
    {
        this.listener = listener;
    }

}
