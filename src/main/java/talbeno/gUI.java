/*
 * Shows the story text in a modal dialog and collects one typed answer per call. UI_input puts the
 * prompt into the read-only story area, clears the text field and shows the dialog as modal, which
 * blocks the caller. The ENTER button or the Enter key hides the dialog, and the field's text is
 * then returned. Closing the window ends the program, and an answer of exactly "exit" ends it
 * before anything is returned.
 */
package talbeno;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This class defines a graphical user-interface. The story is shown in a
 * dialog and the answer is typed in a text field. When user types "exit", the
 * program is terminated.
 * 
 */

public class gUI extends UI implements ActionListener, KeyListener,
                                         WindowListener {

   private boolean allowExit;

   /**
    * This frame is not made visible here; it only serves as the owner the dialog is built with.
    */
   private Frame uiFrame = new Frame("TalbeNo");

   private Button enterButton = new Button("ENTER");
   private Dialog uiDialog = new Dialog(uiFrame);
   private TextField uiText = new TextField(50);
   private TextArea uiStory = new TextArea();
   private Panel uiContainer = new Panel();
   private Panel uiPadWest = new Panel();
   private Panel uiPadEast = new Panel();
   private Panel uiPadNorth = new Panel();

   private String promptText;
   private String answer;
   private String decoration;
   private String trimmedAnswer;

   /**
    * Lays out the dialog with padding panels on the west, east and north sides, the story area in
    * the centre, and the text field with its button along the south edge.
    */
   public gUI() {
      super();

      allowExit = true;

      uiStory.setEditable(false);
      uiStory.setBackground(new Color(255, 250, 230));
      uiText.setSize(100, 10);
      enterButton.setSize(50, 1);
      uiPadWest.setSize(10, 10);
      uiPadEast.setSize(10, 10);
      uiPadNorth.setSize(10, 10);

      enterButton.setActionCommand("enter");
      enterButton.addActionListener(this);
      uiText.addKeyListener(this);

      BorderLayout mainFrameLayout = new BorderLayout(10, 10);
      FlowLayout uiContainerLayout = new FlowLayout();

      uiContainer.setLayout(uiContainerLayout);
      uiContainer.setSize(600, 100);

      uiContainer.add(uiText);
      uiContainer.add(enterButton);

      uiDialog.setSize(640, 500);
      uiDialog.setLayout(mainFrameLayout);
      uiDialog.add(uiPadWest, "West");
      uiDialog.add(uiPadEast, "East");
      uiDialog.add(uiPadNorth, "North");
      uiDialog.add(uiStory, "Center");
      uiDialog.add(uiContainer, "South");

      uiDialog.addWindowListener(this);
      uiDialog.setTitle("interactive fiction novel | interpreted by TalbeNo 2006");
   }

   /**
    * Speech is not available in this interface, so the flag is ignored and only a notice is
    * printed.
    */
   public void setSpeak(boolean x) {
      System.out.println("only supported in console version");
   }
   
   public void setAllowExit(boolean allowExit) {
      this.allowExit = allowExit;
   }

   public boolean getAllowExit() {
      return allowExit;
   }

   public void UI_setDecoration(String d) {
      decoration = d;
   }

   public void actionPerformed(ActionEvent e) {
      String com = e.getActionCommand();

      if (com == "enter") {
         // Hiding the modal dialog releases the setVisible(true) call that is waiting in UI_input,
         // so the answer can be read.
         uiDialog.setModal(false);
         uiDialog.setVisible(false);
      }
      if (com == "quit") {
         System.out.println("quitting...");
         System.exit(0);
      }
   }

   public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      // Pressing Enter in the text field does the same as the button, so typing alone is enough to
      // submit.
      if (keyCode == KeyEvent.VK_ENTER) {
         uiDialog.setModal(false);
         uiDialog.setVisible(false);
      }

   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyTyped(KeyEvent e) {
   }

   public void windowClosed(WindowEvent e) {
      System.out.println("quitting...");
      System.exit(0);
   }

   public void windowActivated(WindowEvent e) {
   }

   /**
    * Closing the dialog window quits the whole program instead of returning an answer.
    */
   public void windowClosing(WindowEvent e) {
      System.out.println("quitting...");
      System.exit(0);
   }

   public void windowDeactivated(WindowEvent e) {
   }

   public void windowDeiconified(WindowEvent e) {
   }

   public void windowIconified(WindowEvent e) {
   }

   public void windowOpened(WindowEvent e) {
   }

   public String UI_input(String inputPrompt) {

      uiStory.setText(inputPrompt);
      uiText.setText("");
      // Showing a modal dialog blocks here until a listener hides it, so the next line reads the
      // finished answer.
      uiDialog.setModal(true);
      uiDialog.setVisible(true);
      String str = uiText.getText();
      // Only the exact word is matched, so "Exit" or " exit" is returned like any other answer.
      if(str.equals("exit")){
         System.exit(0);
      }
      return str;

   }
}
