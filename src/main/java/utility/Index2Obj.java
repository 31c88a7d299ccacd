package utility;

/**
 * Index entry keyed on description and a second key: FOOD/OTHER for grocery items. filePtr gives
 * the stored record's location.
 */
public class Index2Obj implements Comparable {
		private String keyValue1;
		private String keyValue2;
		private long filePtr;

		public Index2Obj(String descr, String foodOrOther, long fp) {
			keyValue1 = descr;
			keyValue2 = foodOrOther;
			filePtr = fp;
		}

		public String getKeyValue1()  {
			return keyValue1;
		}

		public String getKeyValue2()  {
			return keyValue2;
		}

		public long getFilePtr()  {
			return filePtr;
		}

		public void setFilePtr(long fp)  {
			filePtr = fp;
		}

		/**
		 * Orders by description, then FOOD/OTHER, each trimmed and upper-cased. The file pointer
		 * is ignored, as in equals.
		 */
		public int compareTo(Object idxObj) {
			Index2Obj other = (Index2Obj)idxObj;
            int n = keyValue1.trim().toUpperCase().compareTo(other.keyValue1.trim().toUpperCase());
            if (n != 0) {
                return n;
            }
			return keyValue2.trim().toUpperCase().compareTo(other.keyValue2.trim().toUpperCase());
		}

        public boolean equals(Object obj) {
        	if (obj == null || !(obj instanceof Index2Obj)) { return false; }
        	Index2Obj obj2 = (Index2Obj) obj;
        	return keyValue1.trim().equalsIgnoreCase(obj2.keyValue1.trim()) &&
				keyValue2.trim().equalsIgnoreCase(obj2.keyValue2.trim());
        }

	   public String toString() {
		 return keyValue1;
       }

	   public int hashCode() {
	     return keyValue1.trim().toUpperCase().hashCode() ^ keyValue2.trim().toUpperCase().hashCode();
       }
 }
