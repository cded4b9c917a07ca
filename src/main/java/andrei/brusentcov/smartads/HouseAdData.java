/*
 * Describes house ads as resource IDs for the icon, name, description and store app ID. Init
 * rebuilds the whole list on every call. The list holds the eye-exercises ad, then a chess ad only
 * for the five listed languages, then two pro-version ads that differ only in icon. IDs count up
 * from zero, so they shift when the chess ad is left out.
 */
package andrei.brusentcov.smartads;

import andrei.brusentcov.PromotedApps;
import andrei.brusentcov.phrasebook.de.R;

import java.util.ArrayList;
import java.util.Random;

public class HouseAdData {
	private static HouseAdData[] Init() {
		ArrayList<HouseAdData> tempList = new ArrayList<HouseAdData>();
		int ID = 0;
		String[] LanguagesToShowThisAdd = new String[] { "en", "ru", "es", "de", "fr" };
		boolean IsOneOfSelectedLanguages = PromotedApps.CheckIfCurrentLanguageIsAcccepted(LanguagesToShowThisAdd);

		HouseAdData eyeEx = new HouseAdData();
		eyeEx.Icon = R.drawable.ic_eye_exercises;
		eyeEx.AppName = R.string.eye_exercises_app_name;
		eyeEx.AppDescription = R.string.eye_exercises_app_description;
		eyeEx.AppID = R.string.eye_exercises_app_id;
		eyeEx.ID = ID;
		tempList.add(eyeEx);
		ID++;

		if (IsOneOfSelectedLanguages) {
			HouseAdData chess = new HouseAdData();
			chess.Icon = R.drawable.ic_kings_square;
			chess.AppName = R.string.kings_square_app_name;
			chess.AppDescription = R.string.kings_square_app_description;
			chess.AppID = R.string.kings_square_id;
			chess.ID = ID;
			tempList.add(chess);
			ID++;
		}

		HouseAdData proIcon = new HouseAdData();
		proIcon.Icon = andrei.brusentcov.phrasebook.R.drawable.ad_icon_pro_version;
		proIcon.AppName = R.string.pro_app_name;
		proIcon.AppDescription = R.string.pro_app_description;
		proIcon.AppID = R.string.ProVersionAppId;
		proIcon.ID = ID;
		tempList.add(proIcon);
		ID++;

		HouseAdData pro = new HouseAdData();
		pro.Icon = R.drawable.pro_vesrion_icon;
		pro.AppName = R.string.pro_app_name;
		pro.AppDescription = R.string.pro_app_description;
		pro.AppID = R.string.ProVersionAppId;
		pro.ID = ID;
		tempList.add(pro);
		ID++;

		return tempList.toArray(new HouseAdData[tempList.size()]);
	}

	/**
	 * Picks evenly from the ads Init returns. With four entries, each has a 1-in-4 chance, which
	 * makes the pro version 2-in-4 likely.
	 */
	public static HouseAdData GetRandomAdvert(Random rnd) {
		HouseAdData[] Data = Init();
		int index = rnd.nextInt(Data.length);
		return Data[index];
	}

	/**
	 * Returns null when no entry has the ID. ID 1 is the chess ad in the listed languages but the
	 * pro icon ad otherwise.
	 */
	public static HouseAdData GetAdvertByID(int ID) {
		HouseAdData[] Data = Init();
		for (HouseAdData row : Data) {
			if (row.ID == ID) {
				return row;
			}
		}
		return null;
	}
	
	public int ID;
	public int Icon;
	public int AppName;
	public int AppDescription;
	public int AppID;
}
