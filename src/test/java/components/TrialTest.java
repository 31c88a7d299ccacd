/*
 * Tests the demo's start limits end to end. Each start launches a new JVM in the temp folder and
 * lets TrialRun close the window. Between starts, the test reads the serialized status object in
 * dstat.mfd, rewrites it through reflection and saves it, which moves the start count or start
 * date past the limits.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The demo counts its starts in dstat.mfd and stops past 30 starts or 60 days. */
class TrialTest {

  @TempDir Path dir;

  @Test
  void closeSavesCountAndClosesFiles() throws Exception {
    String out = start();
    assertTrue(out.contains("SHOWN MEALFORMATION RECIPE MANAGER 5.0 - FUNCTIONAL DEMO"), out);
    assertTrue(out.contains("CLOSED true"), out);
    // One start in a new folder leaves startCnt at 2, and the next start makes it 3.
    assertEquals(2, field(status(), "startCnt"));
    start();
    assertEquals(3, field(status(), "startCnt"));
  }

  @Test
  void startsPastThirtyOrSixtyDaysShowExitAndQuit() throws Exception {
    start();
    Object ds = status();
    set(ds, "startCnt", 29);
    save(ds);
    // A stored count of 29 still opens the window; a stored 30 gives the DEMO RESTRICTION dialog
    // and no window.
    assertTrue(start().contains("SHOWN"), "the 30th count still runs");
    set(ds, "startCnt", 30);
    save(ds);
    String out = start();
    assertFalse(out.contains("SHOWN"), out);
    assertTrue(out.contains("DIALOGS DEMO RESTRICTION"), out);
    set(ds, "startCnt", 2);
    set(ds, "startDate", new Date(System.currentTimeMillis() - 61L * 24 * 3600 * 1000));
    // The saved count is 2 and the date is 61 days back (61L*24*3600*1000 = 5,270,400,000 ms, past
    // int range, hence the long literal), so only the age can block this start.
    save(ds);
    out = start();
    assertFalse(out.contains("SHOWN"), out);
    assertTrue(out.contains("DIALOGS DEMO RESTRICTION"), out);
  }

  /** One start of the program in a child JVM, closed through its window; returns its output. */
  private String start() throws Exception {
    File log = dir.resolve("out.log").toFile();
    // The child runs with this JVM's java binary and class path, and with the temp folder as its
    // working folder, so dstat.mfd lands there; stderr joins stdout in out.log.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "components.TrialRun")
        .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log).start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the program did not end");
    return Files.readString(log.toPath());
  }

  private Object status() throws Exception {
    // The status object's class is never named here, so its fields are read and set by reflection.
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dir.resolve("dstat.mfd").toFile()))) {
      return in.readObject();
    }
  }

  private void save(Object ds) throws Exception {
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dir.resolve("dstat.mfd").toFile()))) {
      out.writeObject(ds);
    }
  }

  private static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  private static void set(Object o, String name, Object value) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }
}
