// Stand-in for the framework's Excel reader, over Apache POI (xls and xlsx).
package com.zentalin.glue.util;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class PosExcelReader {

	private final Workbook workbook;

	private Sheet sheet;

	private Row row;

	public PosExcelReader(InputStream in) throws Exception {
		workbook = WorkbookFactory.create(in);
	}

	public void setSheet(int index) {
		sheet = workbook.getSheetAt(index);
	}

	/** The 0-based index of the sheet's last row. */
	public int getLastRowNum() {
		return sheet.getLastRowNum();
	}

	public void setRow(int index) {
		row = sheet.getRow(index);
	}

	/**
	 * The cell of the current row: text as String, a number as a plain decimal String, a date as
	 * Timestamp, a boolean as Boolean; null for a missing or blank cell.
	 */
	public Object getCellValue(int col) {
		Cell cell = row == null ? null : row.getCell(col);
		if (cell == null) {
			return null;
		}
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case STRING:
			return cell.getStringCellValue();
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new Timestamp(cell.getDateCellValue().getTime());
			}
			return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
		case BOOLEAN:
			return Boolean.valueOf(cell.getBooleanCellValue());
		default:
			return null;
		}
	}
}
