package components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers every JOptionPane the program shows, so a test never blocks on a modal
 * dialog. Each dialog takes the next queued reply (an option value, or a String typed into an
 * input dialog and confirmed); with none queued it takes the dialog's default button. The titles
 * and messages seen are kept for the tests to check.
 */
public class Dialogs {

  public static final List<String> seen = new ArrayList<>();
  private static final LinkedList<Object> replies = new LinkedList<>();
  private static Thread watcher;

  /** Starts the watcher once and forgets earlier dialogs and replies. */
  public static synchronized void reset() {
    seen.clear();
    replies.clear();
    if (watcher == null) {
      watcher = new Thread(Dialogs::watch, "dialog-watcher");
      watcher.setDaemon(true);
      watcher.start();
    }
  }

  /** Queues the answers for the next dialogs, in order. */
  public static synchronized void reply(Object... answers) {
    for (Object a : answers) replies.add(a);
  }

  /** Everything seen so far, as one text. */
  public static synchronized String text() {
    return String.join("\n", seen);
  }

  private static void watch() {
    while (true) {
      try {
        Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> {
          for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
              JOptionPane pane = find((JDialog) w);
              if (pane != null) answer((JDialog) w, pane);
            }
          }
        });
      } catch (Exception e) {
        // keep watching
      }
    }
  }

  private static synchronized void answer(JDialog d, JOptionPane pane) {
    seen.add(d.getTitle() + ": " + pane.getMessage());
    Object r = replies.isEmpty() ? null : replies.removeFirst();
    if (r instanceof String && pane.getWantsInput()) {
      pane.setInputValue(r);
      pane.setValue(JOptionPane.OK_OPTION);
    } else if (r != null) {
      pane.setValue(r);
    } else if (pane.getInitialValue() != null) {
      pane.setValue(pane.getInitialValue());
    } else {
      pane.setValue(JOptionPane.OK_OPTION);
    }
    d.setVisible(false);
  }

  private static JOptionPane find(Container c) {
    for (Component k : c.getComponents()) {
      if (k instanceof JOptionPane) return (JOptionPane) k;
      if (k instanceof Container) {
        JOptionPane p = find((Container) k);
        if (p != null) return p;
      }
    }
    return null;
  }
}
