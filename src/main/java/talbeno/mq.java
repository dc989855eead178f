package talbeno;

/**
 * mq is the class that initiates the interpretation process! When working
 * with TalbeNo you have to assign one User Interaction object to accept
 * user input and ask the interpreter to execute the current book-code. In
 * other words, this is the object that drives all of the other objects. See
 * interpreter.java for more information.
 *  
 */
public class mq {

   private static UI ui;
   private static generalFilter mqfilter;

   public void qnotify() {
      System.out.println(">Talbeno Started...");
   }

   /**
    * Main method for TalbeNo, the args are explained in the USAGE
    * message:
    *  
    */
   public static void main(String args[]) {
      // Arguments are the book file, an optional terminal ("gui", "spk", "cl") and an optional
      // filter file.
      if (args.length < 1) {
         System.out.println("WHOOPS... no book-file!");
         System.out
                 .println("USAGE: java -jar talbeno.jar <BOOKFILE> <OPTIONS>");
         return;
      }

      String terminal = "";
      if (args.length > 1) {
         // "cl" and any unknown value fall back to the plain console.
         terminal = args[1];
         if (terminal.equals("cl")) {
            terminal = ""; //command line feature ;-)
         }
      }

      // A third argument loads a regex filter file; without one, answers only lose their
      // whitespace.
      if (args.length > 2) {
         mqfilter = new regexfilter(args[2]);
      } else {
         mqfilter = new simplefilter();
      }

      Runtime rt = Runtime.getRuntime(); // just for #st commando (by the way can be of use. its useful for profiling)
      mq mq = new mq();

      mq.qnotify();
      IFBook mqbook = new IFBook(args[0]);
      interpreter mqint = new interpreter();
      if (terminal.equals("gui")) {
         ui = new gUI();
      } else {
         ui = new consoleUI();
         if (terminal.equals("spk")) {
            ui.setSpeak(true);
         }
      }

      // Starts at 1 because lines[0] holds the text before the first '@'.
      int lineCounter = 1;
      String nextLine = "";
      String answer = "";

      try {
         //the computer's turn to loop
         while (nextLine != null
                 && !nextLine.startsWith("end") && !answer.equals("exit")
                 && mqint.getErrors().equals("")) {
            // Reading past the last line, or following a label that loadTarget did not find,
            // throws and ends in the catch below.
            nextLine = mqbook.lines[lineCounter];
            mqint.executeLine(nextLine);

            // what questions does the interpreter need answering?
            if (mqint.isQuestion()) {

               // The prompt is all output collected since the last question.
               answer = ui.UI_input(mqint.getOutputText());

               //CONCIERGE

               if (answer.equals("#st")) {
                  System.out.println("" + rt.freeMemory() + " FREE / "
                          + rt.totalMemory());
               }
               if (answer.equals("#about")) {
                  System.out.println("CREATED by ALEX SAMPLE (2006). VERSION NUMBER = 0.9");
               }
               if (answer.equals("#catch_a_bug")) {
                  mqint.setDebugMode(true);
               }
               if (answer.equals("#i")) {
                  mqint.concierge_showKeys();
               }

               // "exit" skips the filter so that the loop condition sees it unchanged.
               if (!answer.equals("exit")) {

                  answer = mqfilter.filter(answer);
               }

               // The output is cleared only after it was shown, so text for the next question
               // starts empty.
               mqint.cleanOutput();
               mqint.questionAsked();
               mqint.setAnswer(answer);
            }

            // jumping commited here, note that other lines are performed before jumps
            if (mqint.getTarget() != "-no target-") {
               // When several lines hold the label, the last one wins.
               lineCounter = interpreter.loadTarget(mqint.getTarget(), mqbook.lines);
            } else {
               lineCounter++;
            }

            // After a return, step past the caller's line so its jump is not run again.
            if (mqint.getIncrementPointer()) {
               lineCounter = lineCounter + 1;
            }

         } //end of while
      }
      catch (Exception e) {
         System.out.println("ERROR in LINE :" + lineCounter);
      }

      if (!mqint.getErrors().equals("") && !nextLine.startsWith("end")) {
         // The counter has already been advanced past the failing line, hence the minus one.
         System.out.println("ERROR IN LINE :" + (lineCounter - 1)
                 + " (UNKNOWN INSTRUCTION) ");
      }
   }
}
