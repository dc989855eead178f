package talbeno;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class defines the user-interface. I have used a plain old textual
 * interface instead of GUI so that the application can run as unobtrusively as
 * possible. When user types "exit", the thread
 * is terminated.
 *
 */

public class consoleUI extends UI {

	private boolean allowExit;

	private BufferedReader stdin = new BufferedReader(new InputStreamReader(
			System.in));

	private String answer;

	private String trimmedAnswer;
	public boolean speak = false;

	public consoleUI() {
		super();
		allowExit = true;
	}

	public void setAllowExit(boolean allowExit) {
		this.allowExit = allowExit;
	}

	public boolean getAllowExit() {
		return allowExit;
	}

	public void setSpeak(boolean x) {
		speak = x;
	}

	public String UI_input(String inputPrompt) {
		trimmedAnswer = "";
		answer = "";

		System.out.println("----------------------------------------------;-)");
		if (!speak) {
			System.out.println(inputPrompt);
		}
		// In speak mode the prompt is passed to the external 'say' command instead of being
		// printed, and a failure to start it ends the program.
		if (speak) {
			try {
				String prompt = "say " + inputPrompt;
				Runtime rt = Runtime.getRuntime();
				// The process is not waited for, so reading the answer begins while the speech is
				// still playing.
				rt.exec(prompt);
			}
			catch (Exception e) {
				System.out.println("speech error..");
				System.exit(0);
			}
		}
		System.out.println("----------------------------------------------;-)");
		System.out.print("?>");
		try {
			// At end of input this is null; when reading throws, the empty answer set above is
			// returned.
			answer = stdin.readLine();
		}
		catch (IOException e) {
			System.out.println("RUNTIME ERROR " + e);
		}

		return answer;
	}
}
