/*
 * Contract every user interface meets: prompting for input, exit permission and speech.
 */
package talbeno;

public interface interactable {

	public String UI_input(String inputPrompt);

	public void setAllowExit(boolean allowExit);

	public boolean getAllowExit();
	
	public void setSpeak(boolean x);

}
