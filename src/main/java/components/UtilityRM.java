package components;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

import dbFiles.FoodDBFile;
import dbFiles.ShoppingDBFile;
import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.IndexObj;
import utility.LookUpObj;
import utility.RecipeIndexObj;

/*
 * UtilityRM holds what the pages share: the five record files and their
 * indexes, the list models over them, fonts, colours and small helpers.
 */

public class UtilityRM {

public static boolean DEBUG = false;

/* Record files, opened by buildIndex in MFRecipeMgr5.mfPath */
public static FoodDBFile foodDB;
public static FoodDBFile uomDB;
public static FoodDBFile catDB;
public static FoodDBFile recipeDB;
public static ShoppingDBFile shopDB;

/* Sorted indexes of the record files */
public static List foodIdx;
public static List recipeIdx;
public static List shopIdx;
public static List catIdx;
public static List uomIdx;

/* Models shown by the combos and lists, over the indexes */
public static IdxListModel uomComboModel;
public static IdxListModel catComboModel;
public static IdxListModel recLstModel;
public static JList recipeList;

/* The item chosen in a search dialog, and the cell values of the last ingredient edit */
public static Object selectedObject;
public static String updUnits = "";
public static String updUom = "";

public static Font lblFont = new Font("Dialog", Font.BOLD, 12);
public static Font medFont = new Font("Dialog", Font.PLAIN, 12);
public static Font mlargelblFont = new Font("Dialog", Font.BOLD, 14);
public static Font slblFont = new Font("Dialog", Font.BOLD, 11);
public static Font smallFont = new Font("Dialog", Font.PLAIN, 10);

public static Color mfGreen = new Color(34, 102, 68);
public static Color mfYellow = new Color(255, 255, 204);

/*
 * Food groups: code, group description and the grocery list category
 * that the group's foods are filed under.
 */
public static Vector fdGrpList = new Vector();

static {
    String[][] fdGrps = {
            {"0100", "Dairy and Egg Products", "DAIRY"},
            {"0200", "Spices and Herbs", "SPICES"},
            {"0300", "Baby Foods", "BABY FOODS"},
            {"0400", "Fats and Oils", "OILS"},
            {"0500", "Poultry Products", "MEAT"},
            {"0600", "Soups, Sauces, and Gravies", "CANNED GOODS"},
            {"0700", "Sausages and Luncheon Meats", "DELI"},
            {"0800", "Breakfast Cereals", "CEREALS"},
            {"0900", "Fruits and Fruit Juices", "PRODUCE"},
            {"1000", "Pork Products", "MEAT"},
            {"1100", "Vegetables and Vegetable Products", "PRODUCE"},
            {"1200", "Nut and Seed Products", "SNACKS"},
            {"1300", "Beef Products", "MEAT"},
            {"1400", "Beverages", "BEVERAGES"},
            {"1500", "Finfish and Shellfish Products", "SEAFOOD"},
            {"1600", "Legumes and Legume Products", "CANNED GOODS"},
            {"1700", "Lamb, Veal, and Game Products", "MEAT"},
            {"1800", "Baked Products", "BAKERY"},
            {"1900", "Sweets", "SNACKS"},
            {"2000", "Cereal Grains and Pasta", "PASTA AND GRAINS"},
            {"2100", "Fast Foods", "FROZEN FOODS"},
            {"2200", "Meals, Entrees, and Sidedishes", "FROZEN FOODS"},
            {"2500", "Snacks", "SNACKS"},
            {"3500", "Ethnic Foods", "MISCELLANEOUS"}
    };
    for (int i = 0; i < fdGrps.length; i++) {
        fdGrpList.add(new LookUpObj(fdGrps[i][0], fdGrps[i][1], fdGrps[i][2]));
    }
}

/**
 * Opens the five record files in mfPath, creating empty ones on a first
 * start, and builds the sorted indexes and the models over them.
 */
public static void buildIndex() {
    foodIdx = new ArrayList();
    recipeIdx = new ArrayList();
    shopIdx = new ArrayList();
    catIdx = new ArrayList();
    uomIdx = new ArrayList();
    try {
        foodDB = new FoodDBFile(dbName("foods"));
        uomDB = new FoodDBFile(dbName("uoms"));
        catDB = new FoodDBFile(dbName("categories"));
        recipeDB = new FoodDBFile(dbName("recipes"));
        shopDB = new ShoppingDBFile(dbName("shopping"));

        foodDB.firstRecord();
        for (Object obj = readNext(foodDB); obj != null; obj = readNext(foodDB)) {
            FoodObject fo = (FoodObject) obj;
            foodIdx.add(new FoodIndexObj(fo.getDescr(), fo.getUom(), fo.getfdGroup(), foodDB.getReadPtr()));
        }
        uomDB.firstRecord();
        for (Object obj = readNext(uomDB); obj != null; obj = readNext(uomDB)) {
            uomIdx.add(new IndexObj(((UomObject) obj).getUomDesc(), uomDB.getReadPtr()));
        }
        catDB.firstRecord();
        for (Object obj = readNext(catDB); obj != null; obj = readNext(catDB)) {
            catIdx.add(new IndexObj(((CategoryObject) obj).getCatDesc(), catDB.getReadPtr()));
        }
        recipeDB.firstRecord();
        for (Object obj = readNext(recipeDB); obj != null; obj = readNext(recipeDB)) {
            RecipeObject ro = (RecipeObject) obj;
            recipeIdx.add(new RecipeIndexObj(ro.getDescr(), ro.getCookbook(), ro.getRating(), recipeDB.getReadPtr()));
        }
        shopDB.firstRecord();
        while (true) {
            ShoppingObject so;
            try {
                so = (ShoppingObject) shopDB.readObject();
            } catch (Exception e) {
                break;                              //end of file
            }
            shopIdx.add(new Index2Obj(so.getDescr(), so.getFoodOrOther(), shopDB.getReadPtr()));
        }
    } catch (IOException ioe) {
        System.out.println("ERROR OPENING DATABASE: " + ioe.getMessage());
    }
    Collections.sort(foodIdx);
    Collections.sort(recipeIdx);
    Collections.sort(shopIdx);
    Collections.sort(catIdx);
    Collections.sort(uomIdx);

    uomComboModel = new IdxListModel(uomIdx);
    catComboModel = new IdxListModel(catIdx);
    recLstModel = new IdxListModel(recipeIdx);
}

private static String dbName(String name) {
    return new File(MFRecipeMgr5.mfPath, name + ".mfd").getPath();
}

/* The next active record, or null past the last one */
private static Object readNext(FoodDBFile db) {
    try {
        return db.readObject();
    } catch (Exception e) {
        return null;
    }
}

/**
 * Copies each record file to a backup file beside it (foods.mfd to
 * foods.bak...); the files stay open.
 */
public static void dbBackUp() {
    try {
        foodDB.createBackup(dbName("foods").replace(".mfd", ".bak"));
        uomDB.createBackup(dbName("uoms").replace(".mfd", ".bak"));
        catDB.createBackup(dbName("categories").replace(".mfd", ".bak"));
        recipeDB.createBackup(dbName("recipes").replace(".mfd", ".bak"));
        shopDB.createBackup(dbName("shopping").replace(".mfd", ".bak"));
    } catch (IOException ioe) {
        System.out.println("ERROR BACKING UP DATABASE: " + ioe.getMessage());
    }
}

/**
 * Makes HTML tags to use the specified string as a tooltip
 */
public static String tipFormat(String str) {
    return "<html>"
            + "<body bgcolor = white>"
            + "<font size =\"-2\""
            + " face =\""
            + "Verdana, Arial, Helvetica, Sans\""
            + " color = red> "
            + str
            + "</font>"
            + "</body>"
            + "</html>";
}

/* Whole number of the text; 0 for blank or bad text */
public static int mfInt(String str) {
    try {
        return Integer.parseInt(str.trim());
    } catch (Exception e) {
        return 0;
    }
}

/* Number of the text; 0 for blank or bad text */
public static double mfDbl(String str) {
    try {
        return Double.parseDouble(str.trim());
    } catch (Exception e) {
        return 0;
    }
}

/* The text without its blanks */
public static String removeSpace(String str) {
    return str.replace(" ", "");
}

/**
 * {descr, singular, plural} from the "(s)" or "(es)" marker:
 * "Whole Wheat Bagel(s)" gives "Whole Wheat Bagel" and "Whole Wheat Bagels".
 * Without a marker both forms are descr.
 */
public static String[] plurality(String descr) {
    String single = descr;
    String plural = descr;
    String upper = descr.toUpperCase();
    int n = upper.indexOf("(ES)");
    int len = 4;
    if (n == -1) {
        n = upper.indexOf("(S)");
        len = 3;
    }
    if (n != -1) {
        single = descr.substring(0, n) + descr.substring(n + len);
        plural = descr.substring(0, n) + descr.substring(n + 1, n + len - 1) + descr.substring(n + len);
    }
    return new String[] {descr, single, plural};
}

/**
 * {description, uom} as an ingredient line shows them. With Unit(s) the
 * description takes its singular form up to 1 unit and its plural form
 * above, and the uom shows blank. A blank uom stands for the food's own
 * uom, key2.
 */
public static String[] getPluralityValues(String descr, String units, String uom, String key2) {
    String um = (uom.trim().length() > 0) ? uom.trim() : key2.trim();
    if (!(um.equalsIgnoreCase("Unit(s)") || um.equalsIgnoreCase("Units") || um.equalsIgnoreCase("Unit"))) {
        return new String[] {descr, uom};
    }
    DecFracField_AE untFld = new DecFracField_AE();
    untFld.setText(units);
    String[] forms = plurality(descr);
    return new String[] {(untFld.getDbl() > 1) ? forms[2] : forms[1], ""};
}

/**
 * A list and combo box model over an index list, showing its entries in
 * the list's order. changeList tells the views that the list has changed.
 */
public static class IdxListModel extends AbstractListModel implements ComboBoxModel {
    private List data;
    private Object selected;

    IdxListModel(List lst) {
        data = lst;
    }

    public void setData(List lst) {
        data = lst;
        changeList(lst.size());
    }

    public void changeList(int size) {
        fireContentsChanged(this, 0, size);
    }

    public int getSize() {
        return data.size();
    }

    public Object getElementAt(int i) {
        return data.get(i);
    }

    public void setSelectedItem(Object item) {
        selected = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selected;
    }
}

}//end UtilityRM
