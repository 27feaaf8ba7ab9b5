/*
 * Scores a matrix of 0/1 byte cells with four separate penalty measures and tests which cells each
 * of eight mask formulas selects. The run measure walks every line in both directions, the block
 * measure counts 2x2 squares of one value, and the pattern measure looks for 1,0,1,1,1,0,1
 * sequences whose sides are checked by two range helpers. The balance measure rates how far the
 * share of set cells is from half. Every method is static and keeps no state, and the matrix is
 * only read.
 */
package com.google.a.f.b;

final class e {

    // Penalty for runs of five or more same-valued modules, counted in rows and in columns
    static int a(b_2 matrix) {
        return a(matrix, true) + a(matrix, false);
    }

    /**
     * isHorizontal true walks cells[outer] along inner, and false swaps the indices to walk
     * columns, so one loop serves both directions.
     */
    private static int a(b_2 matrix, boolean isHorizontal) {
        int outerLimit = isHorizontal?matrix.a():matrix.b();
        int innerLimit = isHorizontal?matrix.b():matrix.a();
        byte[][] cells = matrix.c();
        int penalty = 0;

        for(int outer = 0; outer < outerLimit; ++outer) {
            // previous starts at -1, which no 0/1 cell equals, so the first cell of each line
            // always opens a new run of length 1.
            byte previous = -1;
            int runLength = 0;

            for(int inner = 0; inner < innerLimit; ++inner) {
                byte cell = isHorizontal?cells[outer][inner]:cells[inner][outer];
                if(cell == previous) {
                    ++runLength;
                } else {
                    // Example: a run of 7 adds 3 + (7 - 5) = 5, and runs of 1 to 4 add nothing.
                    if(runLength >= 5) {
                        penalty += 3 + (runLength - 5);
                    }

                    previous = cell;
                    runLength = 1;
                }
            }

            // The run still open at the end of a line is scored here, because the else branch
            // scores a run only when a different value ends it.
            if(runLength >= 5) {
                penalty += 3 + (runLength - 5);
            }
        }

        return penalty;
    }

    // Whether the given mask pattern flips the module at (x, y)
    static boolean a(int maskPattern, int x, int y) {
        int intermediate;
        // Each case derives a value, and the cell is selected when it is 0. Because + binds
        // tighter than &, "y + x & 1" means (y + x) & 1. Example for case 3 with x = 1 and y = 2:
        // (2 + 1) % 3 = 0, so the cell is selected.
        switch(maskPattern) {
            case 0:
                intermediate = (y + x & 1);
                break;
            case 1:
                intermediate = (y & 1);
                break;
            case 2:
                intermediate = (x % 3);
                break;
            case 3:
                intermediate = ((y + x) % 3);
                break;
            case 4:
                intermediate = (y / 2 + x / 3 & 1);
                break;
            case 5: {
                int product = y * x;
                intermediate = (product % 3 + (product & 1));
                break;
            }
            case 6: {
                int product = y * x;
                intermediate = ((product & 1) + (product % 3) & 1);
                break;
            }
            case 7:
                intermediate = ((y * x % 3 + (y + x & 1) & 1));
                break;
            default:
                // Any pattern outside 0..7 is rejected here rather than treated as "not selected".
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }

        return intermediate == 0;
    }

    // True if no module in [from, to) of the row is set; indices outside the row count as clear
    private static boolean a(byte[] row, int from, int to) {
        // from may be negative and to may pass the row end, because c() passes col - 4 and col +
        // 11 unchecked. An empty range where from >= to returns true.
        boolean clear = true;

        for(int index = from; index < to; ++index) {
            if(index >= 0 && index < row.length && row[index] == 1) {
                clear = false;
                break;
            }
        }

        return clear;
    }

    // True if no module in rows [from, to) of the column is set; indices outside the matrix count as clear
    private static boolean a(byte[][] cells, int column, int from, int to) {
        // Only the row index is bounds-checked. The column must already be valid, because
        // cells[index][column] is read for every in-range row.
        boolean clear = true;

        for(int index = from; index < to; ++index) {
            if(index >= 0 && index < cells.length && cells[index][column] == 1) {
                clear = false;
                break;
            }
        }

        return clear;
    }

    // Penalty for every 2x2 block of same-valued modules
    static int b(b_2 matrix) {
        byte[][] cells = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        int count = 0;

        // The loops stop one short of each bound so that row + 1 and col + 1 stay in range.
        // Overlapping blocks each count: a 3x3 area of one value holds four blocks and scores 12.
        for(int row = 0; row < height - 1; ++row) {
            for(int col = 0; col < width - 1; ++col) {
                byte value = cells[row][col];
                if(value == cells[row][col + 1] && value == cells[row + 1][col] && value == cells[row + 1][col + 1]) {
                    ++count;
                }
            }
        }

        return 3 * count;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four clear modules on either side
    static int c(b_2 matrix) {
        byte[][] cells = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        int count = 0;

        for(int row = 0; row < height; ++row) {
            for(int col = 0; col < width; ++col) {
                byte[] rowCells = cells[row];
                // col + 6 < width is tested first, so && stops before any read past the row.
                // Either clear side is enough, and a pattern starting at col 0 has an
                // all-out-of-range left side, which counts as clear.
                if(col + 6 < width && rowCells[col] == 1 && rowCells[col + 1] == 0 && rowCells[col + 2] == 1 && rowCells[col + 3] == 1 && rowCells[col + 4] == 1 && rowCells[col + 5] == 0 && rowCells[col + 6] == 1 && (a(rowCells, col - 4, col) || a(rowCells, col + 7, col + 11))) {
                    ++count;
                }

                // This is the vertical counterpart, tested at the same cell, so one cell can add
                // two matches.
                if(row + 6 < height && cells[row][col] == 1 && cells[row + 1][col] == 0 && cells[row + 2][col] == 1 && cells[row + 3][col] == 1 && cells[row + 4][col] == 1 && cells[row + 5][col] == 0 && cells[row + 6][col] == 1 && (a(cells, col, row - 4, row) || a(cells, col, row + 7, row + 11))) {
                    ++count;
                }
            }
        }

        return 40 * count;
    }

    // Penalty for deviation of the share of set modules from 50%
    static int d(b_2 matrix) {
        byte[][] cells = matrix.c();
        int width = matrix.b();
        int height = matrix.a();
        int setCount = 0;

        for(int row = 0; row < height; ++row) {
            byte[] rowCells = cells[row];

            for(int col = 0; col < width; ++col) {
                if(rowCells[col] == 1) {
                    ++setCount;
                }
            }
        }

        int total = matrix.a() * matrix.b();
        // All arithmetic is integer, so each step truncates. Example: 441 cells with 250 set gives
        // |500 - 441| = 59, 59 * 10 / 441 = 1, and a penalty of 10. An empty matrix makes total 0,
        // and the division throws ArithmeticException.
        return Math.abs(setCount * 2 - total) * 10 / total * 10;
    }
}
