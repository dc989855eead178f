/*
 * Prints a test line, reads one line from standard input and echoes it back; if the read fails,
 * the echoed answer is empty.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class input {
	private static BufferedReader stdin = new BufferedReader(
	new InputStreamReader(System.in));

	public static void main(String[] args) {
		System.out.println("test");
		String input = "";
		try {
			input = stdin.readLine();
		}
		catch (IOException e) {
		}
		System.out.println("you said :" + input);
	}
}
