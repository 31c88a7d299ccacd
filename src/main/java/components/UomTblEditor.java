package components;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import utility.UomConversion;

/**
 * Cell editor for the ingredient UOM column: a drop down list of the units that convert with the
 * row's current unit. Picking one ends the edit.
 */
public class UomTblEditor extends DefaultCellEditor
{
  private JComboBox uomBox;

  public UomTblEditor()
  {
    super(new JComboBox());
    uomBox = (JComboBox)getComponent();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column)
  {
    String um = String.valueOf(value);
    String[][] uomList = new UomConversion().getUomExtList(um);
    uomBox.removeAllItems();
    for (int i = 0; i < uomList.length; i++)
    {
      if (!uomList[i][0].equals("null"))
        uomBox.addItem(uomList[i][0]);
    }
    // the row's own unit is offered too, so the list opens on it even when the table spells it
    // otherwise or has no conversions for it
    if (((DefaultComboBoxModel)uomBox.getModel()).getIndexOf(um) == -1)
      uomBox.insertItemAt(um, 0);
    return super.getTableCellEditorComponent(table, um, isSelected, row, column);
  }
}
