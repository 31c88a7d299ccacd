/*
 * Read-only thirteen-column model showing one nutrition row per CompItem: description as a String,
 * calories as an Integer and the eleven other nutrient amounts as Doubles. Each nutrient amount
 * passes through DecFormat with a second argument of 1 before it is boxed.
 */
package models;

import components.CompItem;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.DecFormat;

public class RecNutritionModel extends AbstractTableModel {
 final String[] columnNames = {"Description","Calories","T Fat g","S Fat g","TrFat g","Chol mg","Sodi mg","Carb g","Fiber g","Sugar g","Pot mg","Prot g","Alchl g"};
 List data;

   /**
    * Keeps the list by reference; null shows an empty table.
    */
   public void setData(List det)   {
     data = det;
     fireTableChanged(new TableModelEvent(this));
   }

   public void setChange() {
     fireTableChanged(new TableModelEvent(this));
   }

   public int getColumnCount() {
     return columnNames.length;
   }

   public int getRowCount() {
     if(data == null)
       return 0;
     else
       return data.size();
   }

   public String getColumnName(int col) {
     return columnNames[col];
   }

   /**
    * Column index maps one-to-one onto columnNames; for example column 6 (Sodi mg) reads
    * getSodiMg. Values are rebuilt on every call, so in-place changes to a CompItem show after
    * setChange.
    */
   public Object getValueAt(int row, int col) {
     CompItem rDt = (CompItem) data.get(row);
     if (col ==0)
    	 return String.valueOf(rDt.getDescr()); 
   	 if (col ==1)
       	 return new Integer(rDt.getCalories()); 
   	 if (col == 2) {
   		 // The amount goes to DecFormat as its String form and is read back with getValue, so the
   		 // cell holds the formatted number rather than the raw field.
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getTFatG()),1);
   		 return new Double(fmtdbl.getValue()); 
   	 }
	 if (col == 3) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getSFatG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 4) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getTrFatG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 5) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getCholMg()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 6) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getSodiMg()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 7) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getCarbG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 8) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getFiberG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 9) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getSugarG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 10) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getPotMg()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 11) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getProtG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
	 if (col == 12) {
   		 DecFormat fmtdbl = new DecFormat(String.valueOf(rDt.getAlchlG()),1);
   		 return new Double(fmtdbl.getValue()); 
	 }
   	 return "";	 
   }

   /**
    * Taken from row 0's value (String, Integer or Double), which selects the default renderer
    * JTable uses for the column.
    */
   public Class getColumnClass(int c) {
     return getValueAt(0, c).getClass();
   }

   public boolean isCellEditable(int row, int col)
   { return false; }
}
