package components;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.RecipeIndexObj;
import utility.UomConversion;

/**
 * Values are stored per component line and are rescaled from the referenced food or recipe by
 * calcNutrValues.
 */
public class CompItem implements Serializable, Comparable
{
  // an ingredient component of a recipe,
  // containing nutritional information, as well as standard recipe
  // values
  private int    lineNum     = 0;
  private String descr;
  private String uom;
  private String source      = "";
  private String units;
  private String keyValue1;
  private String keyValue2;
  private String keyValue3;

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

  public CompItem()
  {
     descr = "";
     units = "";
     uom = "";
     keyValue1 = "";
     keyValue2 = "";
     calories = 0;
     tFatG = 0.0;
     sFatG = 0.0;
     trFatG = 0.0;
     cholMg = 0.0;
     sodiMg = 0.0;
     carbG  = 0.0;
     fiberG = 0.0;
     sugarG = 0.0;
     potMg  = 0.0;
     protG  = 0.0;
     alchlG = 0.0;

  }

  public int getLineNum()
   { return lineNum; }
  public void setLineNum(int ln)
   { lineNum = ln; }

  public String getSource()
   { return source; }
  public void setSource(String src)
   { source = src; }

  public String getDescr()
   { return descr; }
  public void setDescr(String de)
   { descr = de; }

  public String getUnits()
   { return units; }
  public void setUnits(String un)
   { units = un; }

  public String getUom()
   { return uom; }
  public void setUom(String um)
   { uom = um; }

  public String getKeyValue1()
   { return keyValue1; }
  public void setKeyValue1(String key1)
   { keyValue1 = key1; }

  public String getKeyValue2()
   { return keyValue2; }
  public void setKeyValue2(String key2)
   { keyValue2 = key2; }

  public String getKeyValue3()
   { return keyValue3; }
  public void setKeyValue3(String ky)
   { keyValue3 = ky; }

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


