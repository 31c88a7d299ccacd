/*
 * Exercises the Recipes page of a freshly built main window over a temporary directory: adding,
 * saving, searching and editing recipes, ingredient lines taken from foods and from other recipes,
 * and line edits, moves, deletes and refresh. It also checks the nutrition tables and calls the
 * unit conversion and plurality helpers directly. Foods are written straight to the record files,
 * while recipes are made through the page's Add, fields and SAVE. Search picks are queued before
 * the button that shows the search dialog. Results are read back either from the panel's
 * ingredient list or from the recipe file through the index.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utility.FoodIndexObj;
import utility.LocateFoodScr;
import utility.LocateRecScr;
import utility.RecipeIndexObj;
import utility.UomConversion;

/** The Recipes page and the rules it rests on. */
class RecipePanelTest {

  @TempDir
  Path dir;
  RecipePanel panel;

  @BeforeEach
  void start() {
    MFRecipeMgr5.mfPath = dir.toString();
    Dialogs.reset();
    // The page is taken from a new main window by field name, after the path is set.
    Ui.edt(() -> panel = Ui.get(new MFRecipeMgr5(), "RecipePage"));
  }

  @Test
  void addSaveSearchByWordsAndRatingEditAndRestart() throws Exception {
    Ui.edt(() -> {
      Ui.button(panel, "Add").doClick();
      this.<JTextField>f("recDescFld").setText("Apple Pie");
      this.<JTextField>f("srvCnt").setText("8");
      Ui.button(panel, "Best").doClick();
      this.<JTextArea>f("instrucPane").setText("Bake 1 hour.");
      Ui.button(panel, "SAVE").doClick();
    });
    // stored() looks the recipe up under category MAIN, the one an Add produces here.
    RecipeObject r = stored("Apple Pie");
    assertEquals(8, r.getServCnt());
    assertEquals("Best", r.getRating());
    assertEquals("Bake 1 hour.", r.getInstruct());
    // A leading space and a different case still match Apple Pie, so the save is refused as a
    // duplicate.
    recipe(" apple PIE", "2", "Good");
    assertTrue(Dialogs.text().contains("Duplicates are not Allowed"));
    recipe("Cherry Tart", "6", "Good");
    assertEquals(2, UtilityRM.recipeIdx.size());

    // The words match in any order.
    viaSearch("Search", "pie apple");
    assertEquals("Apple Pie", this.<JTextField>f("recDescFld").getText());
    // Ratings search with empty text: Apple Pie is rated Best, so the first Good recipe is Cherry
    // Tart.
    Ui.whenShowing(LocateRecScr.class, w -> {
      Ui.<JRadioButton>get(w, "ratingsSpecRadio").doClick();
      Ui.<JComboBox<?>>get(w, "ratingsCombo").setSelectedItem("Good");
      Ui.pick(w, "recipeList", "");
    });
    // The button is clicked directly because viaSearch would queue a second, text-only pick.
    Ui.edt(() -> Ui.button(panel, "Search").doClick());
    assertEquals("Cherry Tart", this.<JTextField>f("recDescFld").getText());

    viaSearch("Search", "Apple Pie");
    Ui.edt(() -> {
      this.<JTextField>f("srvCnt").setText("10");
      Ui.button(panel, "Better").doClick();
      this.<JTextArea>f("instrucPane").setText("Bake 50 minutes.");
      Ui.button(panel, "SAVE").doClick();
    });
    // Reading the files again proves the edit was stored, and the count of 2 shows it updated the
    // record instead of adding a new one.
    UtilityRM.buildIndex(); // restart: the record files are read again
    r = stored("Apple Pie");
    assertEquals(10, r.getServCnt());
    assertEquals("Better", r.getRating());
    assertEquals("Bake 50 minutes.", r.getInstruct());
    assertEquals(2, UtilityRM.recipeIdx.size());

    // the demo refuses Add past 30 recipes
    for (int i = 0; i < 29; i++) UtilityRM.recipeIdx.add(new RecipeIndexObj("R" + i, "MAIN", "Good", 0));
    Ui.edt(() -> Ui.button(panel, "Add").doClick());
    assertTrue(Dialogs.text().contains("DEMO RESTRICTION"));
    // After the refusal the description field is left read-only.
    assertFalse(this.<JTextField>f("recDescFld").isEditable());
  }

