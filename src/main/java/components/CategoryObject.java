package components;

import java.io.Serializable;

/**
 * A grocery list category as stored in the category record file.
 */
public class CategoryObject implements Serializable
{
  private String catDesc   = "";
  private String catStatus = "NEW";

  public String getCatDesc()
   { return catDesc; }
  public void setCatDesc(String cd)
   { catDesc = cd; }

  public void setCatStatus(String cs)
   { catStatus = cs; }
}
