/*
 * Hit-tests a point against an SWT table to find the row and column whose cell contains it, and
 * keeps the result in two fields. When no cell matches, the column is set to -1 and the item to
 * null.
 */
package org.ixvanix.efluibuilder.mscreen.configurator;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableContainInfo {
	private int column;
	private TableItem tableItem;
	
	protected TableContainInfo(int targetColumn, TableItem targetTableItem) {
		column = targetColumn;
		tableItem = targetTableItem;
	}
	
	/**
	 * Every row is checked, and within a row the first column containing the point is taken. A
	 * later matching row replaces an earlier one.
	 */
	public void measureContainInfo(Table table, int x, int y) {
		Point pt = new Point(x, y);
		int targetColumn = -1;
		TableItem targetTableItem = null;
		TableItem[] tableItems = table.getItems();

		for (int j = 0; j < tableItems.length; j++) {
			for (int i = 0; i < table.getColumnCount(); i++) {
				if (tableItems[j].getBounds(i).contains(pt)) {
					targetColumn = i;
					targetTableItem = tableItems[j];
					break;
				}
			}
		}

		if (targetTableItem != null && targetColumn >= 0) {
			column = targetColumn;
			tableItem = targetTableItem;
		} else {
			column = -1;
			tableItem = null;
		}
	}
	
	/**
	 * The coordinates are compared with TableItem.getBounds, which is relative to the table.
	 */
	protected TableContainInfo(Table table, int x, int y) {
		measureContainInfo(table, x, y);
	}
	
	public int getColumn() {
		return column;
	}

	public TableItem getTableItem() {
		return tableItem;
	}
}