  @Test
  void addFoodAddRecipeCopyIngredientsAndRefuseSelf() throws Exception {
    food("Milk", "cups", 100);
    food("Egg(s)", "Unit(s)", 70);
    recipe("Pancakes", "4", "Good");
    viaSearch("AddFood", "milk");
    viaSearch("AddFood", "egg");
    // One Egg(s) shows the singular "Egg" with an empty uom, because it is measured in Unit(s).
    assertEquals("[Milk 1 cups 100, Egg 1  70]", lines());

    recipe("Crepes", "2", "Good");
    // The two lines of Pancakes are copied into Crepes.
    viaSearch("CloneIngreds", "Pancakes");
    // One serving of the 4-serving Pancakes is added as 1/4 Recipe(s): (100 + 70) / 4 = 42.5,
    // shown as 43.
    viaSearch("AddRecipe", "Pancakes");
    assertEquals("[Milk 1 cups 100, Egg 1  70, Pancakes 1/4 Recipe(s) 43]", lines());
    // The three lines are already on file, with no extra SAVE.
    assertEquals(3, stored("Crepes").getDetail().size());

    // Copying from, or including, the recipe that is open is refused.
    viaSearch("CloneIngreds", "Crepes");
    viaSearch("AddRecipe", "Crepes");
    assertTrue(Dialogs.text().contains("You cannot copy from ->Crepes"));
    assertTrue(Dialogs.text().contains("You cannot include ->Crepes"));
    assertEquals(3, stored("Crepes").getDetail().size());
    // Pancakes keeps its 2 lines, so copying from it leaves it unchanged.
    assertEquals(2, stored("Pancakes").getDetail().size());
  }

  @Test
  void editUnitsAndUomRescalesTheLine() throws Exception {
    JTable t = milkAndBagels("Breakfast", "1");
    // 2 cups of milk give 2 × 100 = 200.
    Ui.edt(() -> t.setValueAt("2", 0, 1));
    // 1 1/2 bagels give 1.5 × 250 = 375 and the plural description.
    Ui.edt(() -> t.setValueAt("1 1/2", 1, 1));
    assertEquals("[Milk 2 cups 200, Whole Wheat Bagels 1 1/2  375]", lines());
    // 1/2 returns to the singular form and gives 125.
    Ui.edt(() -> t.setValueAt("1/2", 1, 1));
    assertEquals("[Milk 2 cups 200, Whole Wheat Bagel 1/2  125]", lines());

    List<Object> offered = new ArrayList<>();
    Ui.edt(() -> {
      // The uom editor for the milk row offers only volume units, plus the food's own "cups"
      // spelling.
      JComboBox<?> box = (JComboBox<?>) t.getColumnModel().getColumn(2).getCellEditor()
          .getTableCellEditorComponent(t, "cups", false, 0, 2);
      for (int i = 0; i < box.getItemCount(); i++) offered.add(box.getItemAt(i));
    });
    assertTrue(offered.containsAll(List.of("cups", "Tablespoon(s)", "Fluid Ounce(s)", "Cup(s)")), offered.toString());
    assertFalse(offered.contains("Gram(s)") || offered.contains("Ounce(s)"), offered.toString());
    // 2 Tablespoon(s) are 2/16 of a cup: 100 × 2 / 16 = 12.5, shown as 13.
    Ui.edt(() -> t.setValueAt("Tablespoon(s)", 0, 2));
    assertEquals("[Milk 2 Tablespoon(s) 13, Whole Wheat Bagel 1/2  125]", lines());
    // 2 Fluid Ounce(s) are 2/8 of a cup: 100 × 2 / 8 = 25.
    Ui.edt(() -> t.setValueAt("Fluid Ounce(s)", 0, 2));

    // Zero and text are both refused, and the line keeps 2 Fluid Ounce(s) at 25.
    Ui.edt(() -> t.setValueAt("0", 0, 1));
    Ui.edt(() -> t.setValueAt("abc", 0, 1));
    assertTrue(Dialogs.text().contains("must be greater than zero"));
    assertTrue(Dialogs.text().contains("abc is not a valid decimal or fraction"));
    assertEquals("[Milk 2 Fluid Ounce(s) 25, Whole Wheat Bagel 1/2  125]", lines());
    // The uom change is already stored, with no SAVE.
    assertEquals("Fluid Ounce(s)", ((CompItem) stored("Breakfast").getDetail().get(0)).getUom());
  }

