/*
 * Loads '@'-separated pattern=replacement rules from a file and applies them to an answer as
 * whole-word regex substitutions, then strips all whitespace.
 */
package talbeno;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class regexfilter extends generalFilter implements filtering {

	String code = "";
	String[] lines;

	String[] patterns;
	String[] replacements;

	public regexfilter(String filterPath) {
	   
	   System.out.println ("filter="+filterPath); 

		String tmp = "";

		try {
			FileReader r = new FileReader(filterPath);
			BufferedReader g = new BufferedReader(r);

			String nextLine = "";
			while (nextLine != null) {
				tmp = tmp + nextLine;
				nextLine = g.readLine();
			}

			g.close();
			r.close();
		}
		catch (IOException e) {
			System.out.println("no filter.txt found " + e);
		}

		code = tmp;
		lines = code.split("@");

		patterns = new String[lines.length];
		replacements = new String[lines.length];

		// skip 1st line
		for (int i = 1; i < lines.length; i++) { //i starts from second line
			// Text before the first '@' is skipped; spaces are removed from each pattern and all
			// whitespace from each replacement.
			String[] entry = lines[i].split("=");

			patterns[i] = entry[0].replaceAll(" ", "");

			if (entry.length > 1) {
				replacements[i] = entry[1].replaceAll("\\s", "");
			} else {
				replacements[i] = "";
			}
		}

	}

	public String filter(String x) {
		// Padding lets the first and last words match, since every rule needs whitespace on both
		// sides; e.g. "go north" with the rule go=walk becomes " walk north " and then
		// "walknorth".
		String padx = " " + x + " ";

		for (int i = 0; i < patterns.length; i++) {
			padx = padx.replaceAll("\\s" + patterns[i] + "\\s", " "
					+ replacements[i] + " ");
		}

		return padx.replaceAll("\\s", "");
	}

}
