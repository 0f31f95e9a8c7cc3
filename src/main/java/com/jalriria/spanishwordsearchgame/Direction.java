package com.jalriria.spanishwordsearchgame;

/**
 * The eight directions a word can run on the board, as row and column steps (rows grow
 * downwards).
 */
public enum Direction {
    NORTH(-1, 0), NORTH_EAST(-1, 1), EAST(0, 1), SOUTH_EAST(1, 1),
    SOUTH(1, 0), SOUTH_WEST(1, -1), WEST(0, -1), NORTH_WEST(-1, -1);

    // Counter-clockwise from east, in steps of 45 degrees with y pointing up, as atan2 gives.
    private static final Direction[] BY_OCTANT = {EAST, NORTH_EAST, NORTH, NORTH_WEST, WEST, SOUTH_WEST, SOUTH, SOUTH_EAST};

    private final int rowStep, columnStep;

    Direction(int rowStep, int columnStep) {
        this.rowStep = rowStep;
        this.columnStep = columnStep;
    }

    public boolean isNorth() { return rowStep < 0; }

    public boolean isSouth() { return rowStep > 0; }

    public boolean isEast() { return columnStep > 0; }

    public boolean isWest() { return columnStep < 0; }

    public boolean isDiagonal() { return rowStep != 0 && columnStep != 0; }

    /** Degrees for Canvas.rotate, where y points down: EAST is 0 and SOUTH is 90. */
    public float getAngle() {
        return (float) Math.toDegrees(Math.atan2(rowStep, columnStep));
    }

    /** The nearest direction to an angle in radians from atan2, with y pointing up. */
    public static Direction fromAngle(float radians) {
        int octant = Math.round(radians / (float) (Math.PI / 4));
        return BY_OCTANT[(octant + 8) % 8];
    }
}
