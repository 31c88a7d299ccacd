/*
 * Backs an editable three-column shopping table over a list of ShoppingObject rows, showing the
 * select flag as a Boolean so that column draws as checkboxes. Each edit changes the row object
 * first. UpdShopObj then finds the row by its pre-edit description in the shared UtilityRM.shopIdx
 * index and rewrites it in UtilityRM.shopDB at the indexed position. It then swaps the index entry
 * for the position the write returns. A failed write rolls the edited field back and shows an
 * error dialog.
 */
package models;

import components.ShoppingObject;
import components.UtilityRM;

import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import utility.Index2Obj;

public class PerpetualListModel extends AbstractTableModel {
	final String[] columnNames = {"Select", "Description", "Category"};
    	List data;

      /**
       * Keeps the list as given, without copying, and reports a full table change; a null list
       * shows zero rows.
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

      public Object getValueAt(int row, int col) {
        ShoppingObject sObj = (ShoppingObject) data.get(row);
        if (col ==0) {
        	// Any flag other than "Y" (trimmed, any case) reads as unchecked.
        	if (String.valueOf(sObj.getSelectOpt()).trim().equalsIgnoreCase("Y")) {
        		return new Boolean("true");
        	} else {
        		return new Boolean("false");
        	}
        }
        if (col ==1) {
        	return String.valueOf(sObj.getDescr());
        }
        if (col ==2) {
        	return String.valueOf(sObj.getCategory());
        }
        return "";
      }
    
      public void setValueAt(Object value, int row, int col) {
        ShoppingObject sObj = (ShoppingObject) data.get(row);
        // Description and flag are captured before the edit, so the index lookup still finds the
        // stored record after a rename and the rollback can restore them.
        String shpDesc = String.valueOf(sObj.getDescr()).trim();
        String oldSelOpt = String.valueOf(sObj.getSelectOpt()).trim();
		// Anything other than FOOD (trimmed, any case) is saved as OTHER.
		if (sObj.getFoodOrOther().trim().equalsIgnoreCase("FOOD"))  {
			UpdShopObj(value,sObj,shpDesc,oldSelOpt,col, "FOOD");
		} else {	
			//OTHER
			UpdShopObj(value,sObj,shpDesc,oldSelOpt,col, "OTHER");
		}
      
		
		// Also fired after a rollback, so the table redraws the restored value.
		fireTableCellUpdated(row, col);
      }
      
	  /**
	   * Type comes from row 0: Boolean for column 0, so JTable draws checkboxes, and String
	   * elsewhere.
	   */
	  public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int row, int col)
          { return true; }
	 

	//fdOth = FOOD
	//fdOth = "OTHER"
	private void UpdShopObj(Object value,ShoppingObject sObj,String shpDesc, String oldSelOpt,int col, String fdOth) {
		String oldCat = sObj.getCategory();
		if (col == 0) {
		        	    Boolean val = (Boolean)value;
		        	    if (val.equals(new Boolean(true)))
		        	    	sObj.setSelectOpt("Y");
		        	    else
		        	    	sObj.setSelectOpt("N");
		        	 }
        if (col ==1) {
        	sObj.setDescr(String.valueOf(value));
        }
        if (col ==2) {
        	sObj.setCategory(String.valueOf(value));
        }

		sObj.setFoodOrOther(fdOth);
		//Now sort the data
		Collections.sort(UtilityRM.shopIdx);	
		// If no index entry matches, the edit stays in memory but nothing is written.
		int idx = UtilityRM.shopIdx.indexOf(new Index2Obj(shpDesc,fdOth,2)); 
		 
		if (idx != -1) {
			Index2Obj i2Obj = (Index2Obj)UtilityRM.shopIdx.get(idx);
			long foundFilePtr = i2Obj.getFilePtr();
			try {
				long nfp = UtilityRM.shopDB.updateObject(sObj,foundFilePtr);
				if (UtilityRM.DEBUG) System.out.println("updating " + sObj.getDescr() + " " + foundFilePtr  + " new Location " + nfp);
				//Remove idx and Add back new location 
				int m = UtilityRM.shopIdx.indexOf(new Index2Obj(shpDesc,fdOth,foundFilePtr)); 
				if (m != -1) UtilityRM.shopIdx.remove(m);
				UtilityRM.shopIdx.add(new Index2Obj(sObj.getDescr(),fdOth,nfp));
				//Now sort the data
				Collections.sort(UtilityRM.shopIdx);	
				} catch (Exception exp2) { 
					// Not saved: the row goes back to what it was, and the user is told.
					if (col == 0) sObj.setSelectOpt(oldSelOpt);
					if (col == 1) sObj.setDescr(shpDesc);
					if (col == 2) sObj.setCategory(oldCat);
					JOptionPane.showMessageDialog(null, shpDesc + " was not saved: " + exp2.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
		    }
		 }
    }
	 
}
