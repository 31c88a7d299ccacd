/*
 * Index entry for a food record: description and unit of measure form the key, and the food group
 * and file position ride along. Ordering, equality and hash all use the trimmed, upper-cased
 * description and then the unit. So ("Milk ", "cup") and ("milk", "Cup") compare as 0 and are
 * equal. For unit-count measures the constructor also fills singular and plural descriptions from
 * UtilityRM.plurality.
 */
package utility;

import components.UtilityRM;

public class FoodIndexObj implements Comparable {
		private String keyValue1;
		private String keyValue2;
		private String foodGroup;
		private String singleDescr = "";
		private String pluralDescr = "";
		private String uom = "";
		private long filePtr;

		public FoodIndexObj(String key,String um, String fdGrp, long fp) {
			uom = um;
			keyValue1 = key;
			// keyValue2 is fixed here; setUom changes only uom, so the key keeps the unit given at
			// construction.
			keyValue2 = um;
			foodGroup = fdGrp;
			filePtr = fp;
			// Only "Unit(s)", "Units" or "Unit" in any case trigger the lookup; otherwise both
			// forms stay empty.
			if (uom.trim().equalsIgnoreCase("Unit(s)") || 
				uom.trim().equalsIgnoreCase("Units") || 
			    uom.trim().equalsIgnoreCase("Unit")) 
			{
				String[] convDesc = UtilityRM.plurality(key);
				// Any result whose length is not three leaves both forms empty; entries 1 and 2
				// are read as singular and plural.
				if (convDesc.length == 3) {
					singleDescr = convDesc[1];
					pluralDescr = convDesc[2];
				}
			}			
		}
		
		public String getDescr()  {
			return keyValue1;
		}

		public void setDescr(String desc)  {
			keyValue1 = desc;
		}

		public String getSingleDescr() {
			return singleDescr;
		}
		
		public void setSingleDescr(String desc) {
		 	singleDescr = desc;
		}
		
		public String getPluralDescr() {
			return pluralDescr;
		}
		
		public void setPluralDescr(String desc) {
			pluralDescr = desc;
		}

		public String getUom() {
			return uom;
		}

		public void setUom(String um)  {
			uom = um;
		}

		public String getfdGroup() {
			return foodGroup;
		}

		public void setfdGroup(String fg) {
			foodGroup = fg;
		}

		public long getFilePtr()  {
			return filePtr;
		}

		public void setFilePtr(long fp)  {
			filePtr = fp;
		}
				
		public int compareTo(Object idxObj) {
			FoodIndexObj other = (FoodIndexObj)idxObj;
            int n = keyValue1.trim().toUpperCase().compareTo(other.keyValue1.trim().toUpperCase());
            if (n != 0) {
                return n;
            }
			return keyValue2.trim().toUpperCase().compareTo(other.keyValue2.trim().toUpperCase());
		}

        public boolean equals(Object obj) {
        	boolean result = false;
        	if (obj == null || !(obj instanceof FoodIndexObj)) { return result; }
        	else {
        		FoodIndexObj obj2 = (FoodIndexObj) obj;
        	    if (keyValue1.trim().equalsIgnoreCase(obj2.keyValue1.trim()) &&
					keyValue2.trim().equalsIgnoreCase(obj2.keyValue2.trim())) {
        	       result = true;
        	    }
        	}
        	return result;
        }

	   public String toString() {
		 return keyValue1;
       }

	   //Consistent with equals: trimmed and case-insensitive
	   public int hashCode() {
	     return keyValue1.trim().toUpperCase().hashCode() ^ keyValue2.trim().toUpperCase().hashCode();
       }
	
	   
 }
