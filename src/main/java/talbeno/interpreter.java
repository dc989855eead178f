/*
 * Runs one book line per executeLine call against a set of string keys held in an 800-slot array,
 * where free slots hold the marker "-no key-". The first bracketed label and the braced locks are
 * read from the whole line, and openLocks tests the locks against the keys. Only if the locks open
 * are the '|'-separated actions run in order. Actions append text, add or drop keys, raise the
 * question flag, or set a jump or return target. Jumps push the current label onto the callers
 * stack and returns pop it. Dice, turn, rotation and path system keys are refreshed each time a
 * question action runs.
 */
package talbeno;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Interpreter executes a TalbeNo book one line at a time. A line may carry
 * a label, locks that have to be opened by keys, and actions separated by '|'.
 * After each line the caller asks whether a question has to be asked and
 * whether a jump target was set, and moves its line pointer accordingly.
 * Only the answer that was given last is kept as an interaction key.
 */

public class interpreter {

   // GLOBALS:
   private String outputText = "";
   private String userInput = "";
   /**
    * Set by a question action and left true until the caller calls questionAsked; executeLine does
    * not reset it.
    */
   private boolean fireQuestion;
   private String targetLine;
   /**
    * Cleared at the start of every executeLine, so a jump or return target lasts only for the line
    * that set it.
    */
   private boolean targetLineFlag = false;
   /**
    * Set by a return, so the caller moves one line past the line that made the call instead of
    * running that jump again.
    */
   private boolean incrementPointer = false;

   private String[] actions = new String[100];
   private String codeLine = "";

   private String currentCodeLine = "";

   private String currentLabel = "";

   private boolean lineHasLabel = false;

   private String[] currentLocks = new String[40];

   private String currentAction = "";

   /**
    * Key store in which "-no key-" marks a free slot; the same key may be stored more than once.
    */
   private String[] MQkeys = new String[800];

   /**
    * Return stack of caller labels with counter as its top; the first push increments counter to 1
    * before writing, so slot 0 keeps "-no caller-".
    */
   private String[] callers = new String[100]; //100 may not be enough

   private int counter = 0;

   /**
    * Counts the questions asked so far; it backs the TIMEn key and the time locks.
    */
   private int historyKey = 0;
   private int rotateKey = 0;
   /**
    * Moves back and forth between 1 and 6 and selects one of the PATHA to PATHF keys.
    */
   private int pathKey = 0;
   private int twistKey = 0;
   private int diceKey = 0;
   private String occKey = "";
   private Calendar occasion = Calendar.getInstance();

   private boolean pathKeyDirection = true;

   private boolean instructionFound = false;

   private String error = "";

   private boolean debugMode = false;

   public interpreter() {

      for (int i = 0; i < 800; i++) { // initiate the keys with references to
         MQkeys[i] = "-no key-"; // "-no key-" (used later)
      }
      for (int i = 0; i < 100; i++) {
         callers[i] = "-no caller-";
      } //initiate the return path

      // Math.random() * 3 truncates to 0, 1 or 2, and only 1 or 2 adds a TWIST key, so about one
      // run in three has none.
      twistKey = (int) (Math.random() * 3);
      if (twistKey > 0) {
         addKey("TWIST" + twistKey);
      }

      // Calendar.MONTH is zero-based and the two numbers are joined without a separator, e.g.
      // month index 2 and day 5 give the key OCC25.
      occKey = "" + occasion.get(Calendar.MONTH)
              + occasion.get(Calendar.DAY_OF_MONTH);
      addKey("OCC" + occKey);
   }

   /**
    * Empty until performAction meets an action it does not recognise; the caller's loop stops once
    * this is non-empty.
    */
   public String getErrors() {
      if (error.equals("")) {
         return "";
      }
      return error;
   }

   public void setDebugMode(boolean status) {
      debugMode = status;
   }

