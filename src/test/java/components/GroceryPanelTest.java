/*
 * Drives the Groceries page through its buttons, table cells and a Ctrl+Delete key press, then
 * checks the perpetual list on screen and after a restart that builds the main window again over
 * the same record files. Each test starts in a new temporary directory holding three stored foods
 * and one stored recipe. Dialog answers and search-dialog picks are queued before the click that
 * shows the dialog. rows() turns the whole table into one string, so a list is compared in a
 * single assert. Print List is checked in two ways: through the panel's selected items, and by
 * drawing its printable pages into an image.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utility.LocateFoodScr;
import utility.LocateRecScr;

/** The Groceries page, its perpetual list and Print List. */
class GroceryPanelTest {

  /**
   * JUnit gives every test a new empty directory, so no test sees record files written by another.
   */
  @TempDir Path dir;
  /**
   * Both fields are replaced by restart(), so a reference taken before a restart still points at
   * the old window.
   */
  GroceryPanel panel;
  JTable table;

  @BeforeEach
  void start() throws Exception {
    // Set first, so this test's record files are created in the temporary directory.
    MFRecipeMgr5.mfPath = dir.toString();
    UtilityRM.buildIndex();
    // The description and unit of each food are what the recipe lines below key on.
    food("Whole Milk", "Cup(s)", "0100");
    food("Apple(s)", "Unit(s)", "0900");
    food("Salmon Fillet", "Ounce(s)", "1500");
    // Two lines point at stored foods; the third points at a recipe "Pie Crust" that is never
    // stored, and the first test shows that it adds no row.
    RecipeObject r = new RecipeObject("Mine", "Apple Pudding");
    r.addIngredient(line("foodDB", "Whole Milk", "Cup(s)"));
    r.addIngredient(line("foodDB", "Apple(s)", "Unit(s)"));
    r.addIngredient(line("recipeDB", "Pie Crust", "Recipe(s)"));
    UtilityRM.recipeDB.writeObject(r);
    Dialogs.reset();
    // The window is built only after the records exist, so the indexes it reads include the three
    // foods and the recipe.
    restart();
  }

  @Test
  void recipeFoodAndNonFoodItemsAreAddedWithTheirCategoriesAndKept() {
    // The recipe search answers with the first hit for "pudding", so Whole Milk and Apple(s) are
    // added from the recipe's food lines.
    pick(LocateRecScr.class, "recipeList", "pudding");
    click("Recipe Specific Foods");
    pick(LocateFoodScr.class, "FoodList", "salmon");
    click("Other Food Items");
    // The typed text becomes an item with category MISCELLANEOUS, flagged OTHER.
    Dialogs.reply("Paper Towels");
    click("Non-Food Items");
    restart();
    // The rows come back in alphabetical order of description, not in the order they were added
    // (milk and apple, then salmon, then towels), and all of them are ticked.
    assertEquals("Y Apple(s) PRODUCE FOOD|Y Paper Towels MISCELLANEOUS OTHER|Y Salmon Fillet SEAFOOD FOOD|"
        + "Y Whole Milk DAIRY FOOD|", rows());
  }

  @Test
  void addCategoryIsOfferedByTheCategoryCellAtOnce() {
    // The first answer names the non-food item; the second names the category.
    Dialogs.reply("Paper Towels", "household");
    click("Non-Food Items");
    click("Add Category");
    Ui.edt(() -> {
      // This runs with no restart after Add Category, so the combo must already hold the new
      // category, in capitals, as its first item.
      table.editCellAt(0, 2);
      JComboBox<?> cat = (JComboBox<?>) table.getEditorComponent();
      assertEquals("HOUSEHOLD", String.valueOf(cat.getItemAt(0)));
      cat.setSelectedIndex(0);
    });
    restart();
    assertEquals("Y Paper Towels HOUSEHOLD OTHER|", rows());
    // catIdx holds only the added category; the default MISCELLANEOUS is not listed in it.
    assertEquals("[HOUSEHOLD]", UtilityRM.catIdx.toString());
  }

  @Test
  void selectAllClearAllAndCellEditsAreSaved() {
    // Empty search text takes the first hit of the whole list, which is the only stored recipe.
    pick(LocateRecScr.class, "recipeList", "");
    click("Recipe Specific Foods");
    // Clear All unticks every row but keeps every row.
    click("Clear All");
    assertEquals("N Apple(s) PRODUCE FOOD|N Whole Milk DAIRY FOOD|", rows());
    click("Select All");
    assertEquals("Y Apple(s) PRODUCE FOOD|Y Whole Milk DAIRY FOOD|", rows());
    Ui.edt(() -> {
      table.editCellAt(0, 0);
      ((JCheckBox) table.getEditorComponent()).doClick();
      // editCellAt first stops the running checkbox edit, which commits the untick; the text edit
      // needs its own stopCellEditing.
      table.editCellAt(1, 1);
      ((JTextField) table.getEditorComponent()).setText("Skim Milk");
      table.getCellEditor().stopCellEditing();
    });
    restart();
    // The renamed row keeps DAIRY and FOOD, so a rename changes only the description.
    assertEquals("N Apple(s) PRODUCE FOOD|Y Skim Milk DAIRY FOOD|", rows());
  }

