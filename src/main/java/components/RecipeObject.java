package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A recipe as stored in the recipe record file and in a portable cookbook: its description,
 * cookbook, servings, instructions, rating and one list of CompItem ingredient lines.
 */
public class RecipeObject implements Serializable
{
  private String descr;
  private String cookbook;
  private int    servCnt;
  private String instruct = "";
  private String rating   = "";
  private List   detail   = new ArrayList();

  public RecipeObject(String cbk, String de)
  {
     cookbook = cbk;
     descr = de;
  }

  public String getDescr()
   { return descr; }

  public String getCookbook()
   { return cookbook; }
  public void setCookbook(String cbk)
   { cookbook = cbk; }

  public int getServCnt()
   { return servCnt; }
  public void setServCnt(int sc)
   { servCnt = sc; }

  public String getInstruct()
   { return instruct; }
  public void setInstruct(String in)
   { instruct = in; }

  public String getRating()
   { return rating; }
  public void setRating(String rt)
   { rating = rt; }

  // the iterator and the list are views of the same ingredient list
  public Iterator getIngreds()
   { return detail.iterator(); }
  public List getDetail()
   { return detail; }

  public void addIngredient(CompItem ci)
   { detail.add(ci); }

  // the line removed is the one equal to ci (description, source and uom)
  public void delIngred(CompItem ci)
   { detail.remove(ci); }
}