   /**
    * Replaces any DICE key with one random DICE1 to DICE6, moves TIMEn to TIMEn+1, steps the ROT
    * key and moves the PATH key one step; it runs once per question action.
    */
   private void makeSystemKeys() {
      diceKey = (int) (Math.random() * 6) + 1;
      dropKey("DICE1");
      dropKey("DICE2");
      dropKey("DICE3");
      dropKey("DICE4");
      dropKey("DICE5");
      dropKey("DICE6");
      addKey("DICE" + diceKey);

      dropKey("TIME" + historyKey);
      historyKey++;
      addKey("TIME" + historyKey);

      // rotateKey starts at 0, so the first question gives ROT1, and after ROT6 the next one wraps
      // back to ROT1.
      rotateKey++;
      if (rotateKey == 7) {
         rotateKey = 1;
      }

      dropKey("ROT1");
      dropKey("ROT2");
      dropKey("ROT3");
      dropKey("ROT4");
      dropKey("ROT5");
      dropKey("ROT6");
      addKey("ROT" + rotateKey);

      // pathKey starts at 0 moving up, so successive questions give A, B, C, D, E, F, E, D, C, B,
      // A, B and so on; the direction flips at 6 and at 1.
      if (pathKeyDirection) {
         pathKey++;
      } else {
         pathKey--;
      }
      if (pathKey == 1) {
         pathKeyDirection = true;
      }
      if (pathKey == 6) {
         pathKeyDirection = false;
      }

      dropKey("PATHA");
      dropKey("PATHB");
      dropKey("PATHC");
      dropKey("PATHD");
      dropKey("PATHE");
      dropKey("PATHF");

      switch (pathKey) {
         case 1:
            addKey("PATHA");
            break;
         case 2:
            addKey("PATHB");
            break;
         case 3:
            addKey("PATHC");
            break;
         case 4:
            addKey("PATHD");
            break;
         case 5:
            addKey("PATHE");
            break;
         case 6:
            addKey("PATHF");
            break;
      }
   }

   public void concierge_showKeys() {
      String WordLine = "KEYS:";
      for (int i = 0; i < MQkeys.length; i++) {
         if (MQkeys[i] != "-no key-") {
            WordLine = WordLine + "|" + MQkeys[i];
         }
      }
      System.out.println(WordLine);
   }

   public void questionAsked() {
      fireQuestion = false;
   }

   /**
    * Earlier answers, all stored with a leading '_', are cleared first; e.g. the answer "north"
    * becomes the key _north, which a lock {_north} can test.
    */
   public void setAnswer(String a) {
      dropInteractionKeys();
      addKey("_" + a);
   }

   public String getOutputText() {
      return outputText;
   }

   public boolean getIncrementPointer() {
      return incrementPointer;
   }

   public boolean isQuestion() {
      return fireQuestion;
   }

   public void cleanOutput() {
      outputText = "";
   }

   /**
    * Returns the highest index holding keyName, or 0 when none does. As a result addKey fills free
    * slots from index 799 downwards, and dropping an absent key clears slot 0.
    */
   private int findKey(String keyName) {
      int location = 0;

      for (int i = 0; i < MQkeys.length; i++) {
         if (MQkeys[i].equals(keyName)) {
            location = i;
         }
      }

      return location;
   }

   private void addKey(String key) {
      MQkeys[findKey("-no key-")] = key;
   }

   private void dropKey(String key) {
      MQkeys[findKey(key)] = "-no key-";
   }

   private void dropInteractionKeys() {
      for (int i = 0; i < MQkeys.length; i++) {
         if (MQkeys[i].startsWith("_")) {
            MQkeys[i] = "-no key-";
         }
      }
   }

   /**
    * Returns the index of the last line containing "[label]" as a substring, or -1 when no line
    * contains it; e.g. label "cave" matches a line containing "[cave]".
    */
   public static int loadTarget(String label, String[] lines) {
      int j = -1;
      String labels = "[" + label + "]";
      for (int i = 0; i < lines.length; i++) {
         if (lines[i].indexOf(labels) != -1) {
            j = i;
         }
      }
      return j;
   }

   /**
    * Only the first [word] in the line counts as its label, because the loop runs a single find;
    * the label may hold letters, digits and '_'.
    */
   private boolean getMQLabel() {

      Pattern thePattern = Pattern.compile("\\[([\\w\\d]+)\\]");
      Matcher sequence = thePattern.matcher(currentCodeLine);

      int patternCycles = 0;
      while (patternCycles < 1) {
         boolean foundPattern = sequence.find();
         if (foundPattern) {
            if (debugMode) {
               System.out.println("DEBUGGER - I found a label on this line: "
                       + sequence.group(1));
            }

            currentLabel = sequence.group(1);
            return true;
         }
         patternCycles++;
      }
      return false;
   }

