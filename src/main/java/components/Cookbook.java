package components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A portable cookbook: the recipes chosen for it and the foods their ingredients use, written to
 * one file by CookbookExport and read back by the recipe import.
 */
public class Cookbook implements Serializable
{
  private String name;
  private List   recipes = new ArrayList();
  private List   foods   = new ArrayList();

  public Cookbook(String nm)
   { name = nm; }

  public void addRecipe(RecipeObject rec)
   { recipes.add(rec); }

  public void addFood(FoodObject fd)
   { foods.add(fd); }

  public Iterator getRecipeList()
   { return recipes.iterator(); }

  public Iterator getFoodList()
   { return foods.iterator(); }

  public int getNumOfRecipes()
   { return recipes.size(); }
}
