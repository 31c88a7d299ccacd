/*
 * Tests the Foods page, the LocateFoodScr search dialog, the decimal-or-fraction serving field and
 * the index entry classes. open writes the given FoodObject and UomObject records straight into
 * the record files of an empty temporary folder, builds the program and takes its FoodPage. The
 * Dialogs watcher answers and logs every message. Tests drive the page by clicking buttons and
 * setting fields inside Ui.edt, and read the messages back from Dialogs. They check the files by
 * rebuilding the indexes and reading records at their file pointers.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LookUpObj;
import utility.SearchIndexObj;

/** The Foods page, its search dialog and the rules they rest on. */
class FoodPanelTest {

  @TempDir Path dir;
  FoodPanel p;

  @BeforeEach
  void reset() {
    // Only the dialog log is reset here. open sets the path and builds the program, so each test
    // that needs the page calls it first, and the field and index tests skip it.
    Dialogs.reset();
  }

  @Test
  void addAndSaveWritesFoodToFileAndIndex() throws Exception {
    open(uom("Cup(s)", "NEW"));
    Ui.edt(() -> {
      add("Whole Wheat Bagel(s)", "1/2");
      combo("sugUOM").setSelectedIndex(0);
      // Entry 17 of the group box is the group stored as 1800, as the record and its index entry
      // both show.
      combo("fdGrpBx").setSelectedIndex(17);
      number("calorieFld").setValue(120);
      number("tFatFld").setValue(2.4);
      Ui.button(p, "SAVE").doClick();
      assertFalse(text("fdDescFld").isEditable());
    });
    // An empty log means the save raised no warning or error.
    assertEquals("", Dialogs.text());
    UtilityRM.buildIndex();
    FoodIndexObj idx = (FoodIndexObj) UtilityRM.foodIdx.get(0);
    FoodObject fo = read(idx);
    // Record and index agree: one entry, group 1800 in both, status NEW for a new food, and an
    // adjusted serving equal to the suggested 1/2.
    assertEquals("1 1800 Whole Wheat Bagel(s) 1/2 Cup(s) 1800 NEW 120 2.4 1/2",
        UtilityRM.foodIdx.size() + " " + idx.getfdGroup() + " " + fo.getDescr() + " " + fo.getServSize()
            + " " + fo.getUom() + " " + fo.getfdGroup() + " " + fo.getStatus() + " " + fo.getCalories()
            + " " + fo.getTFatG() + " " + fo.getAdjServSz());
  }

  @Test
  void saveRefusesBlankDescriptionNoUomNoGroupBadServingDuplicateAndUnitMismatch() throws Exception {
    // Each SAVE below meets the next rule in turn: blank description, no unit, no group, a
    // malformed serving, then a duplicate. "oat bran " matches the stored Oat Bran once trimmed
    // and compared without case. Last comes a unit that does not suit the description.
    open(uom("Cup(s)", "NEW"), uom("Unit(s)", "NEW"), food("Oat Bran", "Cup(s)", "0800", 90, "NEW"));
    Ui.edt(() -> {
      Ui.button(p, "Add").doClick();
      Ui.button(p, "SAVE").doClick();
      add("oat bran ", "1");
      Ui.button(p, "SAVE").doClick();
      combo("sugUOM").setSelectedIndex(0);
      Ui.button(p, "SAVE").doClick();
      combo("fdGrpBx").setSelectedIndex(7);
      serve("sugServFld", "1//2");
      Ui.button(p, "SAVE").doClick();
      serve("sugServFld", "1");
      Ui.button(p, "SAVE").doClick();
      text("fdDescFld").setText("Rye Bread");
      combo("sugUOM").setSelectedIndex(1);
      // Queued inside the same Ui.edt block just before the save whose unit warning it answers.
      // The No keeps Rye Bread off file, as the final index shows.
      Dialogs.reply(JOptionPane.NO_OPTION);
      Ui.button(p, "SAVE").doClick();
    });
    String seen = Dialogs.text();
    // The malformed serving must appear in two consecutive messages.
    for (String msg : new String[] {"save without a food description", "save without selecting a unit of measure",
        "save without selecting a food group", "ERROR: 1//2 is not a valid decimal or fraction\nERROR: 1//2 is not",
        "Duplicates are not Allowed", "WARNING: UOM vs. Food Description"}) {
      assertTrue(seen.contains(msg), msg + " in " + seen);
    }
    UtilityRM.buildIndex();
    // Only the preloaded Oat Bran is on file, so none of the refused saves wrote anything.
    assertEquals("[Oat Bran]", UtilityRM.foodIdx.toString());
  }

