/*
 * Names a section and keeps its phrases in a public list that starts empty.
 */
package andrei.brusentcov.phrasebook.data;

import java.util.ArrayList;

public class Section {
	public Section(String name) {
		SectionName = name;
	}

	public String SectionName;
	public ArrayList<Phrase> Phrases = new ArrayList<Phrase>();
}
