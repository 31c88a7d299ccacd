/*
 * Checks the record files in a temporary folder: open files keep separate record counts, each
 * count survives reopening, and a restore from backup swaps the file's contents with the saved
 * copy.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dbFiles.FoodDBFile;
import dbFiles.ShoppingDBFile;

/** The record files under every page, kept in a folder other than the working one. */
class RecordFileTest {

  /**
   * JUnit gives each test a fresh empty folder, so no file carries over between tests.
   */
  @TempDir Path dir;

  @Test
  void eachOpenFileKeepsItsOwnRecordCount() throws Exception {
    FoodDBFile foods = new FoodDBFile(path("foods.mfd"));
    FoodDBFile uoms = new FoodDBFile(path("uoms.mfd"));
    ShoppingDBFile shop = new ShoppingDBFile(path("shopping.mfd"));
    ShoppingDBFile other = new ShoppingDBFile(path("other.mfd"));
    foods.writeObject("Milk");
    foods.writeObject("Bread");
    uoms.writeObject("Cup(s)");
    shop.writeObject("Soap");
    other.writeObject("Tea");
    foods.firstRecord();
    foods.delete();
    assertEquals("1 1 1 1", foods.getRecordCount() + " " + uoms.getRecordCount() + " " + shop.getRecordCount()
        + " " + other.getRecordCount());
    // Reopening the path must still read 1, so the count is stored in the file, not only in the
    // open object.
    assertEquals(1, new FoodDBFile(path("foods.mfd")).getRecordCount());
  }

  @Test
  void backupAndRestoreWorkOnTheFileItself() throws Exception {
    FoodDBFile foods = new FoodDBFile(dir.resolve("foods.mfd").toFile());
    foods.writeObject("Milk");
    foods.createBackup(path("foods.bak"));
    foods.writeObject("Bread");
    // After this, foods holds the backed-up [Milk], and its previous [Milk, Bread] sits in
    // foods.sav.
    foods.useBackup(path("foods.bak"), path("foods.sav"));
    assertEquals("[Milk] [Milk, Bread]", all(foods) + " " + all(new FoodDBFile(path("foods.sav"))));
    // A second restore with the same names must fail and leave foods unchanged.
    assertThrows(IOException.class, () -> foods.useBackup(path("foods.bak"), path("foods.sav")));
    assertEquals("[Milk]", all(foods));
    ShoppingDBFile shop = new ShoppingDBFile(path("shopping.mfd"));
    // shopping.bak was never made, so this restore fails.
    assertThrows(IOException.class, () -> shop.useBackup(path("shopping.bak"), path("shopping.sav")));
  }

  private String path(String name) {
    return dir.resolve(name).toString();
  }

  /**
   * Reads from the first record until readObject throws EOFException, so Milk then Bread gives
   * "[Milk, Bread]".
   */
  private static String all(FoodDBFile db) throws Exception {
    List<Object> l = new ArrayList<>();
    db.firstRecord();
    try {
      while (true) l.add(db.readObject());
    } catch (java.io.EOFException end) {
      return l.toString();
    }
  }
}