  /**
   * Rebuilds every nutrient field from the food or recipe named by source and the key values,
   * scaled by adjFactor. For example, a food with a serving of 1 cup and 100 calories, used as 2
   * cups, gives adjFactor 2 and 200 calories.
   */
  public void calcNutrValues()
  {
    double compUomRate = 0.0;
    double stdUomRate  = 0.0;
    String stdUom   = "";
    String stdUnits = "";
    String compUom  = uom;
    String compUnits = units;
    String[][] uomConvList = {{"null","0"}};
    double adjFactor = 1.0;

    int    hCal      =  0;
    double hTFat     =  0.0;
    double hSFat     =  0.0;
    double hTrFat    =  0.0;
    double hChol     =  0.0;
    double hSodi     =  0.0;
    double hCarb     =  0.0;
    double hFiber    =  0.0;
    double hSugar    =  0.0;
    double hPot      =  0.0;
    double hProt     =  0.0;
    double hAlchl    =  0.0;

    // A blank uom is treated as "Unit(s)" for the conversion lookup.
    if("".equals(compUom))
     compUom = "Unit(s)";

    // if the component is a food item, the stdUom is the serving size uom
    // and the stdUnits is the number of servings
    // if the component is a recipe, the stdUom is "Recipe(s)" and stdUnits is "1"
    // totals for the recipe will be the result of the totals accumulated for each
    // of the ingredients.
    if(source.trim().equals("foodDB"))
    {
         stdUom = keyValue2;
         // The shared index is sorted in place, so its order changes for every other user of
         // UtilityRM.foodIdx.
         Collections.sort(UtilityRM.foodIdx);
         int n; long fptr;
         FoodObject compFdObj = null;

         // search the food index for a matching component item
         n = UtilityRM.foodIdx.indexOf(new FoodIndexObj(keyValue1, keyValue2, keyValue3, 2));

         // When no index entry matches, the h values stay zero and every nutrient field becomes
         // zero.
         if(n != -1)
         {
          FoodIndexObj fio = (FoodIndexObj)UtilityRM.foodIdx.get(n);
          fptr = fio.getFilePtr();

          try // Use the file pointer to access the database object
          {
              UtilityRM.foodDB.seek(fptr);
              compFdObj = (FoodObject)UtilityRM.foodDB.readObject();
          }
          catch(Exception exc){}
          if(compFdObj == null)
           { System.out.println("FOOD OBJECT NOT FOUND");
             // Returning here leaves the existing nutrient values untouched.
             return; }
          stdUnits = compFdObj.getServSize();

          hCal      =  compFdObj.getCalories();
          hTFat     =  compFdObj.getTFatG();
          hSFat     =  compFdObj.getSFatG();
          hTrFat    =  compFdObj.getTrFatG();
          hChol     =  compFdObj.getCholMg();
          hSodi     =  compFdObj.getSodiMg();
          hCarb     =  compFdObj.getCarbG();
          hFiber    =  compFdObj.getFiberG();
          hSugar    =  compFdObj.getSugarG();
          hPot      =  compFdObj.getPotMg();
          hProt     =  compFdObj.getProtG();
          hAlchl    =  compFdObj.getAlchlG();

         }
    }

    // if the stdUom is recipe, the stdUnits is always 1
    else if(source.trim().equals("recipeDB"))
    {
         // A recipe component always measures against one whole recipe, so its stdUnits is "1".
         stdUom = "Recipe(s)";

         Collections.sort(UtilityRM.recipeIdx);
         int n; long fptr;
         RecipeObject compRecObj = null;

         n = UtilityRM.recipeIdx.indexOf(new RecipeIndexObj(keyValue1, keyValue2, keyValue3, 2));

         if(n != -1)
         {
          RecipeIndexObj rio = (RecipeIndexObj)UtilityRM.recipeIdx.get(n);
          fptr = rio.getFilePtr();

          try // Use the file pointer to access the component database object
          {
              UtilityRM.recipeDB.seek(fptr);
              compRecObj = (RecipeObject)UtilityRM.recipeDB.readObject();
          }
          catch(Exception exc){}

          if(compRecObj == null)
          { System.out.println("RECIPE OBJECT NOT FOUND");
            return; }
          stdUnits = "1";  // will always be 1 serving for a recipe item

          int i = 0;
          Iterator inglst = compRecObj.getIngreds();
          // Recipe totals come from the ingredients' stored values; those ingredients are not
          // recalculated here.
          while(inglst.hasNext())
          {
             CompItem recDtObj = (CompItem)inglst.next();
             hCal      +=  recDtObj.getCalories();
             hTFat     +=  recDtObj.getTFatG();
             hSFat     +=  recDtObj.getSFatG();
             hTrFat    +=  recDtObj.getTrFatG();
             hChol     +=  recDtObj.getCholMg();
             hSodi     +=  recDtObj.getSodiMg();
             hCarb     +=  recDtObj.getCarbG();
             hFiber    +=  recDtObj.getFiberG();
             hSugar    +=  recDtObj.getSugarG();
             hPot      +=  recDtObj.getPotMg();
             hProt     +=  recDtObj.getProtG();
             hAlchl    +=  recDtObj.getAlchlG();
             i++;
          }

          // A recipe with no ingredients returns and keeps the component's previous values.
          if(i < 1)
           return;
        }
    }

    // now check the uom conversion database to see if the uom of this
    // component is listed as a std uom... if it's not convert to a known uom.
    UomConversion uconv = new UomConversion();
    // Both uoms take the table's name when they have one, so "cups" matches "Cup(s)". If the
    // component uom has none, keyValue2 is used; for a food this equals stdUom, so the same-uom
    // branch applies.
    String cvtUom = uconv.getConvertibleUom(compUom);
    if(cvtUom == null)
     compUom = keyValue2;
    else
     compUom = cvtUom;
    if(uconv.getConvertibleUom(stdUom) != null)
     stdUom = uconv.getConvertibleUom(stdUom);

    // -- now check the uom conversion list to confirm that the two uoms are
    // -- convertible and retrieve the conversion rate
    uomConvList = uconv.getUomExtList(stdUom);
    // -- now should have a compUom and stdUom that can be equated... determine
    // -- conversion multiple, which will be applied to all of the query values
    // -- retrieved from the ingredients

    // -- in some cases ... the units will be fractional... convert before comparison
    DecFracField_AE compUnitsNum = new DecFracField_AE();
    compUnitsNum.setText(compUnits);
    DecFracField_AE stdUnitsNum = new DecFracField_AE();
    stdUnitsNum.setText(stdUnits);

    // -- if anything turns out blank just set the adjFactor to 1.
    if(stdUom.trim().length() >= 1 && compUom.trim().length() >= 1
       && stdUnits.trim().length() >= 1 && compUnits.trim().length() >= 1)
    {
   // A value of -1 from either units field, or a uom pair with no conversion list, leaves the
   // factor at 1. Matching uoms use a plain ratio, for example 3 cups over a 1.5 cup serving gives
   // 2.
   if(stdUnitsNum.getDbl() == -1)
    adjFactor = 1;
   else if(compUnitsNum.getDbl() == -1)
    adjFactor = 1;

   else if(stdUom.trim().equalsIgnoreCase(compUom.trim()))
     adjFactor = compUnitsNum.getDbl()/stdUnitsNum.getDbl();
   else if(uomConvList[0][0].equals("null"))
     adjFactor = 1;
   else
   {
    // Column 0 holds a uom name and column 1 its rate; if a name repeats, the last match wins.
    for(int i = 0; i < uomConvList.length; i++)
    {
      for(int j = 0; j < 2; j++)
      {
        if(j == 0 && uomConvList[i][j].equals(stdUom.trim()))
         stdUomRate  = UtilityRM.mfDbl(uomConvList[i][j+1]);
        if(j == 0 && uomConvList[i][j].equals(compUom.trim()))
         compUomRate = UtilityRM.mfDbl(uomConvList[i][j+1]);
      }
    }

    // A zero rate means a uom was not found, and it also guards the division. For example, rates
    // of 8 and 1 with 2 component units and 1 standard unit give (8*2)/(1*1) = 16.
    if(compUomRate == 0 || stdUomRate == 0)
     adjFactor = 1;
    else
     adjFactor = ((compUomRate * compUnitsNum.getDbl())/(stdUomRate * stdUnitsNum.getDbl()));

  }
   }
    else
    { adjFactor = 1; }

    // Calories are rounded to a whole number, while the other nutrients keep their fractions.
    calories = (int)Math.round((hCal * adjFactor));
    tFatG    = (hTFat * adjFactor);
    sFatG    = (hSFat * adjFactor);
    trFatG   = (hTrFat * adjFactor);
    cholMg   = (hChol * adjFactor);
    sodiMg   = (hSodi * adjFactor);
    carbG    = (hCarb * adjFactor);
    fiberG   = (hFiber * adjFactor);
    sugarG   = (hSugar * adjFactor);
    potMg    = (hPot * adjFactor);
    protG    = (hProt * adjFactor);
    alchlG   = (hAlchl * adjFactor);

}

