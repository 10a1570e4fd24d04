/*
 * Stand-in fuer den PIM-Kalender des Telefons (JSR 75): ein Termin. commit()
 * schreibt ihn mit jedem gesetzten Feld als eine Zeile auf die Standardausgabe.
 */
package javax.microedition.pim;

import java.util.Date;

public class Event {

	public static final int START = 0;
	public static final int END = 1;
	public static final int SUMMARY = 2;
	public static final int LOCATION = 3;
	public static final int NOTE = 4;
	public static final int CLASS = 5;
	public static final int ALARM = 6;

	public static final int ATTR_NONE = 0;
	public static final int CLASS_PUBLIC = 0;

	private static final String[] FELDER = { "START", "END", "SUMMARY", "LOCATION", "NOTE", "CLASS", "ALARM" };

	private String eintrag = "";

	public void addDate(int field, int attributes, long value) {
		add(field, new Date(value));
	}

	public void addString(int field, int attributes, String value) {
		add(field, value);
	}

	public void addInt(int field, int attributes, int value) {
		add(field, Integer.valueOf(value));
	}

	private void add(int field, Object value) {
		eintrag += " " + FELDER[field] + "=" + String.valueOf(value).replace('\n', ' ').trim() + ";";
	}

	/**
	 * Unlike JSR 75, which stores the event in its list, this stub only prints the collected
	 * fields, and the attributes arguments go unused.
	 */
	public void commit() throws PIMException {
		System.out.println("Kalendereintrag:" + eintrag);
	}
}
