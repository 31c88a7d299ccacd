/*
 * Starts the whole program once through main, over a temporary directory, and waits for its main
 * frame and Overview frame to show; all tests then share that one running window. The main frame
 * is found among the open frames by a title prefix. The tests check that the record files were
 * created, that the toolbar switches the visible page and opens the Overview and Q&A frames, the
 * Overview's purchase message, and that the Q&A topic buttons filter the questions, with the
 * answer following the selected row.
 */
package components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import models.QATblModel;

/** The program started as main starts it: its toolbar, Overview and Q&A. */
class MainWindowTest {

  @TempDir static Path dir;
  static JFrame main;

  @BeforeAll
  static void start() throws Exception {
    Dialogs.reset();
    MFRecipeMgr5.mfPath = dir.toString();
    MFRecipeMgr5.main(new String[0]);
    // Polls up to 200 times at 50 ms, about ten seconds, until both the main frame and the
    // Overview are showing.
    for (int i = 0; i < 200 && (main == null || !OverviewFrame.showOvr().isShowing()); i++) {
      Thread.sleep(50);
      for (Frame f : Frame.getFrames()) {
        // The last showing frame with the matching title is kept.
        if (f.isShowing() && f.getTitle().startsWith("MEALFORMATION RECIPE MANAGER")) main = (JFrame) f;
      }
    }
  }

  @Test
  void startOpensRecordFilesMainWindowAndOverview() {
    assertTrue(main.getTitle().trim().endsWith("FUNCTIONAL DEMO"), main.getTitle());
    for (String f : new String[] {"foods", "uoms", "categories", "recipes", "shopping"}) {
      // length() is 0 for a missing file, so this also checks that each record file was created.
      assertTrue(new File(dir.toFile(), f + ".mfd").length() >= 16, f);
    }
    Ui.edt(() -> assertTrue(OverviewFrame.showOvr().isShowing()));
  }

  @Test
  void toolbarSwitchesPagesAndOpensFrames() {
    // The page container sits inside the first component of the content pane.
    JPanel pages = Ui.get(main.getContentPane().getComponent(0), "pages");
    String[][] clicks = {{"RECIPEs", "RecipePanel"}, {"GROCERIES", "GroceryPanel"}, {"FOODs", "FoodPanel"}};
    for (String[] c : clicks) {
      Ui.edt(() -> Ui.button(main, c[0]).doClick());
      // The first visible child is taken as the page on show.
      Ui.edt(() -> assertEquals(c[1], visible(pages).getClass().getSimpleName()));
    }
    Ui.edt(() -> {
      // The Overview is hidden first, so the OVERVIEW button must show it again.
      OverviewFrame.showOvr().setVisible(false);
      Ui.button(main, "OVERVIEW").doClick();
      assertTrue(OverviewFrame.showOvr().isShowing());
      Ui.button(main, "Q&A").doClick();
      assertTrue(QAFrame.showQA().isShowing());
    });
  }

  @Test
  void overviewShowsAboutTextAndPurchaseMessage() {
    Ui.edt(() -> {
      OverviewFrame ovr = OverviewFrame.showOvr();
      // Earlier messages are cleared, so startsWith checks this message alone.
      Dialogs.reset();
      Ui.button(ovr, "PurchaseProduct").doClick();
      assertTrue(Dialogs.text().startsWith("PURCHASE RECIPE MANAGER: Order online"), Dialogs.text());
      // The Overview offers no button with this label.
      assertEquals(null, Ui.button(ovr, "BACKUPDATABASE"));
    });
  }

  @Test
  void qaTopicsListTheirQuestionsAndRowsShowAnswers() {
    Ui.edt(() -> {
      QAFrame qa = QAFrame.showQA();
      QATblModel model = Ui.get(qa, "qTblMdl");
      JTable table = Ui.get(qa, "questTbl");
      JTextArea answer = Ui.get(qa, "answerText");
      // Each topic button is paired with the category that every question it lists must have.
      String[][] picks = {{"reciRadio", "recipes"}, {"reciSrchRadio", "search"},
          {"grocRadio", "groceries"}, {"foodRadio", "food"}, {"foodSrchRadio", "search"},
          {"foodItemRadio", "food"}};
      for (String[] p : picks) {
        ((JRadioButton) Ui.get(qa, p[0])).doClick();
        assertTrue(model.getRowCount() > 0, p[0]);
        for (int r = 0; r < model.getRowCount(); r++) {
          // A question's category is looked up in the program's QA list by the question text.
          assertEquals(p[1], category(model.getValueAt(r, 0)), p[0]);
        }
      }
      table.setRowSelectionInterval(0, 0);
      // A press inside row 0 must put that row's answer in the text area.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
      assertEquals(model.getAnswer(0), answer.getText());
      // The Down key moves to row 1, and its answer must replace the first.
      table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
      assertEquals(model.getAnswer(1), answer.getText());
    });
  }

  private static Component visible(JPanel pages) {
    for (Component c : pages.getComponents()) {
      if (c.isVisible()) return c;
    }
    return null;
  }

  /**
   * Returns the category of the first entry whose question text matches, or null if none does,
   * which then fails the assert.
   */
  private static String category(Object question) {
    for (Object o : MFRecipeMgr5.qaList) {
      QAObject qa = (QAObject) o;
      if (qa.getQuestion().equals(question)) return qa.getCategory();
    }
    return null;
  }
}