  @Test
  void searchLoadsChosenFoodAndSaveUpdatesItInPlace() throws Exception {
    open(food("Whole Wheat Bagel(s)", "Unit(s)", "1800", 250, "NEW"), food("Skim Milk", "Cup(s)", "0100", 90, "NEW"));
    // Words match in any order, so "milk skim" finds Skim Milk. The help text lists the volume
    // units for the loaded Cup(s) in UomConversion's table order, joined by "; ".
    String help = load("Contains", "milk skim", false);
    assertTrue(help.startsWith("Teaspoon(s); Tablespoon(s);") && help.contains(" Cup(s); "), help);
    Ui.edt(() -> {
      assertEquals("Skim Milk", text("fdDescFld").getText());
      assertEquals(90, ((Number) number("calorieFld").getValue()).intValue());
      assertEquals("Cup(s)", combo("sugUOM").getSelectedItem().toString());
      assertEquals("0100", ((LookUpObj) combo("fdGrpBx").getSelectedItem()).getItemId());
      number("calorieFld").setValue(95);
      Ui.button(p, "SAVE").doClick();
    });
    // Saving a loaded food rewrites its record in place. The index still holds two foods, and Skim
    // Milk's record now reads 95.
    UtilityRM.buildIndex();
    assertEquals("[Skim Milk, Whole Wheat Bagel(s)]", UtilityRM.foodIdx.toString());
    assertEquals(95, read(UtilityRM.foodIdx.get(0)).getCalories());
    // No unit was preloaded, so saving a food with Cup(s) added that unit to the unit index.
    assertEquals("[Cup(s)]", UtilityRM.uomIdx.toString());
  }

  @Test
  void saveThatCannotWriteSaysSoAndStaysInEditMode() throws Exception {
    open(uom("Cup(s)", "NEW"), food("Skim Milk", "Cup(s)", "0100", 90, "NEW"));
    load("Contains", "milk", false);
    UtilityRM.foodDB.close(); // every write now fails
    Ui.edt(() -> {
      number("calorieFld").setValue(95);
      Ui.button(p, "SAVE").doClick();
      // After a failed update the SAVE toggle stays selected, so the page is still in edit mode. A
      // failed add also leaves the description editable.
      assertTrue(Ui.button(p, "SAVE").isSelected(), Dialogs.text());
      add("Oat Bran", "1");
      combo("sugUOM").setSelectedIndex(0);
      combo("fdGrpBx").setSelectedIndex(7);
      Ui.button(p, "SAVE").doClick();
      assertTrue(text("fdDescFld").isEditable());
    });
    // Each failed write, the update and the add, gives its own "not saved" message, two in all.
    assertEquals(2, Dialogs.text().split("The food was not saved", -1).length - 1, Dialogs.text());
  }

  @Test
  void searchModesMatchWordsInAnyOrderSingularPluralAndFoodGroup() throws Exception {
    open(food("Whole Wheat Bagel(s)", "Unit(s)", "1800", 250, "NEW"), food("Wheat Bread", "Slice(s)", "1800", 70, "NEW"),
        food("Skim Milk", "Cup(s)", "0100", 90, "NEW"), food("Buttermilk", "Cup(s)", "0100", 100, "NEW"));
    Ui.edt(() -> {
      LocateFoodScr d = new LocateFoodScr(new JDialog(), "SEARCH");
      // Hits are listed shortest description first: Skim Milk with 9 characters before Buttermilk
      // with 10. Contains also matches inside a word, which is why Buttermilk is found.
      assertEquals("[Skim Milk, Buttermilk]", hits(d, "Contains", "milk"));
      assertEquals("[Whole Wheat Bagel(s)]", hits(d, "Contains", "bagel WHOLE"));
      assertEquals("[Wheat Bread, Whole Wheat Bagel(s)]", hits(d, "Contains", "wheat"));
      assertEquals("[Wheat Bread]", hits(d, "Starts With", "wheat"));
      // Ends With and Exact Match accept "bagels" or "bagel" for the stored Bagel(s). The index
      // entry also keeps those singular and plural forms, as the last test shows.
      assertEquals("[Whole Wheat Bagel(s)]", hits(d, "Ends With", "bagels"));
      assertEquals("[Whole Wheat Bagel(s)]", hits(d, "Exact Match", "whole wheat bagel"));
      // Exact Match needs the whole description, so one word of it finds nothing.
      assertEquals("[]", hits(d, "Exact Match", "skim"));
      assertEquals("[Skim Milk, Buttermilk, Wheat Bread, Whole Wheat Bagel(s)]", hits(d, "Contains", " "));
      ((JRadioButton) Ui.get(d, "fdGrpSpecRadio")).setSelected(true);
      ((JComboBox<?>) Ui.get(d, "fdGrpCombo")).setSelectedIndex(0);
      // Choosing the first food group keeps only the two 0100 milks, although l also appears in
      // Whole Wheat Bagel(s).
      assertEquals("[Skim Milk, Buttermilk]", hits(d, "Contains", "l"));
      d.dispose();
    });
  }

