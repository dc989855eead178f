/*
 * Normalises an answer by removing every whitespace character, e.g. "go north" becomes "gonorth".
 */
package talbeno;

public class simplefilter extends generalFilter implements filtering {

	public String filter(String untrimmedInput) {
		return untrimmedInput.replaceAll("\\s", "");
	}

}
