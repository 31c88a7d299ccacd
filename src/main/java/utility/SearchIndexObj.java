package utility;

import java.util.Collections;
import java.util.List;

/**
 * Looks a description up in a sorted list of IndexObj entries.
 */
public class SearchIndexObj {

		/**
		 * Returns the file pointer of the entry whose description matches, or -1 when absent.
		 */
		public static long search(List idx, String descr) {
			int n = Collections.binarySearch(idx, new IndexObj(descr, 2));
			if (n < 0) {
				return -1;
			}
			return ((IndexObj) idx.get(n)).getFilePtr();
		}
 }
