package utility;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that takes no more than limit characters; an insert that would pass the limit
 * is dropped.
 */
public class MFTextFieldLimit extends PlainDocument {

		private int limit;

		public MFTextFieldLimit(int lim) {
			super();
			limit = lim;
		}

		public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
			if (str == null) {
				return;
			}
			if ((getLength() + str.length()) <= limit) {
				super.insertString(offs, str, attr);
			}
		}
 }
