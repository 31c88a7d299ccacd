package utility;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a food group (LookUpObj) by its description; an empty choice shows blank.
 */
public class FdGrpComboBoxRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			String text = (value == null) ? " " : ((LookUpObj) value).toString();
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}
 }
