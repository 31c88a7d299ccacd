package models;

import components.QAObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only one-column table of the questions of one Q&A category. setData keeps the QAObjects
 * whose category matches the page, ignoring case, so "Food" and "food" list the same questions.
 */
public class QATblModel extends AbstractTableModel {
 final String[] columnNames = {"Questions"};
 List data;

   public void setData(List qaList, String page)   {
     data = new ArrayList();
     for (int i = 0; i < qaList.size(); i++) {
       QAObject qa = (QAObject) qaList.get(i);
       if (qa.getCategory().equalsIgnoreCase(page))
         data.add(qa);
     }
     fireTableChanged(new TableModelEvent(this));
   }

   public int getColumnCount() {
     return columnNames.length;
   }

   public int getRowCount() {
     return data.size();
   }

   public String getColumnName(int col) {
     return columnNames[col];
   }

   public Object getValueAt(int row, int col) {
     return ((QAObject) data.get(row)).getQuestion();
   }

   public String getAnswer(int row) {
     return ((QAObject) data.get(row)).getAnswer();
   }
}
