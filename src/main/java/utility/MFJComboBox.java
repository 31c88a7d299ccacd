package utility;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box sized for entries of width characters.
 */
public class MFJComboBox extends JComboBox {

		public MFJComboBox(ComboBoxModel model, int width) {
			super(model);
			setPrototypeDisplayValue("X".repeat(width));
		}
 }
