/*
 * Runs mq.main end to end on the cave book, with the typed answers on System.in and System.out
 * captured. Trailing arguments pick the mode under test: plain console, a filter file after cl,
 * spk and gui. The speak test reads the file named by the SAY_LOG environment variable and polls
 * it until both prompts appear. The gui test runs main on its own thread and drives the dialog
 * through the AWT event queue, relying on the order of the dialog's components.
 */
package talbeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The jobs of the program, each run through mq.main with the answers on System.in.
 */
public class mqTest {

   /**
    * A relative path, so the tests must run from the directory that holds books.
    */
   private static final String BOOK = "books/cave.txt";

   /** Runs mq.main with the given typed lines and returns what it printed. */
   private static String play(String typed, String... args) {
      // Each line of typed answers one prompt; the trailing empty line answers the last one.
      System.setIn(new ByteArrayInputStream(typed.getBytes()));
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut(new PrintStream(printed, true));
      try {
         mq.main(args);
      } finally {
         System.setOut(out);
      }
      return printed.toString();
   }

   @Test
   public void playsBookInConsole() {
      String out = play("south\n\n", BOOK);
      assertTrue(out.contains("mouth of a dark cave"));
      assertTrue(out.contains("quiet supper"));
      // Answering south leads to the supper text, so the dragon text must not appear.
      assertFalse(out.contains("dragon"));
      assertFalse(out.contains("ERROR"));
   }

   @Test
   public void filterFileTurnsShortAnswerIntoWord() {
      // The filter file turns the short answer n into a word that leads to the dragon.
      String out = play("n\n\n", BOOK, "cl", "books/filter.txt");
      assertTrue(out.contains("dragon"));
      assertFalse(out.contains("ERROR"));
   }

   @Test
   public void conciergeCommandsAndExit() {
      // Lines starting with # are concierge commands rather than answers, and exit ends the
      // session.
      String out = play("#about\n#i\n#catch_a_bug\n#st\nexit\n", BOOK);
      assertTrue(out.contains("VERSION NUMBER = 0.9"));
      assertTrue(out.contains("KEYS:|_#about|"));
      assertTrue(out.contains("DEBUGGER - executing :"));
      // #st prints a count such as 1234 FREE / 5678; (?s) lets the pattern match across the whole
      // multi-line output.
      assertTrue(out.matches("(?s).*\\d+ FREE / \\d+.*"));
      assertFalse(out.contains("ERROR"));
   }

   @Test
   public void errorReports() throws Exception {
      // With no arguments main prints the usage line.
      assertTrue(play("").contains("USAGE: java -jar talbeno.jar <BOOKFILE> <OPTIONS>"));

      File book = File.createTempFile("bad", ".txt");
      book.deleteOnExit();
      Files.write(book.toPath(), "bad book@^:fine@bogus@end".getBytes());
      assertTrue(play("", book.getPath()).contains("ERROR IN LINE :2 (UNKNOWN INSTRUCTION)"));
   }

   @Test
   public void speakTerminalHandsPromptToSay() throws Exception {
      // SAY_LOG must be set, or Paths.get gets null and throws.
      Path log = Paths.get(System.getenv("SAY_LOG"));
      Files.deleteIfExists(log);
      String out = play("north\n\n", BOOK, "spk");
      // In spk mode the prompt is not printed to the console.
      assertFalse(out.contains("mouth of a dark cave"));
      assertFalse(out.contains("ERROR"));
      long deadline = System.currentTimeMillis() + 10000;
      // Polls for up to ten seconds until the second prompt reaches the log, since the speech runs
      // apart from the test.
      while (!(Files.exists(log) && new String(Files.readAllBytes(log)).contains("dragon"))) {
         assertTrue("say.log lacks the prompts", System.currentTimeMillis() < deadline);
         Thread.sleep(50);
      }
      assertTrue(new String(Files.readAllBytes(log)).contains("mouth of a dark cave"));
   }

   @Test
   public void guiDialogShowsPromptAndTakesAnswer() throws Exception {
      // main waits on the dialog, so it runs on its own thread while this one answers.
      Thread game = new Thread(() -> mq.main(new String[] {BOOK, "gui"}));
      game.start();
      answerInDialog("mouth of a dark cave", "north");
      answerInDialog("dragon", "");
      // A thread still alive after the ten-second join means the game never finished.
      game.join(10000);
      assertFalse(game.isAlive());
   }

   /** Waits until the dialog shows the text, then types the answer and presses ENTER. */
   private static void answerInDialog(String shown, String answer) throws Exception {
      long deadline = System.currentTimeMillis() + 10000;
      // A one-element array lets the event-queue lambda hand the found dialog back.
      Dialog[] dialog = new Dialog[1];
      while (dialog[0] == null) {
         assertTrue("no dialog shows " + shown, System.currentTimeMillis() < deadline);
         Thread.sleep(50);
         // Windows and their components are read on the AWT event thread.
         EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
               if (w instanceof Dialog && w.isVisible()
                       && ((TextArea) ((Dialog) w).getComponent(3)).getText().contains(shown)) {
                  dialog[0] = (Dialog) w;
               }
            }
         });
      }
      EventQueue.invokeAndWait(() -> {
         // Component 4 is a panel holding the answer field, then the Enter button.
         Panel south = (Panel) dialog[0].getComponent(4);
         ((TextField) south.getComponent(0)).setText(answer);
         Button enter = (Button) south.getComponent(1);
         // Calling the listeners directly acts like a press of Enter without a native click.
         for (ActionListener l : enter.getActionListeners()) {
            l.actionPerformed(new ActionEvent(enter, ActionEvent.ACTION_PERFORMED,
                    enter.getActionCommand()));
         }
      });
   }
}
