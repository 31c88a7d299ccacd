package components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import utility.FoodIndexObj;

/**
 * Test helper: finds the program's components and fields, runs work on the event thread and
 * makes food records.
 */
public class Ui {

  /** The first button under c whose text, HTML tags left out, is text. */
  public static AbstractButton button(Container c, String text) {
    for (Component k : c.getComponents()) {
      if (k instanceof AbstractButton
          && text.equals(String.valueOf(((AbstractButton) k).getText()).replaceAll("<[^>]*>", ""))) {
        return (AbstractButton) k;
      }
      if (k instanceof Container) {
        AbstractButton b = button((Container) k, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** The value of a field of obj, private ones too, declared in its class or a superclass. */
  @SuppressWarnings("unchecked")
  public static <T> T get(Object obj, String name) {
    try {
      return (T) field(obj.getClass(), name).get(obj);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Field field(Class<?> c, String name) throws NoSuchFieldException {
    try {
      Field f = c.getDeclaredField(name);
      f.setAccessible(true);
      return f;
    } catch (NoSuchFieldException e) {
      if (c.getSuperclass() == null) throw e;
      return field(c.getSuperclass(), name);
    }
  }

  /** Runs r on the event thread and waits for it. */
  public static void edt(Runnable r) {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs work on the event thread on the first showing dialog of class c, once one shows (see onDialog). */
  public static <W extends Window> void whenShowing(Class<? extends W> c, Consumer<W> work) {
    onDialog(d -> {
      if (!c.isInstance(d)) return false;
      work.accept(c.cast(d));
      return true;
    });
  }

  /** In a search dialog (LocateRecScr, LocateFoodScr): searches for text, picks row 0 of the list field, fires the list's action. */
  public static void pick(Window dlg, String listField, String text) {
    JTextField f = get(dlg, "searchDescrFld");
    f.setText(text);
    f.postActionEvent();
    JList<?> list = get(dlg, listField);
    list.setSelectedIndex(0);
    for (ActionListener a : list.getListeners(ActionListener.class)) a.actionPerformed(new ActionEvent(list, 0, "select"));
  }

  /** Calls obj's method name (private ones too, declared in its class) with args; gives its result. */
  public static Object call(Object obj, String name, Object... args) {
    for (Method m : obj.getClass().getDeclaredMethods()) {
      if (m.getName().equals(name) && m.getParameterCount() == args.length) {
        try {
          m.setAccessible(true);
          return m.invoke(obj, args);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    throw new IllegalArgumentException(name);
  }

  /** The first component of type t under c, or null. */
  public static <T> T find(Container c, Class<T> t) {
    for (Component k : c.getComponents()) {
      if (t.isInstance(k)) return t.cast(k);
      T f = (k instanceof Container) ? find((Container) k, t) : null;
      if (f != null) return f;
    }
    return null;
  }

  /**
   * For a modal dialog that is not a JOptionPane (file chooser, print dialog): a new thread waits
   * up to 10 s for a showing dialog that act takes (returns true for), running act on the event
   * thread. Interrupt the thread returned to stop waiting.
   */
  public static Thread onDialog(Predicate<JDialog> act) {
    Thread t = new Thread(() -> {
      boolean[] done = {false};
      for (int i = 0; i < 200 && !done[0]; i++) {
        try {
          Thread.sleep(50);
          SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
              if (!done[0] && w instanceof JDialog && w.isShowing()) done[0] = act.test((JDialog) w);
            }
          });
        } catch (InterruptedException e) {
          return;
        } catch (InvocationTargetException e) {
          throw new IllegalStateException(e);
        }
      }
    }, "dialog-driver");
    t.setDaemon(true);
    t.start();
    return t;
  }
  /** A food record with a serving of 1 in that unit and group. */
  public static FoodObject foodObj(String descr, String uom, String group) {
    FoodObject f = new FoodObject();
    f.setDescr(descr);
    f.setServSize("1");
    f.setUom(uom);
    f.setfdGroup(group);
    return f;
  }

  /** Writes the food with its index entry, as FoodPanel saves one; gives its file pointer. */
  public static long saveFood(FoodObject f) throws Exception {
    long fp = UtilityRM.foodDB.writeObject(f);
    UtilityRM.foodIdx.add(new FoodIndexObj(f.getDescr(), f.getUom(), f.getfdGroup(), fp));
    return fp;
  }
}