  @Test
  void deleteRemovesLoadedFoodButRefusesPermanentOne() throws Exception {
    open(food("Skim Milk", "Cup(s)", "0100", 90, "NEW"), food("Table Salt", "Teaspoon(s)", "0200", 0, "PERM"));
    load("Exact Match", "skim milk", true);
    Ui.edt(() -> Ui.button(p, "Delete").doClick());
    load("Starts With", "table", true);
    Ui.edt(() -> {
      // A PERM food loads read-only, and Delete refuses it with a PERMANENT FOOD ITEM message.
      // Only Skim Milk is removed.
      assertFalse(number("calorieFld").isEditable());
      Ui.button(p, "Delete").doClick();
    });
    assertTrue(Dialogs.text().contains("PERMANENT FOOD ITEM"), Dialogs.text());
    UtilityRM.buildIndex();
    assertEquals("[Table Salt]", UtilityRM.foodIdx.toString());
  }

  @Test
  void uomPlusAddsUnitShownAtOnceAndMinusDeletesButRefusesPermanent() throws Exception {
    // Gram(s) is preloaded as permanent. Plus with nothing chosen, or with a unit already listed,
    // adds nothing. Recipe(s) is refused as not a valid unit for a food.
    open(uom("Gram(s)", "PERM"));
    JButton plus = Ui.get(p, "uomAddBtn");
    JButton minus = Ui.get(p, "uomDelBtn");
    Ui.edt(() -> {
      JComboBox<Object> box = combo("sugUOM");
      plus.doClick();
      box.setSelectedItem("Cup(s)");
      plus.doClick();
      // The box stays sorted and keeps the unit just added selected.
      assertEquals("[Cup(s), Gram(s)] Cup(s)", items(box) + " " + box.getSelectedItem());
      plus.doClick();
      box.setSelectedItem("Recipe(s)");
      plus.doClick();
      add("Milk", "1");
      plus.doClick();
      box.setSelectedItem("Pint(s)");
      Ui.button(p, "SAVE").doClick();
      // The SAVE is refused for lack of a food group, yet Pint(s) is added to the box and to the
      // file.
      assertEquals("[Cup(s), Gram(s), Pint(s)] Pint(s)", items(box) + " " + box.getSelectedItem());
      box.setSelectedIndex(0);
      // Minus deletes Cup(s). Gram(s), now first, is then refused as permanent.
      minus.doClick();
      box.setSelectedIndex(0);
      minus.doClick();
      assertEquals("[Gram(s), Pint(s)]", items(box));
    });
    String seen = Dialogs.text();
    assertTrue(seen.contains("Recipe(s) is not a valid Uom") && seen.contains("save without selecting a food group")
        && seen.contains("Gram(s) is a permanent Unit of Measure"), seen);
    UtilityRM.buildIndex();
    assertEquals("[Gram(s), Pint(s)]", UtilityRM.uomIdx.toString());
  }

