/*
 * Read-only model for a fixed two-row, twelve-column totals table whose cells come from a String
 * matrix. Column 0 is parsed into an Integer, and the other columns into Doubles via DecFormat
 * with argument 1. The matrix must therefore hold two rows of twelve numeric strings before the
 * table is shown.
 */
package models;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.DecFormat;

public class RecTotalModel extends AbstractTableModel {
 final String[] columnNames = {"Calories","T Fat g","S Fat g","TrFat g","Chol mg","Sodi mg","Carb g","Fiber g","Sugar g","Pot mg","Prot g","Alchl g"};
 /**
  * Table cell (r, c) reads data[r][c]; the matrix is kept by reference.
  */
 String[][] data;

   public void setData(String[][] det)   {
     data = det;
     fireTableChanged(new TableModelEvent(this));
   }

   public void setChange() {
     fireTableChanged(new TableModelEvent(this));
   }

   public int getColumnCount() {
     return columnNames.length;
   }

   /**
    * Always two rows, whatever the matrix holds.
    */
   public int getRowCount() {
     return 2;
   }

   public String getColumnName(int col) {
     return columnNames[col];
   }

   public Object getValueAt(int row, int col) {

   	 if (col ==0) 
       	 return new Integer(data[row][0]); 
   	 if (col == 1) {
   		 DecFormat fmtdbl = new DecFormat(data[row][1],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 2) {
   		 DecFormat fmtdbl = new DecFormat(data[row][2],1);
   		 return new Double(fmtdbl.getValue());
	 }
	 if (col == 3) {
   		 DecFormat fmtdbl = new DecFormat(data[row][3],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 4) {
   		 DecFormat fmtdbl = new DecFormat(data[row][4],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 5) {
   		 DecFormat fmtdbl = new DecFormat(data[row][5],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 6) {
   		 DecFormat fmtdbl = new DecFormat(data[row][6],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 7) {
   		 DecFormat fmtdbl = new DecFormat(data[row][7],1);
   		 return new Double(fmtdbl.getValue());
	 }
	 if (col == 8) {
   		 DecFormat fmtdbl = new DecFormat(data[row][8],1);
   		 return new Double(fmtdbl.getValue());
	 }
	 if (col == 9) {
   		 DecFormat fmtdbl = new DecFormat(data[row][9],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 10) {
   		 DecFormat fmtdbl = new DecFormat(data[row][10],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 11) { 
   		 DecFormat fmtdbl = new DecFormat(data[row][11],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 12) {
   		 DecFormat fmtdbl = new DecFormat(data[row][12],1);
   		 return new Double(fmtdbl.getValue()); 
	 }
   	 return "";	 
   }

   /**
    * Taken from row 0: Integer for column 0, Double for the others.
    */
   public Class getColumnClass(int c) {
     return getValueAt(0, c).getClass();
   }


   public boolean isCellEditable(int row, int col)
   { return false; }
}
