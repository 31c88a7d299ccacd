/*
 * Draws each table cell with one reused label in the shared label font, white background and green
 * text, ignoring selection and focus.
 */
package models;

import components.UtilityRM;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

//Numeric cells are right aligned, everything else left aligned

public class MFNutrCellRenderer extends JLabel implements TableCellRenderer {
 public MFNutrCellRenderer() {
 }
	
 public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
   setFont(UtilityRM.lblFont);
   // value must be non-null; the same string decides the alignment and is shown.
   String sText = value.toString();
   try {
	   // Only the parse result matters: "12.5" and "1e3" go right, while "1/2" and "" go left.
	   Double.parseDouble(sText);
	   setHorizontalAlignment(SwingConstants.RIGHT);
   } catch (NumberFormatException nfe) {
	   setHorizontalAlignment(SwingConstants.LEFT);
   }
   setBackground(Color.white);
   setForeground(UtilityRM.mfGreen);
   setText(sText);
   return this;
 }
}