  @Test
  void ctrlDeleteMoveUpMoveDownAndRefresh() throws Exception {
    // The file pointer is kept so that milk's record can be rewritten later.
    long milkPtr = food("Milk", "cups", 100);
    food("Flour", "Cup(s)", 455);
    food("Sugar", "Cup(s)", 770);
    recipe("Cake", "8", "Good");
    viaSearch("AddFood", "milk");
    viaSearch("AddFood", "flour");
    viaSearch("AddFood", "sugar");
    JTable t = f("recIngrTable");
    Ui.edt(() -> {
      // MoveDown turns milk, flour, sugar into flour, milk, sugar, and the selection moves with
      // the line.
      t.changeSelection(0, 0, false, false);
      Ui.button(panel, "MoveDown").doClick();
    });
    assertEquals(1, t.getSelectedRow());
    Ui.edt(() -> {
      // Sugar, at row 2, moves up: flour, sugar, milk.
      t.changeSelection(2, 0, false, false);
      Ui.button(panel, "MoveUp").doClick();
    });
    assertEquals("[Flour 1 Cup(s) 455, Sugar 1 Cup(s) 770, Milk 1 cups 100]", lines());
    // Flour is deleted, and the file then shows Sugar and Milk, so the delete is saved at once.
    Ui.edt(() -> ctrlDeleteFirst(t));
    List<String> kept = new ArrayList<>();
    for (Object o : stored("Cake").getDetail()) kept.add(((CompItem) o).getDescr());
    assertEquals(List.of("Sugar", "Milk"), kept);

    UtilityRM.foodDB.seek(milkPtr);
    FoodObject milk = (FoodObject) UtilityRM.foodDB.readObject();
    milk.setCalories(120);
    // The rewritten record may sit at a new pointer, so the index entry found by an equal key is
    // pointed at it.
    long fp = UtilityRM.foodDB.updateObject(milk, milkPtr);
    ((FoodIndexObj) UtilityRM.foodIdx.get(UtilityRM.foodIdx.indexOf(new FoodIndexObj("Milk", "cups", "", 2)))).setFilePtr(fp);
    // Refresh reads the foods again, so milk shows its new 120 calories.
    Ui.edt(() -> Ui.button(panel, "Refresh").doClick());
    assertEquals("[Sugar 1 Cup(s) 770, Milk 1 cups 120]", lines());
  }

  @Test
  void nutritionTabShowsEachLineTheRecipeAndOneServing() throws Exception {
    JTable t = milkAndBagels("Brunch", "4");
    // Milk: 2 × 100 = 200 calories, 20 g protein. Bagels: 2 × 250 = 500.
    Ui.edt(() -> t.setValueAt("2", 0, 1));
    Ui.edt(() -> t.setValueAt("2", 1, 1));
    TableModel lines = f("recNutrModel");
    TableModel totals = f("recTotModel");
    assertEquals("Whole Wheat Bagels", lines.getValueAt(1, 0));
    assertEquals(500, lines.getValueAt(1, 1));
    // The line table has the description in column 0, so protein sits one column further right
    // than in the totals.
    assertEquals(20.0, lines.getValueAt(0, 11));
    assertEquals(700, totals.getValueAt(0, 0));
    assertEquals(70.0, totals.getValueAt(0, 10));
    // Row 1 is one serving: 700 / 4 = 175, and 70 / 4 = 17.5.
    assertEquals(175, totals.getValueAt(1, 0));
    assertEquals(17.5, totals.getValueAt(1, 10));

    Ui.edt(() -> {
      // A serving count of 0 makes one serving equal to the whole recipe, 700.
      this.<JTextField>f("srvCnt").setText("0");
      Ui.button(panel, "SAVE").doClick();
    });
    assertEquals(700, totals.getValueAt(1, 0));
    Ui.edt(() -> {
      this.<JTextField>f("srvCnt").setText("6");
      Ui.button(panel, "SAVE").doClick();
    });
    assertEquals(117, totals.getValueAt(1, 0), "700 / 6, rounded");

    Ui.edt(() -> {
      ctrlDeleteFirst(t);
      ctrlDeleteFirst(t);
    });
    // With both lines gone, the line table is empty and the totals are zero.
    assertEquals(0, lines.getRowCount());
    assertEquals(0, totals.getValueAt(0, 0));
    assertEquals(0.0, totals.getValueAt(1, 10));
  }

