package utility;

/**
 * Look-up entry keyed on its item id: a food group code with the group's description and its
 * grocery category.
 */
public class LookUpObj implements Comparable {
		private String itemId;
		private String descr;
		private String descr2;

		public LookUpObj(String id, String de, String de2) {
			itemId = id;
			descr = de;
			descr2 = de2;
		}

		public String getItemId()  {
			return itemId;
		}

		public String getDescr2()  {
			return descr2;
		}

		public int compareTo(Object obj) {
			return itemId.trim().toUpperCase().compareTo(((LookUpObj)obj).itemId.trim().toUpperCase());
		}

        public boolean equals(Object obj) {
        	if (obj == null || !(obj instanceof LookUpObj)) { return false; }
        	return itemId.trim().equalsIgnoreCase(((LookUpObj) obj).itemId.trim());
        }

	   public String toString() {
		 return descr;
       }

	   public int hashCode() {
	     return itemId.trim().toUpperCase().hashCode();
       }
 }