  @Test
  void adjustedServingRescalesAdjustedLabels() throws Exception {
    open();
    Ui.edt(() -> {
      add("Skim Milk", "1/2");
      number("calorieFld").setValue(120);
      number("tFatFld").setValue(2.5);
      // 3/4 over the suggested 1/2 is a factor of 1.5: 120 calories show 180, and 2.5 g fat gives
      // 3.75, shown as 3.8.
      serve("adjServFld", "3/4");
      assertEquals("180 3.8", labels());
      // An adjusted serving of 0 falls back to the factor 1.
      serve("adjServFld", "0");
      assertEquals("120 2.5", labels());
      // 1 over 1/2 is a factor of 2, so the new 45 calories show 90 and the fat shows 5.0.
      serve("adjServFld", "1");
      number("calorieFld").setValue(45);
      assertEquals("90 5.0", labels());
      // the next food starts again from the factor 1
      Ui.button(p, "Add").doClick();
      // After Add the fat is cleared and the factor is back to 1, so 100 calories show 100 and the
      // fat 0.0.
      text("fdDescFld").setText("Oat Bran");
      number("calorieFld").setValue(100);
      assertEquals("100 0.0", labels());
    });
  }

  @Test
  void servingFieldParsesDecimalsAndFractionsAndFlagsOtherText() {
    DecFracField_AE fld = new DecFracField_AE();
    int[] told = {0};
    fld.addActionListener(e -> told[0]++);
    // Each case pairs input with the text and status expected after focus leaves. Decimals are
    // normalised, 2.500 to 2.5. Fractions and mixed numbers are kept. Malformed text stays as
    // typed with status 5, and empty text gets status 4 like valid input.
    String[][] cases = {{"2.500", "2.5 4"}, {"1 1/2", "1 1/2 4"}, {"3/4", "3/4 4"}, {"1//2", "1//2 5"},
        {"1..2", "1..2 5"}, {"1 5", "1 5 5"}, {"", " 4"}};
    for (String[] c : cases) {
      fld.setText(c[0]);
      fld.focusLost(null);
      assertEquals(c[1], fld.getText() + " " + fld.getFldStatus(), c[0]);
    }
    // Seven focus losses give six notifications, so one of the cases fires none.
    assertEquals(6, told[0]);
    double[] values = new double[4];
    String[] texts = {"1 1/2", "3/4", "1/2/3", ""};
    for (int i = 0; i < texts.length; i++) {
      fld.setText(texts[i]);
      values[i] = fld.getDbl();
    }
    // getDbl reads the current text with no focus change. Mixed numbers and fractions convert, and
    // malformed or empty text gives -1.
    assertEquals("[1.5, 0.75, -1.0, -1.0]", Arrays.toString(values));
  }

  @Test
  @SuppressWarnings({"rawtypes", "unchecked"})
  void indexEntriesMatchOnTrimmedCaseFreeKeysAndSortByDescriptionThenUnit() {
    // Case, trailing spaces, group and file pointer all differ, yet the entries are equal.
    // Equality uses only the trimmed, case-free description and unit.
    FoodIndexObj bagel = new FoodIndexObj("Whole Wheat Bagel(s) ", "unit(s)", "1800", 40);
    FoodIndexObj same = new FoodIndexObj("whole wheat bagel(s)", "Unit(s)", "0100", 2);
    assertEquals(bagel, same);
    // A different unit makes the entries unequal.
    assertNotEquals(bagel, new FoodIndexObj("Whole Wheat Bagel(s)", "Cup(s)", "1800", 40));
    assertEquals("whole wheat bagel|whole wheat bagels", same.getSingleDescr() + "|" + same.getPluralDescr());
    // Apple sorts first. The two milks are equal once trimmed and case-folded, so Cup(s) before
    // Pint(s) decides their order. The file pointers 2, 3, 1 record the result.
    List foods = new ArrayList(List.of(new FoodIndexObj("milk", "Pint(s)", "", 1),
        new FoodIndexObj("Apple", "Cup(s)", "", 2), new FoodIndexObj(" Milk", "Cup(s)", "", 3)));
    Collections.sort(foods);
    long[] order = new long[3];
    for (int i = 0; i < 3; i++) order[i] = ((FoodIndexObj) foods.get(i)).getFilePtr();
    assertEquals("[2, 3, 1]", Arrays.toString(order));
    List uoms = new ArrayList(List.of(new IndexObj("Pint(s)", 7), new IndexObj("cup(s)", 5), new IndexObj("Gram(s)", 6)));
    Collections.sort(uoms);
    // search does a binary search over the sorted list with the same trimmed, case-free order, so
    // " CUP(S)" finds pointer 5 and an absent unit gives -1. The list must be sorted first.
    assertEquals("[cup(s), Gram(s), Pint(s)] 5 -1", uoms + " " + SearchIndexObj.search(uoms, " CUP(S)")
        + " " + SearchIndexObj.search(uoms, "Liter(s)"));
    // The file pointer takes no part in equality.
    assertEquals(new IndexObj("Cup(s)", 1), new IndexObj("cup(s) ", 9));
  }

