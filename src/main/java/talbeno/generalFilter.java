package talbeno;

/**
 * Common base for answer filters; it adds nothing to filtering, so each subclass supplies filter.
 */
public abstract class generalFilter implements filtering {

// a general filter will read between the lines and give back the 'meaning' of a sentence
// it may however translate to another language, anything you like

	}
