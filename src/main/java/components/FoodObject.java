/*
 * Holds one food record as get/set pairs that store and return values unchecked, with no logic
 * linking the fields. It is Serializable without a declared serialVersionUID, so adding, removing
 * or retyping a field changes the default one Java computes, and objects written earlier may no
 * longer read back.
 */
package components;

import java.io.Serializable;

/**
 * A food item as stored in the food record file: its description, suggested serving and unit of
 * measure, food group code and the nutrients of one serving.
 */
public class FoodObject implements Serializable
{
  /**
   * The text fields start as empty strings, so their getters return "" rather than null until a
   * setter is handed null.
   */
  private String descr     = "";
  private String servSize  = "";
  private String uom       = "";
  private String fdGroup   = "";
  /**
   * A newly built food carries status "NEW" until setStatus replaces it.
   */
  private String status    = "NEW";
  private String type      = "";
  private String adjServSz = "";
  private String userEdit  = "";
  private String selectOpt = "";

  /**
   * The nutrients start at 0, so an unset one reads as zero, not as missing; calories alone is an
   * int, so a fractional value cannot be stored there.
   */
  private int    calories;
  private double tFatG;
  private double sFatG;
  private double trFatG;
  private double cholMg;
  private double sodiMg;
  private double carbG;
  private double fiberG;
  private double sugarG;
  private double potMg;
  private double protG;
  private double alchlG;

  /**
   * UtilityRM.buildIndex copies this description, getUom and getfdGroup into each food's index
   * entry, together with the record's read position.
   */
  public String getDescr()
   { return descr; }
  public void setDescr(String de)
   { descr = de; }

  public String getServSize()
   { return servSize; }
  public void setServSize(String ss)
   { servSize = ss; }

  public String getUom()
   { return uom; }
  public void setUom(String um)
   { uom = um; }

  public String getfdGroup()
   { return fdGroup; }
  public void setfdGroup(String fg)
   { fdGroup = fg; }

  public String getStatus()
   { return status; }
  public void setStatus(String st)
   { status = st; }

  public void setType(String ty)
   { type = ty; }

  public String getAdjServSz()
   { return adjServSz; }
  public void setAdjServSz(String as)
   { adjServSz = as; }

  public void setUserEdit(String ue)
   { userEdit = ue; }

  public void setSelectOpt(String so)
   { selectOpt = so; }

  public int getCalories()
   { return calories; }
  public void setCalories(int cal)
   { calories = cal; }

  public double getTFatG()
   { return tFatG; }
  public void setTFatG(double tfat)
   { tFatG = tfat; }

  public double getSFatG()
   { return sFatG; }
  public void setSFatG(double sfat)
   { sFatG = sfat; }

  public double getTrFatG()
   { return trFatG; }
  public void setTrFatG(double trfat)
   { trFatG = trfat; }

  public double getCholMg()
   { return cholMg; }
  public void setCholMg(double chol)
   { cholMg = chol; }

  public double getSodiMg()
   { return sodiMg; }
  public void setSodiMg(double sodi)
   { sodiMg = sodi; }

  public double getCarbG()
   { return carbG; }
  public void setCarbG(double carb)
   { carbG = carb; }

  public double getFiberG()
   { return fiberG; }
  public void setFiberG(double fiber)
   { fiberG = fiber; }

  public double getSugarG()
   { return sugarG; }
  public void setSugarG(double sugar)
   { sugarG = sugar; }

  public double getPotMg()
   { return potMg; }
  public void setPotMg(double pot)
   { potMg = pot; }

  public double getProtG()
   { return protG; }
  public void setProtG(double prot)
   { protG = prot; }

  public double getAlchlG()
   { return alchlG; }
  public void setAlchlG(double alchl)
   { alchlG = alchl; }
}
