package com.daltedex.smartdialer.hometown.module;

/**
 * One choice of a sheet dialog: its id, its name and an optional second line.
 */
public class SheetItem {
    public int id;
    public String sheetName;
    public String subSheetName;

    public SheetItem(int id, String sheetName) {
        this(id, sheetName, null);
    }

    public SheetItem(int id, String sheetName, String subSheetName) {
        this.id = id;
        this.sheetName = sheetName;
        this.subSheetName = subSheetName;
    }
}
