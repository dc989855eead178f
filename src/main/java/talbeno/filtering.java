package talbeno;

public interface filtering {

	/**
	 * Turns a raw answer into the form that is stored as an interaction key.
	 */
	public String filter(String untrimmedInput);

}

//input filter empties characters that dont matter