   /**
    * Collects each {...} lock in the order it appears. Unused entries are reset to "-no lock-" so
    * locks from the previous line do not carry over. A 41st lock on one line throws
    * ArrayIndexOutOfBoundsException.
    */
   private void getLocks() {

      Pattern thePattern = Pattern.compile("\\{([!_\\w\\d]+)\\}");
      Matcher sequence = thePattern.matcher(currentCodeLine);

      for (int i = 0; i < 40; i++) {
         currentLocks[i] = "-no lock-";
      }

      int lockPointer = 0;

      while (sequence.find()) {
         currentLocks[lockPointer] = sequence.group(1);
         lockPointer++;
      }
   }

   /**
    * Checks every lock from left to right, and any closed lock denies access. A lock named "or"
    * grants access again if any lock before it has opened, but locks after it can still deny. E.g.
    * with {A}{B}{or} and only key A, B denies access and "or" grants it again. Entries holding
    * "-no lock-" always open.
    */
   private boolean openLocks() {
      String lock = "";
      boolean accessGranted = true;
      int openedKeys = 0;
      Integer wallclock = new Integer("0");
      int timekey = 0;

      for (int i = 0; i < currentLocks.length; i++) {
         boolean lockOpened = false;
         boolean neg = false;
         if (debugMode) {
            System.out.println("DEBUGGER - Trying to open lock :"
                    + currentLocks[i]);
         }

         lock = currentLocks[i];

         //check if turned around (;-) )
         if (lock.startsWith("!")) {
            // A leading '!' inverts the lock, so it opens only when the key is absent.
            lock = lock.substring(1);
            neg = true;
         }

         // check for the time key

         String regTime = "^TIME(\\d+)";
         Pattern thePattern2 = Pattern.compile(regTime);
         Matcher sequence2 = thePattern2.matcher(lock);

         // A TIMEn lock opens while historyKey < n through a temporary TIMEn key, and when
         // historyKey equals n through the real key. E.g. {TIME3} opens until the fourth question
         // has been asked.
         if (sequence2.find()) {
            wallclock = new Integer(sequence2.group(1));

            if (historyKey < wallclock.intValue()) { // time still has not run out
               addKey("TIME" + wallclock.toString());
               timekey = 1;
            }
         }

         // drop out?
         if (lock.equals("-no lock-")) {
            lockOpened = true;
         } else {
            for (int j = 1; j < MQkeys.length; j++) {
               if (MQkeys[j].equals(lock)) {
                  if (debugMode) {
                     System.out.println("DEBUGGER - OPENED LOCK " + lock
                             + " with key: " + MQkeys[j]);
                  }
                  lockOpened = true;
               }
            }
            if (!lockOpened && neg) {
               // you didnt have the key but only needed to not have it
               lockOpened = true;
               if (debugMode) {
                  System.out.println("DEBUGGER - Unlocked " + lock
                          + " by negative key");
               }
            } else if (lockOpened && neg) {
               // you had the key but you needed to not have it
               lockOpened = false;
               if (debugMode) {
                  System.out.println("DEBUGGER - you had key " + lock
                          + " but needed negative key");
               }
            }
         }

         if (lockOpened == true) {
            openedKeys = 1;
         }
         if (lockOpened == false) {
            accessGranted = false;
         }
         if (lock.equals("or") && openedKeys == 1) {
            accessGranted = true;
         }

         //clean keys
         if (timekey == 1) {
            // Removes the temporary time key in the same iteration, so it never affects the next
            // lock or a later line.
            dropKey("TIME" + wallclock.toString());
            timekey = 0;
         }

      } //inf for

      if (accessGranted) {
         if (debugMode) {
            System.out.println("DEBUGGER - >>UNLOCKED<< - Access to action.");
         }
      } else {
         if (debugMode) {
            System.out
                    .println("DEBUGGER - NO ACCESS, could not open all locks in this line.");
         }
      }

      return accessGranted;
   }

