package components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds the program's components and fields, and runs work on the event thread.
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

  /** Queues work on the event thread for the first showing window of class c, once one shows. */
  public static <W extends Window> void whenShowing(Class<W> c, Consumer<W> work) {
    SwingUtilities.invokeLater(() -> {
      for (Window w : Window.getWindows()) {
        if (c.isInstance(w) && w.isShowing()) {
          work.accept(c.cast(w));
          return;
        }
      }
      whenShowing(c, work);
    });
  }
}
