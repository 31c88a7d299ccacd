package utility;

/**
 * Index entry keyed on one description. filePtr gives the stored record's location.
 */
public class IndexObj implements Comparable {
		private String keyValue;
		private long filePtr;

		public IndexObj(String key, long fp) {
			keyValue = key;
			filePtr = fp;
		}

		public long getFilePtr()  {
			return filePtr;
		}

		public void setFilePtr(long fp)  {
			filePtr = fp;
		}

		/**
		 * Orders by description, trimmed and upper-cased. The file pointer is ignored, as in equals.
		 */
		public int compareTo(Object idxObj) {
			IndexObj other = (IndexObj)idxObj;
			return keyValue.trim().toUpperCase().compareTo(other.keyValue.trim().toUpperCase());
		}

        public boolean equals(Object obj) {
        	if (obj == null || !(obj instanceof IndexObj)) { return false; }
        	return keyValue.trim().equalsIgnoreCase(((IndexObj) obj).keyValue.trim());
        }

	   public String toString() {
		 return keyValue;
       }

	   public int hashCode() {
	     return keyValue.trim().toUpperCase().hashCode();
       }
 }
