/*
 * Holds one phrase as its native text, foreign text and transcription.
 */
package andrei.brusentcov.phrasebook.data;

public class Phrase {
	public String Native;
	public String Foreign;
	public String Transcribtion;

	public Phrase(String nat, String fore, String tra) {
		Native = nat;
		Foreign = fore;
		Transcribtion = tra;
	}

}
