package utility;

/**
 * Index entry keyed on recipe description and cookbook; the rating is carried for the search
 * filter and, like the file pointer, is not part of ordering or equality.
 */
public class RecipeIndexObj extends Index2Obj {
		private String rating;

		public RecipeIndexObj(String descr, String cookbook, String rtg, long fp) {
			super(descr, cookbook, fp);
			rating = rtg;
		}

		public String getRating()  {
			return rating;
		}
 }
