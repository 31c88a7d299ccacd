package components;

import java.io.Serializable;

/**
 * A unit of measure as stored in the UOM record file; a PERM unit cannot be deleted.
 */
public class UomObject implements Serializable
{
  private String uomDesc   = "";
  private String uomStatus = "NEW";

  public String getUomDesc()
   { return uomDesc; }
  public void setUomDesc(String ud)
   { uomDesc = ud; }

  public String getUomStatus()
   { return uomStatus; }
  public void setUomStatus(String us)
   { uomStatus = us; }
}
