package com.daltedex.smartdialer.hometown.interfaces;

import com.daltedex.smartdialer.hometown.module.SheetItem;

/**
 * Told which row of a SheetDialogFragment was tapped (the page that shows the sheet).
 */
public interface ISheetItemClickListener {
    void onSheetItemClick(SheetItem sheetItem);
}