   // the component item's natural order will be
   // based on its line number, its description and its uom
   public int compareTo(Object mdObj)
   {
    int n;
    CompItem other = (CompItem)mdObj;
// First by line number
     n = (Integer.valueOf(lineNum).compareTo(Integer.valueOf(other.lineNum)));
     if(n != 0)
      return  n;
// Then by Description
     n = (descr.trim().toUpperCase().compareTo(other.descr.trim().toUpperCase()));
     if(n != 0)
      return n;
// Then by Uom
     return (uom.trim().toUpperCase().compareTo(other.uom.trim().toUpperCase()));
   }

   // equality check of compitem object is based on
   // equality of descr, source and uom
   public boolean equals(Object obj)
   {
     boolean result = false;
     if((obj != null) && (obj instanceof CompItem))
     {
         CompItem obj2 = (CompItem)obj;
         // The comparison trims both sides and ignores case.
         if(descr.trim().equalsIgnoreCase(obj2.descr.trim()) && source.trim().equalsIgnoreCase(obj2.source.trim())
                                                             && uom.trim().equalsIgnoreCase(obj2.uom.trim()))
          result = true;
     }
     return result;

   }

   // hashCode must also be specialized: trimmed and case-free, as equals compares
   public int hashCode()
   { return (descr.trim().toUpperCase().hashCode() ^ uom.trim().toUpperCase().hashCode()); }

   public String toString()
   { return (lineNum + " ** " + source + " ** " + descr + " ** " + units + " ** " + uom
                            + " key1: " + keyValue1 + " key2: " + keyValue2 ); }

}
