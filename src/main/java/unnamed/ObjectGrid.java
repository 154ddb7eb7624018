/*
 * Rectangular grid of objects that grows one row or column at a time and streams itself through
 * Serializer. resize replaces the storage, so callers that must keep their data use addRow or
 * addColumn instead. write and read share one layout: a version int, the row and column counts,
 * then every cell row by row.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ObjectGrid implements StreamSerializable {
    private int rowCount;
    private int columnCount;
    private Object[][] cells;

    public ObjectGrid() {
        this(0, 0);
    }

    public ObjectGrid(int row_count, int column_count) {
        resize(row_count, column_count);
    }

    public void resize(int row_count, int column_count) {
        cells = new Object[row_count][column_count];
        rowCount = row_count;
        columnCount = column_count;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * The old rows are kept by copying their references into the array made by resize, and the new
     * last row is all null. Example: a 2x3 grid becomes 3x3 and 2 is returned.
     */
    public int addRow() {
        Object[][] cells2 = cells;
        int row = rowCount;
        resize(row + 1, columnCount);
        Object[][] cells1 = cells;
        for (int i = 0; i < row ; i++) {
            cells1[i] = cells2[i];
        }
        rowCount = row + 1;
        return row;
    }

    /**
     * With zero rows only the count grows, so a later addRow creates a row of the new width.
     * Example: ObjectGrid(), then addColumn twice, then addRow gives a 1x2 grid.
     */
    public int addColumn() {
        Object[][] cells1 = cells;
        int column = columnCount;
        for (int i = 0; i < cells1.length; i++) {
            Object[] row = cells1[i];
            Object[] newrow = new Object[column + 1];
            System.arraycopy(row, 0, newrow, 0, column);
            cells1[i] = newrow;
        }

        columnCount++;
        return column;
    }

    public void set(int row, int column, Object data) {
        cells[row][column] = data;
    }

    public Object get(int row, int column) {
        return cells[row][column];
    }

    public void write(DataOutputStream output) throws IOException {
        final int VERSION = 0x5a;
        output.writeInt(VERSION);

        final int rows = rowCount;
        final int columns = columnCount;
        output.writeInt(rows);
        output.writeInt(columns);

        final Object[][] cells_ = cells;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Object data = cells_[i][j];
                Serializer.writeObject(data, output);
            }
        }
    }

    public void read(DataInputStream input) throws IOException {
        input.readInt(); // format version, not checked
        int rows = input.readInt();
        int columns = input.readInt();
        resize(rows, columns);
        final Object[][] cells_ = cells;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Object data = Serializer.readObject(input);
                cells_[i][j] = data;
            }
        }
    }
}
