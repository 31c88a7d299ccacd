package components;

import java.io.Serializable;

/**
 * An item of the perpetual grocery list as stored in the shopping record file. foodOrOther is
 * FOOD or OTHER; selectOpt "Y" puts the item on the printed list.
 */
public class ShoppingObject implements Serializable, Comparable
{
  private String descr       = "";
  private String foodOrOther = "";
  private String category    = "";
  private String measure     = "";
  private double price;
  private String selectOpt   = "N";

  public String getDescr()
   { return descr; }
  public void setDescr(String de)
   { descr = de; }

  public String getFoodOrOther()
   { return foodOrOther; }
  public void setFoodOrOther(String fo)
   { foodOrOther = fo; }

  public String getCategory()
   { return category; }
  public void setCategory(String ca)
   { category = ca; }

  public void setMeasure(String me)
   { measure = me; }

  public void setPrice(double pr)
   { price = pr; }

  public String getSelectOpt()
   { return selectOpt; }
  public void setSelectOpt(String so)
   { selectOpt = so; }

  // the items are ordered by their description
  public int compareTo(Object obj)
   { return descr.trim().toUpperCase().compareTo(((ShoppingObject)obj).descr.trim().toUpperCase()); }
}