  @Test
  void aCellEditThatIsNotSavedIsReportedAndUndone() throws Exception {
    Dialogs.reply("Paper Towels");
    click("Non-Food Items");
    // With the shop file closed, the next save fails.
    UtilityRM.shopDB.close();
    Ui.edt(() -> table.setValueAt("Napkins", 0, 1));
    // The failed rename is rolled back to the old description, and an error naming the item is
    // shown.
    assertEquals("Y Paper Towels MISCELLANEOUS OTHER|", rows());
    assertTrue(Dialogs.text().contains("ERROR: Paper Towels was not saved"), Dialogs.text());
  }

  @Test
  void ctrlDeleteRemovesTheHighlightedItem() {
    Dialogs.reply("Paper Towels", "Soap");
    click("Non-Food Items");
    click("Non-Food Items");
    // Row 0 is Paper Towels, which sorts before Soap. No answer is queued, and the restart shows
    // that the delete went ahead.
    ctrlDelete(0);
    assertTrue(Dialogs.text().contains("delete Paper Towels from the Perpetual Grocery List"), Dialogs.text());
    restart();
    assertEquals("Y Soap MISCELLANEOUS OTHER|", rows());
  }

  @Test
  void printListTakesTheSelectedItemsSorted() {
    // The sorted rows are Bread, Milk, Paper Towels.
    Dialogs.reply("Paper Towels", "Bread", "Milk");
    for (int i = 0; i < 3; i++) click("Non-Food Items");
    Ui.edt(() -> {
      // The untick comes first, while row 1 is still Milk; the rename then turns Bread into
      // Zucchini.
      table.setValueAt(false, 1, 0);
      table.setValueAt("Zucchini", 0, 1);
    });
    // Queued before the click, because Print List is what shows the print dialog.
    boolean printer = cancelPrintDialog();
    click("Print List");
    StringBuilder printed = new StringBuilder();
    for (Object so : (List<?>) Ui.get(panel, "shopItems")) printed.append(((ShoppingObject) so).getDescr()).append('|');
    // Only ticked items are printed, sorted by description: Milk is left out, and Zucchini now
    // sorts after Paper Towels.
    assertEquals("Paper Towels|Zucchini|", printed.toString());
    assertTrue(printer || Dialogs.text().endsWith("Message: No print service found."), Dialogs.text());
    assertTrue(Ui.button(panel, "Print List").isEnabled());
    // With nothing ticked, Print List refuses and reports an error instead of printing.
    click("Clear All");
    click("Print List");
    assertTrue(Dialogs.text().endsWith("ERROR:  You must select items for your shopping list before printing"),
        Dialogs.text());
  }