  @Test
  void uomConversionNamesAndRates() {
    UomConversion u = new UomConversion();
    // Names are matched ignoring case, spaces and plural spelling.
    assertEquals("Cup(s)", u.getConvertibleUom("cups"));
    assertEquals("Cup(s)", u.getConvertibleUom(" Cup "));
    assertEquals("Tablespoon(s)", u.getConvertibleUom("TABLESPOON(S)"));
    assertEquals("Fluid Ounce(s)", u.getConvertibleUom("fluid ounces"));
    assertEquals("Ounce(s)", u.getConvertibleUom("ounces"));
    assertEquals("Unit(s)", u.getConvertibleUom("Units"));
    assertNull(u.getConvertibleUom("slice"));
    // An unknown unit gives a single row of "null" and "0".
    assertArrayEquals(new String[][] {{"null", "0"}}, u.getUomExtList("slice"));

    // Ratios are checked, not raw rates, so the results do not depend on which unit is the base.
    Map<String, Double> vol = rates(u.getUomExtList("cups"));
    assertEquals(16, vol.get("Cup(s)") / vol.get("Tablespoon(s)"), 1e-9);
    assertEquals(3, vol.get("Tablespoon(s)") / vol.get("Teaspoon(s)"), 1e-9);
    assertEquals(8, vol.get("Cup(s)") / vol.get("Fluid Ounce(s)"), 1e-9);
    assertEquals(4, vol.get("Gallon(s)") / vol.get("Quart(s)"), 1e-9);
    assertFalse(vol.containsKey("Gram(s)") || vol.containsKey("Unit(s)"));
    Map<String, Double> wt = rates(u.getUomExtList("Pound"));
    assertEquals(16, wt.get("Pound(s)") / wt.get("Ounce(s)"), 1e-9);
    assertEquals(1000, wt.get("Kilogram(s)") / wt.get("Gram(s)"), 1e-9);
    assertFalse(wt.containsKey("Cup(s)") || wt.containsKey("Fluid Ounce(s)"));
  }

  @Test
  void pluralityFollowsUnitsForUnitFoodsOnly() {
    // Each result holds the name as given, then the singular, then the plural. The (s) or (es)
    // marker may sit before trailing text.
    assertArrayEquals(new String[] {"Whole Wheat Bagel(s)", "Whole Wheat Bagel", "Whole Wheat Bagels"},
        UtilityRM.plurality("Whole Wheat Bagel(s)"));
    assertArrayEquals(new String[] {"Tomato(es) - ripe", "Tomato - ripe", "Tomatoes - ripe"},
        UtilityRM.plurality("Tomato(es) - ripe"));
    assertArrayEquals(new String[] {"Rice", "Rice", "Rice"}, UtilityRM.plurality("Rice"));
    // Unit foods return an empty uom and a plural when there is more than one unit, including 1
    // 1/2. The unit counts whether it is passed as Unit(s) or as the food's own "units".
    assertArrayEquals(new String[] {"Bagel", ""}, UtilityRM.getPluralityValues("Bagel(s)", "1", "Unit(s)", "Unit(s)"));
    assertArrayEquals(new String[] {"Bagels", ""}, UtilityRM.getPluralityValues("Bagel(s)", "2", "Unit(s)", "Unit(s)"));
    assertArrayEquals(new String[] {"Bagels", ""}, UtilityRM.getPluralityValues("Bagel(s)", "1 1/2", "", "units"));
    // A food measured in cups keeps its name and its uom.
    assertArrayEquals(new String[] {"Milk", "cups"}, UtilityRM.getPluralityValues("Milk", "2", "cups", "cups"));
  }

  @Test
  void compItemScalesByUnitsAndUomWhateverTheFoodsUomSpelling() throws Exception {
    // The food's stored cup spelling varies, and the scaling must come out the same. One
    // Tablespoon(s) gives 100 / 16 = 6.25, shown as 6.
    for (String stored : new String[] {"Cup(s)", "cups", "Cups", "cup"}) {
      food("Milk " + stored, stored, 100);
      assertEquals(200, item("foodDB", "Milk " + stored, "2", stored, stored).getCalories(), stored);
      assertEquals(150, item("foodDB", "Milk " + stored, "1 1/2", stored, stored).getCalories(), stored);
      assertEquals(6, item("foodDB", "Milk " + stored, "1", "Tablespoon(s)", stored).getCalories(), stored);
    }
    food("Beef", "pound", 1000);
    // 4 ounces of a pound-based food: 1000 × 4 / 16 = 250.
    assertEquals(250, item("foodDB", "Beef", "4", "Ounce(s)", "pound").getCalories());
    assertEquals(1000, item("foodDB", "Beef", "2", "Cup(s)", "pound").getCalories());
    food("Egg(s)", "Units", 70);
    assertEquals(140, item("foodDB", "Egg(s)", "2", "", "Units").getCalories());
    // A line whose food is not stored has 0 calories.
    assertEquals(0, item("foodDB", "Nothing", "2", "cups", "cups").getCalories());

    RecipeObject dough = new RecipeObject("MAIN", "Dough");
    // Dough holds 4 cups of a 100-calorie food, 400 in all, so 1/4 of it gives 100.
    dough.addIngredient(item("foodDB", "Milk cups", "4", "cups", "cups"));
    UtilityRM.recipeIdx.add(new RecipeIndexObj("Dough", "MAIN", "Good", UtilityRM.recipeDB.writeObject(dough)));
    assertEquals(100, item("recipeDB", "Dough", "1/4", "Recipe(s)", "MAIN").getCalories());
  }