   /**
    * Recognises one instruction per action by its prefix: ^: text, ^# comment, ^? question, ^+ add
    * key, ^-> jump, ^- drop key and ^<- return. Each pattern is searched anywhere in the action,
    * and instructionFound lets only the first match in this order run. For example, "^->x" is
    * taken as a jump before the drop pattern "^-" is tried. An action that matches none of them
    * sets the error.
    */
   private void performAction() {

      instructionFound = false;

      //WRITELINE
      String permittedOutput = "\\^:(.*)";
      Pattern thePattern2 = Pattern.compile(permittedOutput);
      Matcher sequence2 = thePattern2.matcher(currentCodeLine);

      if (sequence2.find() && !instructionFound) {
         // Each text action starts a new line in the accumulated output, which is kept until the
         // caller calls cleanOutput after a question.
         outputText = outputText + "\n";
         outputText = outputText.concat(sequence2.group(1));
         instructionFound = true;
      }

      // COMMENT

      String pat2 = "\\^#(.*)";
      Pattern thePattern3 = Pattern.compile(pat2);
      Matcher sequence3 = thePattern3.matcher(currentCodeLine);

      if (sequence3.find() && !instructionFound) {
         instructionFound = true;
      }

      //QUESTION

      String pat3 = "\\^\\?(.*)";
      Pattern thePattern4 = Pattern.compile(pat3);
      Matcher sequence4 = thePattern4.matcher(currentCodeLine);

      if (sequence4.find() && !instructionFound) {

         // System keys change only here, so the DICE, TIME, ROT and PATH keys stay fixed between
         // questions.
         makeSystemKeys();

         fireQuestion = true;
         instructionFound = true;
      }

      //ADDKEY
      String pat4 = "\\^\\+(.*)";
      Pattern thePattern5 = Pattern.compile(pat4);
      Matcher sequence5 = thePattern5.matcher(currentCodeLine);

      if (sequence5.find() && !instructionFound) {
         String key = sequence5.group(1).trim();
         if (debugMode) {
            System.out.println("add key " + key);
         }
         addKey(key);
         instructionFound = true;
      }

      //JUMP
      String pat6 = "\\^->(.*)";
      Pattern thePattern6 = Pattern.compile(pat6);
      Matcher sequence6 = thePattern6.matcher(currentCodeLine);

      if (sequence6.find() && !instructionFound) {

         // remember the calling label so that a return can jump back to it
         if (lineHasLabel) {
            counter++;
            callers[counter] = currentLabel;
         }

         targetLine = sequence6.group(1).trim();
         targetLineFlag = true;
         instructionFound = true;
      }

      //DROPKEY
      String pat7 = "\\^\\-(.*)";
      Pattern thePattern7 = Pattern.compile(pat7);
      Matcher sequence7 = thePattern7.matcher(currentCodeLine);

      if (sequence7.find() && !instructionFound) {
         dropKey(sequence7.group(1).trim());
         instructionFound = true;
      }

      //RETURN

      String pat8 = "\\^<-(.*)";
      Pattern thePattern8 = Pattern.compile(pat8);
      Matcher sequence8 = thePattern8.matcher(currentCodeLine);

      if (sequence8.find() && !instructionFound) {
         // Pops the label of the last labelled line that jumped; if nothing was pushed, slot 0
         // gives "-no caller-".
         String go_back_to = callers[counter];
         counter--;
         targetLine = go_back_to;

         if (debugMode) {
            System.out.println("jump to :" + go_back_to);
         }

         targetLineFlag = true;
         // The target line is the one holding the jump, so the caller has to step one past it to
         // continue after the call.
         incrementPointer = true;
         instructionFound = true;
      }

      if (!instructionFound) {
         error = "illegal instruction";
      }
   }

   public String getTarget() {
      if (targetLineFlag) {
         return targetLine;
      } else {
         return "-no target-";
      }
   }

   public void performActions() {

      // Each '|' segment runs as its own action. The first segment still holds the label and
      // locks, which the prefix patterns ignore, but a segment with no instruction at all sets the
      // error.
      actions = codeLine.split("\\|");

      if (actions.length > 0) {
         for (int i = 0; i < actions.length; i++) {
            currentCodeLine = actions[i];
            performAction();
         }
      } else {
         performAction();
      }

   }

   /**
    * Resets the per-line jump flags and reads the label and locks from the whole line. The actions
    * run only if the locks open; otherwise the line does nothing and the caller moves on.
    */
   public void executeLine(String lin) {

      if (debugMode) {
         System.out.println("DEBUGGER - executing :" + lin);
      }
      currentCodeLine = lin;

      targetLineFlag = false;
      incrementPointer = false;

      lineHasLabel = getMQLabel();
      getLocks();

      // Keeps the full line, because performActions overwrites currentCodeLine with each segment.
      codeLine = currentCodeLine;

      if (openLocks()) {
         performActions();
      }
   }
}
