/*
 * Feeds one typed line to input.main through System.in and checks that the captured System.out
 * echoes it after "you said :".
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class inputTest {

	@Test
	public void echoesTypedLine() {
		System.setIn(new ByteArrayInputStream("hello there\n".getBytes()));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			input.main(new String[0]);
		} finally {
			// Restoring System.out in finally keeps later output going to the console even if main
			// throws.
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("you said :hello there"));
	}
}
