package utility;

import java.util.Comparator;

/**
 * Orders food index entries with shorter descriptions first, so the closest matches of a search
 * lead the list.
 */
public class LengthComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			return ((FoodIndexObj)o1).getDescr().trim().length() - ((FoodIndexObj)o2).getDescr().trim().length();
		}
 }
