package utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds a number given as text to a number of decimals, half up. Text that is not a number
 * reads as 0. For example, ("2.46", 1) gives "2.5".
 */
public class DecFormat {

		private String value;

		public DecFormat(String number, int decimals) {
			BigDecimal bd;
			try {
				bd = new BigDecimal(number.trim());
			} catch (Exception e) {
				bd = BigDecimal.ZERO;
			}
			value = bd.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
		}

		public String getValue() {
			return value;
		}
 }
