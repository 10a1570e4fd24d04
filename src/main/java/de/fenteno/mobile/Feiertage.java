package de.fenteno.mobile;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/*
 * Eine MIDlet zur Berechnung der gesetzlichen Feiertage in den nächsten zehn
 * Jahren. Dazu muss lediglich das gewünschte Jahr ausgewählt werden. Daraufhin
 * wird eine Liste der gesetzlichen und bundesweit einheitlichen Feiertage im
 * Fliesstext innerhalb einer Form angezeigt.
 */
public class Feiertage extends MIDlet implements ItemStateListener, CommandListener {

	private Form form;
	private Command infoCommand;
	private Command exitCommand;
	private Command backCommand;
	/**
	 * ChoiceGroup cg für die Auswahl des Jahres.
	 */
	private ChoiceGroup cg = new ChoiceGroup("Jahr ", Choice.POPUP);
	/**
	 * StringItem t2 für den Fliesstext mit den Feiertagen.
	 */
	private StringItem t2;
	/**
	 * Calendar Instanz calendar zum Zugriff auf das aktuelle Jahr.
	 */
	private Calendar calendar;
	private Display display;
	
	private final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * Indexed directly with Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday), so index 1 must
	 * stay "So" and index 7 "Sa".
	 */
	final static String[] WEEKDAY_LABELS = {
		    "Sa", "So", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So", "Mo",
		    "Di", "Mi", "Do", "Fr"
		};
	
	public Feiertage() {
		display = Display.getDisplay(this);
		
		infoCommand = new Command("Info", Command.OK, 0);
		exitCommand = new Command("Ende", Command.EXIT, 1);
		backCommand = new Command("Zur\u00fcck", Command.BACK, 2);
	}

	public void startApp() {
		// Beim Fortsetzen nach pauseApp ist das Form schon aufgebaut
		if (form != null)
			return;
		// Form erzeugen
		form = new Form("Feiertage");
		// Initialisiere ein Calendar Objekt mit dem aktuellen Datum
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Ermittle das aktuelle Jahr
		int year = calendar.get(Calendar.YEAR);
		// Trägt das aktuelle Jahr als erste Auswahlmöglichkeit in die Liste cg ein
		cg.append(Integer.toString(year), null);
		// Trägt die Jahre von drei Jahren zurück bis zehn Jahre voraus als
		// Auswahlmöglichkeiten in die Liste cg ein
		for (int i = year - 3; i <= year + 10; i++) {
			// Together with the current year added first, this gives 15 entries, with the current
			// year listed twice. itemStateChanged scans exactly 15 indices, so both counts have to
			// change together.
			cg.append(Integer.toString(i), null);
		}
		// Initialisiere StringItem t2
		t2 = new StringItem("","");
		// Stelle sicher, dass im Falle einer Änderung dieses Objekt informiert wird
		form.setItemStateListener(this);
		// Stelle sicher, dass commandAction aufgerufen wird, wenn einer der
		// Funktionsschalter gedrückt wird
		form.setCommandListener(this);
		// Füge ChoiceGroup cg zum Form hinzu
		form.append(cg);
		// Füge Funktionsschalter hinzu
		form.addCommand(infoCommand);
		form.addCommand(exitCommand);
		// Füge StringItem t2 hinzu
		form.append(t2);
		// Zeige Splashscreen und anschließend das Form an
		new SplashScreen(display, form);
		// Rufe die Routine DisplayIt() für die Anzeige des Fliesstexts auf
		DisplayIt(year);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == infoCommand) {
			doInfo();
		} else if (c == exitCommand) {
			destroyApp(false);
			notifyDestroyed();
		} else if (c == backCommand) {
			display.setCurrent(form);
		}
	}

	public void doInfo() {
		Form form2 = new Form("Info");
		form2.addCommand(backCommand);
		form2.setCommandListener(this);
		Image image=null;
		try {
			image = Image.createImage("/Feiertage.png");
		} catch (java.lang.Exception e) {
		}
		form2.append(image);
		String t = "";
		
		form2.append("");
		t = "Feiertage";
		form2.append(t);
		
		t = "\n\n";
		t += "Nach der Version auf dem Palm (2002) und auf dem Pocket-PC (2003) ";
		t += "folgt jetzt die J2ME-Version auf dem Mobiltelefon.\n";
		form2.append(t);
		
		t = "Der Autor \u00fcbernimmt keine Haftung f\u00fcr die Funktionsweise ";
		t += "der Anwendung! Die Software ist 'Freeware' und darf nur kostenlos ";
		t += "weitergegeben werden.\n";
		form2.append(t);
		
		t = "Diese Software berechnet die gesetzlichen, bundeseinheitlichen Feiertage ";
		t += "f\u00fcr die n\u00e4chsten 10 Jahre im Voraus.\n";
		form2.append(t);
		
		t = "\n\nErik Muster, Mai 2009";
		form2.append(t);
		
		display.setCurrent(form2);
	}

	/**
	 * Wenn eine Änderung der Auswahlmöglichkeit vorgenommen wird, wird diese
	 * Methode aufgerufen.
	 */
	public void itemStateChanged(Item item) {
		// cg is the only interactive item, so every call means a year was picked. A POPUP group
		// always has exactly one entry selected.
		String j = "";
		// Lese die gewählte Jahreszahl aus ChoiceGroup cg aus und weise diese String
		// j zu.
		for (int i = 0; i < 15; i++) {
			if (cg.isSelected(i)) {
				j = cg.getString(i);
			}
		}
		// Rufe die Routine 'DisplayIt' mit der gewählten Jahreszahl auf
		DisplayIt(Integer.valueOf(j).intValue());
	}

	/**
	 * Enthält die jeweiligen Aufrufe der Berechnungsroutinen für die
	 * gesetzlichen Feiertage und somit die Ausgabe des Fliesstexts.
	 * 
	 * @param year
	 *            Die Jahreszahl für welche die Feiertage berechnet werden sollen.
	 */
	private void DisplayIt(int year) {
		// Lösche den Fliesstext, damit die Ausgabe nicht anhängt
		t2.setText("");
		// 1. Januar
		Anzeige(Neujahr(year), "Neujahr");
		
		// 6. Januar
		Anzeige(DreiKoenige(year), "Hl. Drei K\u00f6nige");
		
		// 48 Tage vor Ostern
		Anzeige(Rosenmontag(year), "Rosenmontag");
		
		// 47 Tage vor Ostern
		Anzeige(Fastnacht(year), "Fastnacht");
		
		// 46 Tage vor Ostern
		Anzeige(Aschermittwoch(year), "Aschermittwoch");
		
		// Zwei Tage vor Ostern
		Anzeige(Karfreitag(year), "Karfreitag");
		// Ostersonntag
		Anzeige(Ostern(year), "Ostersonntag");
		// Ein Tag nach Ostern
		Anzeige(Ostermontag(year), "Ostermontag");
		
		// 1. Mai
		Anzeige(TagDerArbeit(year), "Tag der Arbeit");
		
		// 39 Tage nach Ostern
		Anzeige(Himmelfahrt(year), "Himmelfahrt");
		// 49 Tage nach Ostern
		Anzeige(Pfingstsonntag(year), "Pfingstsonntag");
		// 50 Tage nach Ostern
		Anzeige(Pfingstmontag(year), "Pfingstmontag");
		
		// 60 Tage nach Ostern
		Anzeige(Fronleichnam(year), "Fronleichnam");
		
		// 15. August
		Anzeige(MariaHimmelfahrt(year), "Maria Himmelft.");
		
		// 3. Oktober
		Anzeige(TagDerEinheit(year), "Tag der Einheit");
		// 31. Oktober
		Anzeige(Reformationstag(year), "Reformationstag");
		// 01. November
		Anzeige(Allerheiligen(year), "Allerheiligen");
		// 11 Tage vor dem 1. Advent
		Anzeige(Bettag(year), "Bu\u00df- und Bettag");
		
		// 4 Sonntage vor dem 25. Dezember
		Anzeige(ErsterAdvent(year), "1. Advent");
		// 1 Woche nach dem 1. Advent
		Anzeige(ZweiterAdvent(year), "2. Advent");
		// 2 Wochen nach dem 1. Advent
		Anzeige(DritterAdvent(year), "3. Advent");
		// 3 Wochen nach dem 1. Advent
		Anzeige(VierterAdvent(year), "4. Advent");
		
		// 24. Dezember
		Anzeige(HeiligAbend(year), "Heiligabend");
		// 25. Dezember
		Anzeige(ErsterWeihnachtstag(year), "1. Weihn.-Tag");
		// 26. Dezember
		Anzeige(ZweiterWeihnachtstag(year), "2. Weihn.-Tag");
		
		// 31. Dezember
		Anzeige(Silvester(year), "Silvester");
	}

	/**
	 * Diese Routine erzeugt den Fliesstext und übernimmt somit die Ausgabe. Das
	 * Datum und die Beschreibung des Feiertags werden eingesetzt.
	 * 
	 * @param datum
	 *            Datum des Feiertags
	 * @param text
	 *            Beschreibung des Feiertags
	 */

	private void Anzeige(Date datum, String text) {
		// Appends one line "dd.mm. Wd Text", e.g. "25.12. Fr 1. Weihn.-Tag" for 2009. The year is
		// omitted because every line belongs to the selected year. Nothing sorts the lines, so the
		// call order in DisplayIt is the display order.
		String zz = "";
		int tag = 0;
		int monat = 0;
		int weekday = 0;

		Calendar cal = Calendar.getInstance();
		cal.setTime(datum);
		
		weekday = cal.get(Calendar.DAY_OF_WEEK);
		
		// Lege die Variable tag mit dem Tag des Monats fest
		tag = cal.get(Calendar.DAY_OF_MONTH);
		// Lege die Variable monat mit dem Monat des Jahres fest
		monat = cal.get(Calendar.MONTH);
		
		// Die Monate des Calendar sind nullbasiert
		monat = monat + 1;
		
		if (tag < 10) {
			zz = zz + "0";
		}
		zz = zz + Integer.toString(tag);
		zz = zz + ".";
		if (monat < 10) {
			zz = zz + "0";
		}
		zz = zz + Integer.toString(monat);
		zz = zz + ".";
		zz = zz + " ";
		zz = zz + WEEKDAY_LABELS[weekday];
		zz = zz + " ";
		zz = zz + text;
		zz = zz + "\n";
		t2.setText(t2.getText() + zz);
	}

	/**
	 * Da einige Feiertage mit dem 1. Advent in festem Bezug stehen (Bettag, 1.
	 * bis 4. Advent), wird diese Routine verwendet, um das Datum des 1. Advents
	 * zu ermitteln. Diese Methode liefert ein Date-Objekt mit dem Datum des 1.
	 * Advents des Jahres, welches ihr übergeben wurde zurück.
	 * 
	 * @param year
	 *            Die Jahreszahl für welche das Datum dieses Tages berechnet
	 *            werden soll.
	 * @return Das Ergebnis der Berechnung.
	 */
	private Date Advent(int year) {
		// The first Advent is the fourth Sunday before 25 December, always between 27 November and
		// 3 December.
		final int sonntag = Calendar.SUNDAY;
		int weekday = 0;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 24);

		weekday = cal.get(Calendar.DAY_OF_WEEK);

		// Fällt der 24. Dezember auf einen Sonntag, ist der 3. Dezember der
		// 1. Advent, sonst wird auf den vierten Sonntag davor zurückgerechnet.
		if (weekday == sonntag) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.DAY_OF_MONTH, 3);
		} else {
			java.util.Date d = cal.getTime();
			long t = d.getTime();
			
			// Going back weekday-1 days from 24 December reaches the last Sunday on or before it,
			// the fourth Advent. The extra day here plus the 20 below complete the 21 days back to
			// the first Advent. Example for 2009: 24 December is a Thursday (5), and 24 - 5 - 20
			// lands on 29 November.
			t -= weekday * MILLIS_PER_DAY;
			
			t -= 20 * MILLIS_PER_DAY;
			cal.setTime(new java.util.Date(t));
		}
		return cal.getTime();
	}
	
	public Date Verena(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 28);
		return cal.getTime();
	}
	public Date Kristin(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.AUGUST);
		cal.set(Calendar.DAY_OF_MONTH, 22);
		return cal.getTime();
	}
	public Date Marco(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.SEPTEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 14);
		return cal.getTime();
	}
	public Date Elke(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.APRIL);
		cal.set(Calendar.DAY_OF_MONTH, 25);
		return cal.getTime();
	}
	public Date Kerstin(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.JULY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
	public Date Dorthe(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.AUGUST);
		cal.set(Calendar.DAY_OF_MONTH, 18);
		return cal.getTime();
	}
	public Date Hermann(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.APRIL);
		cal.set(Calendar.DAY_OF_MONTH, 3);
		return cal.getTime();
	}

	/**
	 * 1. Januar
	 */
	private Date Neujahr(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * 6. Januar
	 * */
	public Date DreiKoenige(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 6);
		return cal.getTime();
	}

	/**
	 * 1. Mai
	 */
	public Date TagDerArbeit(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.MAY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * 15. August
	 */
	public Date MariaHimmelfahrt(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.AUGUST);
		cal.set(Calendar.DAY_OF_MONTH, 15);
		return cal.getTime();
	}

	/**
	 * 3. Oktober
	 */
	public Date TagDerEinheit(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.OCTOBER);
		cal.set(Calendar.DAY_OF_MONTH, 3);
		return cal.getTime();
	}

	
	/**
	 * 31. Oktober
	 */
	public Date Reformationstag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.OCTOBER);
		cal.set(Calendar.DAY_OF_MONTH, 31);
		return cal.getTime();
	}

	/**
	 * 1. November
	 */
	public Date Allerheiligen(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.NOVEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Am Mittwoch der drittletzten Woche des Kirchenjahres ist Buß- und Bettag,
	 * der 11 Tage vor dem ersten Advent liegt.
	 */
	public Date Bettag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Advent(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		// The first Advent is a Sunday, so 11 days earlier is always a Wednesday; for 2009, 29
		// November gives 18 November.
		t += -11 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 1. Advent
	 */
	public Date ErsterAdvent(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Advent(year));
		return cal.getTime();
	}

	/**
	 * 2. Advent
	 */
	public Date ZweiterAdvent(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Advent(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 7 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 3. Advent
	 */
	public Date DritterAdvent(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Advent(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 14 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 4. Advent
	 */
	public Date VierterAdvent(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Advent(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 21 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 24. Dezember
	 */
	public Date HeiligAbend(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 24);
		return cal.getTime();
	}

	/**
	 * 25. Dezember
	 */
	public Date ErsterWeihnachtstag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 25);
		return cal.getTime();
	}

	/**
	 * 26. Dezember
	 */
	public Date ZweiterWeihnachtstag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 26);
		return cal.getTime();
	}

	/**
	 * 31. Dezember
	 */
	public Date Silvester(int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		cal.set(Calendar.DAY_OF_MONTH, 31);
		return cal.getTime();
	}

	/**
	 * 48 Tage vor Ostern
	 */
	public Date Rosenmontag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		// For 2009, Easter on 12 April minus 48 days gives Monday, 23 February.
		t += -48 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 47 Tage vor Ostern
	 */
	public Date Fastnacht(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += -47 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 46 Tage vor Ostern
	 */
	public Date Aschermittwoch(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += -46 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 2 Tage vor Ostern
	 */
	public Date Karfreitag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += -2 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 1 Tag nach Ostern
	 */
	public Date Ostermontag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 1 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 39 Tage nach Ostern
	 */
	public Date Himmelfahrt(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 39 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 49 Tage nach Ostern
	 */
	public Date Pfingstsonntag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		// For 2009, 12 April plus 49 days gives Sunday, 31 May.
		t += 49 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 50 Tage nach Ostern
	 */
	public Date Pfingstmontag(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 50 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * 60 Tage nach Ostern
	 */
	public Date Fronleichnam(int year) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(Ostern(year));

		java.util.Date d = cal.getTime();
		long t = d.getTime();

		t += 60 * MILLIS_PER_DAY;

		cal.setTime(new java.util.Date(t));
		return cal.getTime();
	}

	/**
	 * Ermittelt das Datum des Ostersonntag.
	 * @param year
	 *            Die Jahreszahl für welche das Datum des Ostersonntag berechnet
	 *            werden soll.
	 * @return Das Ergebnis der Berechnung.
	 */
	public static final Date Ostern(int year) {

		if (year < 1900)
			year = year + 1900; // Jahreszahlen unter 1900 werden als
							    // relativ zu 1900 behandelt

		// Berechnung des Ostersonntags im gregorianischen Kalender
		int nA = year % 19;	
		// Integer-only Gregorian Easter computation; every division must truncate. For 2009:
		// nA=14, nH=20, nL=1, nM=0, so the sum is 135, giving month 135/31 = 4 (April) and day
		// 135%31 + 1 = 12.
		int nB = year / 100;
		int nC = year % 100;
		int nD = nB / 4;
		int nE = nB % 4;
		int nF = (nB + 8) / 25;
		int nG = (nB - nF + 1) / 3;
		int nH = (19 * nA + nB - nD - nG + 15) % 30;
		int nI = nC / 4;
		int nK = nC % 4;
		int nL = (32 + 2 * nE + 2 * nI - nH - nK) % 7;
		int nM = (nA + 11 * nH + 22 * nL) / 451;
		// The quotient is 3 (March) or 4 (April), counted from 1, hence the decrement for the
		// 0-based Calendar month.
		int easterMonth = (nH + nL - 7 * nM + 114) / 31;
		easterMonth--;
		int nP = (nH + nL - 7 * nM + 114) % 31;
		// nP counts days from 0, so one is added to get the day of the month.
		int easterDay  = nP + 1;

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Die Monate des Calendar sind nullbasiert
		cal.set(Calendar.MONTH, easterMonth);
		cal.set(Calendar.DAY_OF_MONTH, easterDay);
		// Mittags, damit die Tage vor und nach Ostern mit der Sommerzeit nicht auf den Vortag fallen
		cal.set(Calendar.HOUR_OF_DAY, 12);
		return cal.getTime();
	}
}
