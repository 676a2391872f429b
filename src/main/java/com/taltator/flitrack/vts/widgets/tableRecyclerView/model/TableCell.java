package com.taltator.flitrack.vts.widgets.tableRecyclerView.model;

/**
 * One cell of a report table: its text and its width in dp.
 */
public class TableCell {
    public static final int DEFAULT_WIDTH = 120;

    private final String text;
    private final int width;

    public TableCell(String text) {
        this(text, DEFAULT_WIDTH);
    }

    public TableCell(String text, int width) {
        this.text = text;
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }
}
