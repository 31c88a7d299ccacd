package models;

import components.CompItem;
import components.UtilityRM;

import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the recipe's CompItem ingredient lines. Units and UOM are editable; an edit only stores
 * the new value in UtilityRM.updUnits or UtilityRM.updUom and fires that cell, and the table
 * listener replaces the line. The column names are the ones that listener compares.
 */
public class RecIngredModel extends AbstractTableModel {
 final String[] columnNames = {"Description","Units","UOM"};
 List data;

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

   public CompItem getObj(int row) {
     return (CompItem) data.get(row);
   }

   public Object getValueAt(int row, int col) {
     CompItem rDt = (CompItem) data.get(row);
     if (col == 1)
       return String.valueOf(rDt.getUnits());
     if (col == 2)
       return String.valueOf(rDt.getUom());
     return String.valueOf(rDt.getDescr());
   }

   // The CompItem keeps its old values, so the listener can still delete the old line by it.
   public void setValueAt(Object value, int row, int col) {
     if (col == 1)
       UtilityRM.updUnits = String.valueOf(value);
     if (col == 2)
       UtilityRM.updUom = String.valueOf(value);
     fireTableCellUpdated(row, col);
   }

   public boolean isCellEditable(int row, int col)
   { return (col == 1 || col == 2); }
}