  @Test
  void printablePagesHoldEveryItemOnceInsideThePrintableArea() {
    List<ShoppingObject> items = new ArrayList<>();
    // The title and the two column headings appear once in this list. Because drawn must equal it
    // exactly, the headings may be drawn only once in the whole printout, and each item exactly
    // once.
    List<String> want = new ArrayList<>(List.of("GROCERY LIST", "Item", "Category"));
    for (int i = 0; i < 70; i++) {
      ShoppingObject so = new ShoppingObject();
      so.setDescr("Item " + (100 + i));
      so.setCategory("CAT " + i);
      items.add(so);
      want.add(so.getDescr());
      want.add(so.getCategory());
    }
    cancelPrintDialog();
    // A one-element array lets the lambda hand the printer object back out.
    ShopListPrint[] prt = new ShopListPrint[1];
    Ui.edt(() -> prt[0] = new ShopListPrint(items, null));
    PageFormat pf = new PageFormat();
    List<String> drawn = new ArrayList<>();
    int page = 0;
    for (;; page++) {
      BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = img.createGraphics();
      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, img.getWidth(), img.getHeight());
      g2.setColor(Color.BLACK);
      // Every drawn string is intercepted here: its position is checked against the printable
      // area, and its text is recorded in drawing order.
      Graphics g = new DebugGraphics(g2) {
        @Override
        public void drawString(String s, int x, int y) {
          assertTrue(y <= pf.getImageableY() + pf.getImageableHeight() && x >= pf.getImageableX(), s + " " + y);
          drawn.add(s);
          super.drawString(s, x, y);
        }
      };
      // The first NO_SUCH_PAGE ends the loop, so page then equals the number of pages drawn.
      if (prt[0].print(g, pf, page) == Printable.NO_SUCH_PAGE) break;
      boolean ink = false;
      for (int y = 0; y < img.getHeight() && !ink; y++) {
        // An opaque white pixel reads as -1, so any other value means ink was drawn on the page.
        for (int x = 0; x < img.getWidth() && !ink; x++) ink = img.getRGB(x, y) != -1;
      }
      assertTrue(ink, "page " + page);
    }
    // The 70 items need exactly two pages.
    assertEquals(2, page);
    assertEquals(want, drawn);
  }

  @Test
  void anItemOnTheListIsSelectedAgainNotAddedTwice() {
    // A leftover food selection followed by a search dialog closed without a pick must add
    // nothing, so the stale selection is not reused.
    UtilityRM.selectedObject = UtilityRM.foodIdx.get(0);
    Ui.whenShowing(LocateRecScr.class, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    click("Recipe Specific Foods");
    assertEquals("", rows());
    pick(LocateRecScr.class, "recipeList", "pudding");
    click("Recipe Specific Foods");
    // A different case plus a trailing space makes this a separate non-food item, not a match for
    // the food Whole Milk.
    Dialogs.reply("whole milk ");
    click("Non-Food Items");
    click("Clear All");
    // Adding the same recipe after Clear All ticks the existing rows again instead of adding
    // copies; the apple picked through the food search does the same.
    pick(LocateRecScr.class, "recipeList", "pudding");
    click("Recipe Specific Foods");
    pick(LocateFoodScr.class, "FoodList", "apple");
    click("Other Food Items");
    restart();
    // The non-food "whole milk " stays unticked because nothing picked it again. Uppercase W sorts
    // before lowercase w here.
    assertEquals("Y Apple(s) PRODUCE FOOD|Y Whole Milk DAIRY FOOD|N whole milk  MISCELLANEOUS OTHER|", rows());
    assertEquals(3, UtilityRM.shopIdx.size());
  }

  @Test
  void longTextIsCutAndCategoriesAreStoredOnceInCapitals() {
    // The string is cut to its first 50 characters when stored.
    String sixty = "Extra Large Heavy Duty Kitchen Trash Bags With Drawstrings!";
    Dialogs.reply(sixty + "!");
    click("Non-Food Items");
    // No answer is left for the second click, and the single row shows that it adds nothing.
    click("Non-Food Items");
    // Five clicks, four answers. " HOUSEHOLD" trims and capitalises to a duplicate, the empty
    // answer and the unanswered fifth click add nothing, and the last name is cut to 25
    // characters.
    Dialogs.reply("Household", " HOUSEHOLD", "", "Cleaning and Laundry Supplies");
    for (int i = 0; i < 5; i++) click("Add Category");
    restart();
    assertEquals("Y " + sixty.substring(0, 50) + " MISCELLANEOUS OTHER|", rows());
    assertEquals("[CLEANING AND LAUNDRY SUPP, HOUSEHOLD]", UtilityRM.catIdx.toString());
  }

  @Test
  void categoryCellLeftUnchangedKeepsItsCategory() {
    // Apple(s) lands in row 0 and Whole Milk in row 1.
    pick(LocateRecScr.class, "recipeList", "pudding");
    click("Recipe Specific Foods");
    Dialogs.reply("Household");
    click("Add Category");
    Ui.edt(() -> {
      // Opening row 0's category editor and stopping it without a choice must keep PRODUCE.
      table.editCellAt(0, 2);
      table.getCellEditor().stopCellEditing();
      table.editCellAt(1, 2);
      ((JComboBox<?>) table.getEditorComponent()).setSelectedIndex(0);
      // Opening row 0 again after row 1 was set to HOUSEHOLD shows that the combo's last value
      // does not carry over to another row.
      table.editCellAt(0, 2);
      table.getCellEditor().stopCellEditing();
    });
    restart();
    assertEquals("Y Apple(s) PRODUCE FOOD|Y Whole Milk HOUSEHOLD FOOD|", rows());
  }

  @Test
  void ctrlDeleteNeedsARowAndAYesAndFindsARenamedItem() {
    Dialogs.reply("Paper Towels");
    click("Non-Food Items");
    Ui.edt(() -> table.clearSelection());
    // -1 skips selecting a row, so the delete has no row and reports the error checked below.
    ctrlDelete(-1);
    // A NO answer keeps the row.
    Dialogs.reply(javax.swing.JOptionPane.NO_OPTION);
    ctrlDelete(0);
    assertEquals("Y Paper Towels MISCELLANEOUS OTHER|", rows());
    // The item is renamed before the delete, and the delete still finds and removes it on file.
    Ui.edt(() -> table.setValueAt("Napkins", 0, 1));
    ctrlDelete(0);
    restart();
    assertEquals("", rows());
    assertTrue(Dialogs.text().contains("\nERROR: Select a row before attempting to  delete\n"), Dialogs.text());

    // a closed dialog is no yes; the OTHER row deletes the OTHER item, not the FOOD one beside it
    pick(LocateFoodScr.class, "FoodList", "salmon");
    click("Other Food Items");
    Dialogs.reply("Salmon Fillet");
    click("Non-Food Items");
    String both = rows();
    // The two rows share a description, so which index holds the OTHER row is read from the table.
    int other = both.startsWith("Y Salmon Fillet MISCELLANEOUS OTHER|") ? 0 : 1;
    Dialogs.reply(javax.swing.JOptionPane.CLOSED_OPTION);
    ctrlDelete(other);
    assertEquals(both, rows());
    // No answer is queued this time, and the delete goes ahead.
    ctrlDelete(other);
    restart();
    assertEquals("Y Salmon Fillet SEAFOOD FOOD|", rows());
  }

  // ---- helpers

  /** A new start over the same record files: the program's window contents (and indexes) built again. */
  private void restart() {
    Ui.edt(() -> {
      // A new main window is built each time, and its Groceries panel and list table are taken
      // from it by field name.
      panel = Ui.get(new MFRecipeMgr5(), "GroceryPage");
      table = Ui.get(panel, "perpListTable");
    });
  }

  private void click(String button) {
    Ui.edt(() -> Ui.button(panel, button).doClick());
  }

  /** Answers the next search dialog of class c: searches for text, takes the first hit from its list. */
  private static void pick(Class<? extends JDialog> c, String list, String text) {
    Ui.whenShowing(c, d -> Ui.pick(d, list, text));
  }

  /** The print dialog shows only with a printer installed; it is cancelled (without one, Dialogs
   *  answers the JDK's "no print service" message). */
  private static boolean cancelPrintDialog() {
    // With no printer installed there is no print service, so only the no-print-service message is
    // expected.
    boolean printer = PrinterJob.getPrinterJob().getPrintService() != null;
    if (printer) Ui.whenShowing(JDialog.class, d -> Ui.button(d, "Cancel").doClick());
    return printer;
  }

  private void ctrlDelete(int row) {
    Ui.edt(() -> {
      // A negative row leaves the current selection as it is.
      if (row >= 0) table.setRowSelectionInterval(row, row);
      press(table, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_DELETE);
    });
  }

  /** A key pressed on c, handed to its key listeners (the window has no keyboard focus in a test). */
  private static void press(Component c, int modifiers, int key) {
    // The event is built by hand and passed straight to the listeners, with no focus or event
    // queue involved.
    KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, key, KeyEvent.CHAR_UNDEFINED);
    for (KeyListener k : c.getKeyListeners()) k.keyPressed(e);
  }

  /** The rows as the table shows them, with each item's FOOD/OTHER. */
  private String rows() {
    StringBuilder b = new StringBuilder();
    Ui.edt(() -> {
      List<?> items = Ui.get(panel, "perpItems");
      for (int r = 0; r < table.getRowCount(); r++) {
        // Column 0 holds a Boolean tick. FOOD or OTHER comes from perpItems at the same index, so
        // this assumes that list runs parallel to the table rows.
        b.append((Boolean) table.getValueAt(r, 0) ? "Y " : "N ").append(table.getValueAt(r, 1)).append(' ')
            .append(table.getValueAt(r, 2)).append(' ')
            .append(((ShoppingObject) items.get(r)).getFoodOrOther()).append('|');
      }
    });
    return b.toString();
  }

  /**
   * The group code is the third argument; the test itself never reads its meaning.
   */
  private static void food(String descr, String uom, String group) throws Exception {
    FoodObject fo = Ui.foodObj(descr, uom, group);
    fo.setStatus("NEW");
    UtilityRM.foodDB.writeObject(fo);
  }

  /**
   * Units are fixed at 1. Both key values carry the description and unit, which is how the line
   * points at its food or recipe.
   */
  private static CompItem line(String source, String key1, String key2) {
    CompItem c = new CompItem();
    c.setSource(source);
    c.setDescr(key1);
    c.setUnits("1");
    c.setUom(key2);
    c.setKeyValue1(key1);
    c.setKeyValue2(key2);
    return c;
  }
}
