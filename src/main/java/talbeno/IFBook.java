package talbeno;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class IFBook {

	String code = "";
	String[] lines;

	/**
	 * Constructor builds an IFBook object by loading in the text-file at the
	 * specified path.
	 *
	 * @param filePath  the book's location.
	 */
	public IFBook(String filePath) {
		String tmp = "";

		try {
			FileReader r = new FileReader(filePath);
			BufferedReader g = new BufferedReader(r);

			String nextLine = "";
			// Line breaks are dropped while joining, so '@' is the only separator between book
			// lines.
			while (nextLine != null) {
				tmp = tmp + nextLine;
				nextLine = g.readLine();
			}

			g.close();
			r.close();
		}
		catch (IOException e) {
			System.out.println("(IFBook) TALBENO ERROR :" + e);
		}

		code = tmp;
		// Text before the first '@' becomes lines[0], which is why the driver starts at index 1.
		lines = code.split("@");
	}
}
