/*
 * Builds a square grid of inflated letter tiles, six by six, and lets the user drag a straight
 * line across it to select a word. Touch moves go to updateSelection, which fixes the start cell
 * on the first move. After that, it turns the finger's offset from that cell's centre into a
 * direction and a length in cells. Lifting or cancelling calls finishSelection, which hands the
 * covered cell indices to the registered listener and clears the drag. onDraw paints word
 * highlights from the search state into a cached bitmap once, then draws the live selection line
 * over it, using the cell size and corner radius that onMeasure sets.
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

import java.util.ArrayList;
import java.util.List;

public class WSLayout2 extends LinearLayout {
	/** Used to scale values between logical pixels and absolute pixels. */
	private final float density;
	/** Radius of touch spot in pixels */
	private final float touchRadius;
	
	/** The drawing for the selection line */
	private Paint selectionPaint;
	/** The drawing for the found word highlights */
	private Paint highlightPaint;
	
	/** Saved state holding the highlighted words */
	private SearchState searchState;
	
	/** Bitmap used to cache drawing of word highlights. */
	private Bitmap cachedBitmap;
	
	/** The size of each cell */
	private int cellSize;
	/**
	 * Corner radius of the drawn bars, set in onMeasure to a twentieth of the measured width.
	 */
	private float cornerRadius;
	/**
	 * Bounds of the cell where the drag began, in this layout's coordinates; its centre is the
	 * origin for both the distance test and the selection line.
	 */
	private Rect startRect;
	/**
	 * Bounds of the last selected cell, used to size the selection line.
	 */
	private Rect endRect;
	private List<View> selectedLetters;
	
	/**
	 * Start cell, selection length and direction are null while no drag is active; the line is
	 * drawn only when all three are set, and reported when direction and length are set.
	 */
	private Integer startIndex;
	/**
	 * Number of steps from the start cell, so a length of 2 covers three cells; a length of zero
	 * is stored as null.
	 */
	private Integer selectionLength;
	private Direction direction; // line direction
	/**
	 * Rows and columns are both six, and initialize builds both of its loops on numColumns, so the
	 * grid is square.
	 */
	private int numColumns = 6;
	private int numRows = 6;

	private OnWordHighlightedListener highlightListener;

	public interface OnWordHighlightedListener {
        void onWordHighlighted(List<Integer> highlightedWords);
    }
	
	public WSLayout2(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		// Rounded to whole pixels: at density 2.0 this is (int) 100.5, so 100 pixels.
		touchRadius = (int) (50.0 * density + 0.5);
		initialize();
	}
	
	public WSLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		touchRadius = (int) (50.0 * density + 0.5);
		initialize();
	}
	
	private Rect getCellRect(View view) {
		Rect rect = new Rect();
		
		view.getDrawingRect(rect);
		// Tiles sit inside row layouts, so the tile's left plus its row's top puts the rectangle
		// in this layout's coordinates.
		rect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());
		return rect;
	}
	
	private View getCellView(int index) {
		// Indices are row-major: with six columns, index 14 is row 2, column 2.
		int rowIndex = (int) Math.floor(index / (double) numColumns);
		int colIndex = index % numColumns;
		LinearLayout cellsRow = (LinearLayout) getChildAt(rowIndex);
		return (View) cellsRow.getChildAt(colIndex);
	}
	
	/**
	 * Get an array of indicies for the cells in a line.
	 * 
	 * @return a list of indicies of the cells graphically on the line
	 */
	private List<Integer> getLineIndices(Direction direction, int index, int length) {
		List<Integer> selectionIndices = new ArrayList<Integer>();
		int rowIndex = index / numColumns;
		int colIndex = index % numColumns;
		
		// Adds the current cell before stepping, so up to length + 1 cells are returned, and the
		// loop stops as soon as the next step leaves the grid. Example: start 7 (row 1, column 1),
		// length 2, moving down-right gives 7, 14, 21; start 5 moving right gives only 5.
		for (int i = 0; i <= length; i++) {
			selectionIndices.add((numColumns * rowIndex) + colIndex);
			if (direction.isUp()) {
				rowIndex--;
			} else if (direction.isDown()) {
				rowIndex++;
			}
			if (direction.isLeft()) {
				colIndex--;
			} else if (direction.isRight()) {
				colIndex++;
			}
			
			// check if on the grid
			if (rowIndex < 0 || colIndex < 0 || rowIndex >= numRows || colIndex >= numColumns) {
				break;
			}
		}
		return selectionIndices;
	}
	
	private void finishSelection() {
		// Reports only when a direction and a non-zero length exist, so a tap or a drag that never
		// left the start cell sends nothing to the listener.
		if (direction != null && selectionLength != null) {
			// pass the highlighted cell indices to the listener
			List<Integer> highlightedLetters = getLineIndices(direction, startIndex, selectionLength);
			highlightListener.onWordHighlighted(highlightedLetters);
		}
		
		// Clearing the drag state hides the selection line on the next draw and lets the next move
		// pick a new start cell.
		startIndex = null;
		selectionLength = null;
		direction = null;

		postInvalidate();
	}
	
	private void updateSelection(float eventX, float eventY) {
		// cancel out old position and check for null
		if (startIndex == null) {
			// The first move of a drag fixes the start cell; if the finger is between tiles, the
			// start stays unset and the next move tries again.
			int n = findCellAt((int) eventX, (int) eventY); 
			if (n >= 0) {
				startRect = getCellRect(getCellView(n));
				startIndex = n;
			}
			postInvalidate();
		} else {		
			float dx = (float) eventX - startRect.centerX();
			// Screen y grows downward, so dy is negated to make upward movement positive for
			// atan2.
			float dy = ((float) eventY - startRect.centerY()) * -1;
			double distance = Math.hypot(dx, dy);
			
			// ignore movement within touchRadius of the start cell while in touch mode
			if (isInTouchMode() && distance < touchRadius) return;
			
			// check if the direction of movement or length of selection changed
			Direction oldDirection = direction;
			Integer oldSelectionLength = selectionLength;
			direction = Direction.fromAngle((float) Math.atan2(dy, dx));
			// Length is the distance divided by one step, the cell size or, for diagonals, the
			// cell diagonal, then rounded. With cellSize 100 and a 230-pixel horizontal drag this
			// is round(2.3) = 2.
			selectionLength = Math.round((float) distance / (direction.isDiagonal() ? (float) Math.hypot(cellSize, cellSize) : (float) cellSize)); // (as a multiple of the cell size)
			// change to null for a length of zero 
			if (selectionLength == 0) {selectionLength = null;}

			// The covered tiles are recomputed only when the direction or length changed; endRect
			// takes the last tile so the line ends at its centre.
			if (direction != oldDirection || selectionLength != oldSelectionLength) {
				List<View> selected = getSelectedLetters();
				
				if (selected != null) {
					if (selectedLetters != null && !selectedLetters.isEmpty()) {
						List<View> deselected = new ArrayList<View>(selectedLetters);
						deselected.removeAll(selected);
					}
					// remember the current selection
					selectedLetters = selected;
					if (!selected.isEmpty())
						endRect = getCellRect(selected.get(selected.size() -  1));
				}
				postInvalidate();
			}
		}
	}
	
	private void drawSelectionLine(Canvas canvas) {
		// The bar is a rounded rectangle centred on the start cell with half-height cellSize / 2.5
		// (40 for a 100-pixel cell). It is stretched along its x axis by the distance between the
		// start and end centres, then rotated to the drag direction.
		float arcSize = (float) cellSize / 2.50f;
		RectF rectF = new RectF(-arcSize, -arcSize, arcSize, arcSize);
		rectF.right += Math.hypot((float) endRect.centerX() - (float) startRect.centerX(), ((float) endRect.centerY() - (float) startRect.centerY()) * -1);
		

		canvas.save();
		canvas.translate(startRect.centerX(), startRect.centerY());
		canvas.rotate(direction.getAngle());
		// draw selection segment to canvas at top left
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, selectionPaint);
		canvas.restore();
	}
	
	private void drawWordHighlight(WordPlacement highlight, Canvas canvas, Paint paint) {

		float arcSize, lengthUnit, length;

		float diagonalLength = (float) Math.hypot(cellSize, cellSize);
		arcSize = (float) cellSize / 2.50f;
		lengthUnit = highlight.getDirection().isDiagonal() ? diagonalLength : (float) cellSize;
		// A word of n letters spans n - 1 steps; a five-letter horizontal word with 100-pixel
		// cells gives 400.
		length = (highlight.getWord().length() - 1) * lengthUnit;
		
		RectF rectF = new RectF(-arcSize, -arcSize, arcSize, arcSize);
		rectF.right += length;
		
		Rect startRect = getCellRect(getCellView((highlight.getRow() * numColumns) + highlight.getColumn()));
		
		int colour = highlight.getColour();
		// A colour of 0 leaves the shared paint with whatever colour it already holds.
		if (colour != 0) {
			paint.setARGB(255, Color.red(colour), Color.green(colour), Color.blue(colour));
		}
		
		canvas.save();
		canvas.translate(startRect.centerX(), startRect.centerY());
		canvas.rotate(highlight.getDirection().getAngle());
		// draw highlight segment to canvas at top left
		canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
		canvas.restore();
	}
	
	private boolean isPointInView(float x, float y, View view) {
		Rect rect;

		rect = new Rect();

		view.getDrawingRect(rect);
		rect.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());

		return rect.contains((int) x, (int) y);
	}

	/**
	 * Returns the first tile whose bounds contain the point, or -1 when the point lies outside all
	 * tiles.
	 */
	private int findCellAt(float x, float y) {
		for (int i = 0; i < numColumns * numColumns; i++) {
			if (isPointInView(x, y, getCellView(i))) {
				return i;
			}
		}
		return -1;
	}
	
	private void initialize() {
		
		LayoutParams layoutParams;
		
		// Without this, a LinearLayout skips onDraw, so neither highlights nor the selection line
		// would appear.
		setWillNotDraw(false);
		setOrientation(LinearLayout.VERTICAL);
		// Weight 1 on every tile and row splits the space evenly among the rows and columns.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		
		// populate the child views with letter tiles
		for (int i = 0; i < numColumns; i++) {
			// add row of tiles
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < numColumns; j++) {
				View letterTile = LayoutInflater.from(getContext()).inflate(
						R.layout.wordsearch_grid_cell2, null);
				letterTile.setFocusable(true);
				row.addView(letterTile, layoutParams);
			}
			addView(row, layoutParams);
		}
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// ACTION_DOWN falls to the default case, because the start cell is picked on the
				// first ACTION_MOVE. Returning true keeps the move and up events coming.
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						finishSelection();
						break;
					case MotionEvent.ACTION_MOVE:
						updateSelection((float) event.getX(), (float) event.getY());
						break;
					default:
						break;
				}
				return true;
			}
		});
		
		searchState = new SearchState();
		
		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setARGB(0xFF, 176, 190, 197);
		
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setARGB(0xFF, 176, 190, 197);
	}
	
	private List<View> getSelectedLetters() {
		// check if a selection is currently being dragged
		if (startIndex != null && selectionLength != null && direction != null) {
			List<View> selectedLetters = new ArrayList<View>();
			for (Integer n : getLineIndices(direction, startIndex, selectionLength)) {
				selectedLetters.add(getCellView(n));
			}
			return selectedLetters;
		}
		return null;
	}
	
	public int getNumColumns() {
		return numColumns;
	}
	
	public int getNumRows() {
		return numRows;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {	
		
		// The bitmap is built once from the measured size, so highlights are painted from
		// searchState only on the first draw while it is null.
		if (cachedBitmap == null) {
			cachedBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
	                Bitmap.Config.ARGB_8888);
			
			Canvas canvasTmp = new Canvas(cachedBitmap);
			for (WordPlacement w : searchState.wordPlacements) {
				drawWordHighlight(w, canvasTmp, highlightPaint);
			}
			
		}
		canvas.drawBitmap(cachedBitmap, 0, 0, highlightPaint);
		if (direction != null && selectionLength != null && startIndex != null) {
			drawSelectionLine(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isInEditMode()) {
			// In the layout editor and in landscape the height spec is used for both dimensions,
			// otherwise the width spec, so the grid is square; cellSize is a sixth of the side,
			// e.g. 600 gives 100.
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			cellSize = (int) ((float) getMeasuredWidth() / numColumns);
		} else if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			cellSize = (int) ((float) getMeasuredWidth() / numColumns);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
			cellSize = (int) ((float) getMeasuredWidth() / numColumns);
		}
		
		// A 600-pixel grid gives a corner radius of 30.
		cornerRadius = getMeasuredWidth() / 20.0f;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Only a SearchState carries word placements; any other state is passed straight to the
		// parent.
		if(state instanceof SearchState) {
			SearchState savedState = (SearchState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			searchState = savedState;
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		// Force our ancestor class to save its state
		Parcelable superState = super.onSaveInstanceState();
		SearchState state = new SearchState(superState);
		
		// The saved state holds the same placement list object as the live state.
		state.wordPlacements = searchState.wordPlacements;
		
		return state;
	}
	
	public void setOnWordHighlightedListener(OnWordHighlightedListener highlightListener) {
		this.highlightListener = highlightListener;		
	}
}
