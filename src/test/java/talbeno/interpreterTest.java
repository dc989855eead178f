/*
 * Drives one interpreter field line by line and checks what the book lines write. Only output is
 * cleared per run, so keys, answers, the jump target and the question count carry over between run
 * calls inside a test. The tests expect an answer given to setAnswer to be held as a key with a
 * leading underscore. They also expect each question counted through ask to step the ROT, PATH and
 * TIME keys.
 */
package talbeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The book rules that the jobs rest on, line by line through the interpreter.
 */
public class interpreterTest {

   private final interpreter in = new interpreter();

   /** Runs the lines and returns what they wrote, one word per written line. */
   private String run(String... lines) {
      in.cleanOutput();
      for (String line : lines) {
         in.executeLine(line);
      }
      // Trimming and joining lets one assertion check several writes: a write of held and then
      // nothing gives "held", and no writes give "".
      return in.getOutputText().trim().replace("\n", " ");
   }

   private void ask() {
      run("^?");
      // Counting the question after the ^? line is what moves the question-driven keys on.
      in.questionAsked();
   }

   @Test
   public void locksOpenOnHeldKeysNegationAndOr() {
      in.setAnswer("north");
      assertEquals("held", run("{_north}^:held", "{_south}^:missing"));
      assertEquals("negated", run("{!_south}^:negated", "{!_north}^:wrong"));
      // {or} joins the two keys before it, so south-or-north opens while south-or-west stays shut.
      assertEquals("either", run("{_south}{_north}{or}^:either", "{_south}{_west}{or}^:neither"));
      // A key after {or} must also open: _west is not held, so the first line writes nothing and
      // the second, with {!_west}, writes.
      assertEquals("then", run("{_south}{_north}{or}{_west}^:wrong", "{_north}{_south}{or}{!_west}^:then"));
   }

   @Test
   public void keysAreAddedAndDropped() {
      assertEquals("gold", run("^+ gold", "{gold}^:gold"));
      assertEquals("", run("^- gold", "{gold}^:gold"));
      in.setAnswer("north");
      // A second answer replaces the first, so _north is no longer held.
      in.setAnswer("south");
      assertEquals("south", run("{_north}^:north", "{_south}^:south"));
   }

   @Test
   public void jumpReturnsToLineAfterCaller() {
      String[] lines = {"book", "[main]^:go|^->sub", "^:back", "[sub]^<-"};
      run(lines[1]);
      assertEquals("sub", in.getTarget());
      // Element 0 of the book is its title, so [sub] is found at index 3.
      assertEquals(3, interpreter.loadTarget(in.getTarget(), lines));
      run(lines[3]);
      assertEquals("main", in.getTarget());
      // The return sets the increment flag, so play goes on after the caller: [main] is at 1,
      // making ^:back at 2 next.
      assertTrue(in.getIncrementPointer());
      assertEquals(1, interpreter.loadTarget(in.getTarget(), lines));
      run(lines[2]);
      // A plain write line clears the target.
      assertEquals("-no target-", in.getTarget());
   }

   @Test
   public void rotAndPathCycleWithQuestions() {
      String rot = "";
      String path = "";
      for (int q = 0; q < 12; q++) {
         ask();
         // One ROT key is held per question, running 1 to 6 and wrapping.
         rot += run("{ROT1}^:1", "{ROT2}^:2", "{ROT3}^:3", "{ROT4}^:4", "{ROT5}^:5", "{ROT6}^:6");
         path += run("{PATHA}^:A", "{PATHB}^:B", "{PATHC}^:C", "{PATHD}^:D", "{PATHE}^:E", "{PATHF}^:F");
      }
      assertEquals("123456123456", rot);
      // PATH runs from A up to F, back down to A and up again, so twelve questions give
      // ABCDEFEDCBAB.
      assertEquals("ABCDEFEDCBAB", path);
   }

   @Test
   public void timeLockKeepsHeldKeys() {
      ask();
      // After one question TIME5 and TIME1 are held and TIME0 is not.
      assertEquals("five one", run("{TIME5}^:five", "{TIME1}^:one", "{TIME0}^:zero"));
      // With no new question the held TIME keys stay held.
      assertEquals("both after", run("{TIME5}{TIME1}^:both", "{TIME1}^:after"));
   }
}