  /**
   * The field type is inferred from the caller; chained calls need the explicit this.<T> form.
   */
  private <T> T f(String name) {
    return Ui.get(panel, name);
  }

  /** Add, the fields, Save. */
  private void recipe(String name, String servings, String rating) {
    Ui.edt(() -> {
      Ui.button(panel, "Add").doClick();
      this.<JTextField>f("recDescFld").setText(name);
      this.<JTextField>f("srvCnt").setText(servings);
      // The rating button is found by its label.
      Ui.button(panel, rating).doClick();
      Ui.button(panel, "SAVE").doClick();
    });
  }

  /** A recipe of Milk (1 cups, 100 cal) and Whole Wheat Bagel(s) (1 Unit(s), 250 cal); its ingredient table. */
  private JTable milkAndBagels(String name, String servings) throws Exception {
    food("Milk", "cups", 100);
    food("Whole Wheat Bagel(s)", "Unit(s)", 250);
    recipe(name, servings, "Good");
    viaSearch("AddFood", "milk");
    viaSearch("AddFood", "bagel");
    return f("recIngrTable");
  }

  /** Selects the first line and presses Ctrl+Delete on the table. */
  private static void ctrlDeleteFirst(JTable t) {
    t.changeSelection(0, 0, false, false);
    for (KeyListener k : t.getKeyListeners()) {
      k.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK,
          KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
    }
  }

  /** Clicks the button; its search dialog searches for text and takes the first row. */
  private void viaSearch(String button, String text) {
    // Only AddFood shows the food search; every other button used here shows the recipe search.
    boolean food = button.equals("AddFood");
    Ui.whenShowing(food ? LocateFoodScr.class : LocateRecScr.class,
        w -> Ui.pick(w, food ? "FoodList" : "recipeList", text));
    Ui.edt(() -> Ui.button(panel, button).doClick());
  }

  /** The ingredient lines on screen: description, units, uom, calories. */
  private String lines() {
    List<String> out = new ArrayList<>();
    for (Object o : this.<List<?>>f("ingreds")) {
      CompItem c = (CompItem) o;
      out.add(c.getDescr() + " " + c.getUnits() + " " + c.getUom() + " " + c.getCalories());
    }
    return out.toString();
  }

  private static long food(String descr, String uom, int cal) throws Exception {
    FoodObject fo = Ui.foodObj(descr, uom, "0100");
    fo.setCalories(cal);
    // Protein is a tenth of calories, so the nutrition test can check it: 200 calories give 20 g.
    fo.setProtG(cal / 10.0);
    // Returns the file pointer, which the Refresh test uses to rewrite the record.
    return Ui.saveFood(fo);
  }

  private static CompItem item(String src, String key1, String units, String uom, String key2) {
    CompItem c = new CompItem();
    c.setSource(src);
    c.setDescr(key1);
    c.setUnits(units);
    c.setUom(uom);
    c.setKeyValue1(key1);
    c.setKeyValue2(key2);
    // The third key is the food group for food lines and the rating for recipe lines.
    c.setKeyValue3(src.equals("foodDB") ? "0100" : "Good");
    // Calories are worked out from the units and uom set above.
    c.calcNutrValues();
    return c;
  }

  private static RecipeObject stored(String name) throws Exception {
    // Assumes the recipe was filed under category MAIN.
    int n = UtilityRM.recipeIdx.indexOf(new RecipeIndexObj(name, "MAIN", "", 2));
    UtilityRM.recipeDB.seek(((RecipeIndexObj) UtilityRM.recipeIdx.get(n)).getFilePtr());
    return (RecipeObject) UtilityRM.recipeDB.readObject();
  }

  private static Map<String, Double> rates(String[][] rows) {
    Map<String, Double> m = new HashMap<>();
    // The second column of each row is parsed as the unit's rate.
    for (String[] r : rows) m.put(r[0], Double.parseDouble(r[1]));
    return m;
  }
}
