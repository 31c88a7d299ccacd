package components;

import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Test helper run in a child JVM by TrialTest: starts the program through main in the working
 * folder, and once its window shows, closes it as a user does. At exit it prints the window it saw,
 * whether the five record files were closed, and the dialogs answered.
 */
public class TrialRun {

  public static void main(String[] args) throws Exception {
    Dialogs.reset();
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        System.out.println("CLOSED " + !(UtilityRM.foodDB.getFD().valid() || UtilityRM.uomDB.getFD().valid()
            || UtilityRM.catDB.getFD().valid() || UtilityRM.recipeDB.getFD().valid()
            || UtilityRM.shopDB.getFD().valid()));
      } catch (Exception e) {
        System.out.println("CLOSED " + e);
      }
      System.out.println("DIALOGS " + Dialogs.text());
    }));
    MFRecipeMgr5.main(args);
    while (true) {
      Thread.sleep(50);
      for (Frame f : Frame.getFrames()) {
        if (f.isShowing() && f.getTitle().startsWith("MEALFORMATION")) {
          System.out.println("SHOWN " + f.getTitle());
          Ui.edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        }
      }
    }
  }
}