  /** Starts the program on record files that already hold the given foods and units. */
  private void open(Object... records) throws Exception {
    MFRecipeMgr5.mfPath = dir.toString();
    UtilityRM.buildIndex();
    // buildIndex runs first, at the new path, before the records are written, so the program then
    // starts on files that already hold them.
    for (Object r : records) {
      (r instanceof FoodObject ? UtilityRM.foodDB : UtilityRM.uomDB).writeObject(r);
    }
    // The page is looked up by its component name in the program just built.
    Ui.edt(() -> p = Ui.get(new MFRecipeMgr5(), "FoodPage"));
  }

  /** Clicks Search, searches as a user does and loads the first hit; returns the UOM help shown. */
  private String load(String mode, String text, boolean doubleClick) {
    String[] help = new String[1];
    Ui.edt(() -> {
      // The handler is registered before the click that opens the dialog. It runs the search,
      // captures the help text while the first hit is selected, then picks that hit.
      Ui.whenShowing(LocateFoodScr.class, d -> {
        hits(d, mode, text);
        JList<?> list = Ui.get(d, "FoodList");
        list.setSelectedIndex(0);
        help[0] = ((JTextField) Ui.get(d, "helpText")).getText();
        // A synthetic click with count 2, or an Enter key press, are the two gestures that load
        // the selected food.
        list.dispatchEvent(doubleClick ? new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)
            : new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
      });
      Ui.button(p, "Search").doClick();
    });
    return help[0];
  }

  /** Runs one search in the dialog the way its text field's Enter does; returns the listed foods. */
  private static String hits(LocateFoodScr d, String mode, String text) {
    ((JComboBox<?>) Ui.get(d, "searchCombo")).setSelectedItem(mode);
    // Posting an action event on the field does what pressing Enter in it does, after the mode has
    // been chosen.
    JTextField fld = Ui.get(d, "searchDescrFld");
    fld.setText(text);
    fld.postActionEvent();
    return items(((JList<?>) Ui.get(d, "FoodList")).getModel());
  }

  private static String items(javax.swing.ListModel<?> m) {
    List<Object> l = new ArrayList<>();
    for (int i = 0; i < m.getSize(); i++) l.add(m.getElementAt(i));
    return l.toString();
  }

  private static String items(JComboBox<?> b) {
    return items(b.getModel());
  }

  /** Clicks Add and types a description and a suggested serving. */
  private void add(String descr, String serving) {
    Ui.button(p, "Add").doClick();
    text("fdDescFld").setText(descr);
    serve("sugServFld", serving);
  }

  /** Types a serving into the field and leaves it, as Tab does. */
  private void serve(String name, String value) {
    DecFracField_AE fld = Ui.get(p, name);
    fld.setText(value);
    // focusLost is called directly with null, so the field's own check and formatting run without
    // a real focus change.
    fld.focusLost(null);
  }

  private String labels() {
    return ((JLabel) Ui.get(p, "A_CalorieFld")).getText() + " " + ((JLabel) Ui.get(p, "A_tFatFld")).getText();
  }

  private JTextField text(String name) {
    return Ui.get(p, name);
  }

  private JFormattedTextField number(String name) {
    return Ui.get(p, name);
  }

  private JComboBox<Object> combo(String name) {
    return Ui.get(p, name);
  }

  private static FoodObject read(Object idx) throws Exception {
    // Seeks to the index entry's file pointer before reading, so the object read is the record
    // that entry points to.
    UtilityRM.foodDB.seek(((FoodIndexObj) idx).getFilePtr());
    return (FoodObject) UtilityRM.foodDB.readObject();
  }

  private static FoodObject food(String descr, String uom, String group, int calories, String status) {
    FoodObject f = Ui.foodObj(descr, uom, group);
    // Preloaded foods get an adjusted serving of 1.
    f.setAdjServSz("1");
    f.setCalories(calories);
    f.setStatus(status);
    return f;
  }

  private static UomObject uom(String descr, String status) {
    UomObject u = new UomObject();
    u.setUomDesc(descr);
    u.setUomStatus(status);
    return u;
  }
}
