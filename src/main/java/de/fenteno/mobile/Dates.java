/*
 * Keeps a list of dated entries in the record store "Dates". Each entry is a start date plus an
 * offset and a duration in days. Access can be guarded by a password kept as record 1 of
 * "DatesPW". All screens share one listener: commandAction sends each command to a helper that
 * builds a form or changes a store, then rebuilds the list with getAllRecords. Each record is a
 * 20-character key (start yyyyMMdd, offset, duration, next date yyyyMMdd) followed by display
 * text. addRecord keeps records in descending key order, so the getLast methods read record 1 to
 * prefill the next entry, and speichern also writes two calendar events through the PIM API.
 */
package de.fenteno.mobile;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Serves as command listener for every form and as item-state listener for the new-entry form, so
 * all screen changes pass through this one object.
 */
public class Dates extends MIDlet implements ItemStateListener, CommandListener  {
	
	/**
	 * Main screen; list index i shows the record with ID i+1, which deleteSingle relies on.
	 */
	private List list;
	private Form formPW;
	private Form formPWNeu;
	private Form formNeu;
	private Form formInfo;
	
	/**
	 * Entry store whose record IDs run without gaps from 1, because deleteRecord and the yes
	 * command rebuild the store instead of removing single IDs.
	 */
	private RecordStore rs;
	/**
	 * Holds the password as its single record; an empty password is stored by deleting the whole
	 * store.
	 */
	private RecordStore rsPW;
	private Display display;
	
	/**
	 * Start date of the new-entry form, read by itemStateChanged and speichern.
	 */
	private DateField datum;
	
	private TextField offsetItem;
	private TextField durationItem;
	private TextField pw;
	private TextField pwNeu;
	
	/**
	 * Text of the next date; stays empty until itemStateChanged runs, and speichern refuses to
	 * save while it is empty.
	 */
	private StringItem endDatum;
	private StringItem endLabel;
	
	/**
	 * Time captured in startApp; getLastDate falls back to it when no records exist.
	 */
	private Date jetzt;
	/**
	 * Start plus offset days, set by itemStateChanged; goes into the record key and into the first
	 * calendar event.
	 */
	private Date endDatumDB;
	/**
	 * Start plus duration days, or the start itself when the duration is empty; date of the second
	 * calendar event.
	 */
	private Date endDatumDuration;
	
	private Command speichern;
	private Command neu;
	private Command deleteSingle;
	private Command deleteAll;
	private Command info;
	private Command yes;
	private Command abbruch;
	private Command ende;
	private Command password;
	private Command passwordNew;
	private Command passwordSave;
	
	// Konstanten
	private final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * Looked up with Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so indices
	 * 1 to 7 give So to Sa and the other entries are not reached.
	 */
	final static String [] WEEKDAY_LABELS = {"Sa", "So", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So", "Mo", "Di", "Mi", "Do", "Fr"};

	/**
	 * Konstruktor. Legt ein neues RecordStore an, falls noetig.
	 * Definiert ausserdem die globalen Elemente.
	 */
	public Dates() {
	
		// Display instanzieren
		display = Display.getDisplay( this );
		
		// RecordStore oeffnen
		try {
			// With true the store is created on first run; if opening fails, rs stays null and
			// only an alert is shown.
			rs = RecordStore.openRecordStore( "Dates", true );
		} catch (RecordStoreException ex) {
			Alert alert = new Alert( "Error", ex.getMessage(), null, AlertType.CONFIRMATION );
			display.setCurrent( alert );
		}
		
		try {
			rsPW = RecordStore.openRecordStore( "DatesPW", true );
		} catch (RecordStoreException ex) {
			Alert alert = new Alert( "Error", ex.getMessage(), null, AlertType.CONFIRMATION );
			display.setCurrent( alert );
		}
		
		// Startobjekte
		neu = new Command( "Neu", Command.OK, 0 );
		// commandAction compares commands by identity, so each one is created once here and reused
		// on every form.
		speichern = new Command( "Speichern", Command.OK, 1 );
		deleteSingle = new Command( "Einzeleintr. l\u00f6schen", Command.OK, 2 );
		deleteAll = new Command( "Alles l\u00f6schen", Command.OK, 3 );
		info = new Command( "Info", Command.OK, 4);
		abbruch = new Command( "Abbruch", Command.CANCEL, 1 );
		yes = new Command( "Ja", Command.OK, 5 );
		ende = new Command( "Ende", Command.EXIT, 1);
		password = new Command( "Anmelden", Command.OK, 7 );
		passwordNew = new Command( "Passwort \u00e4ndern", Command.OK, 8 );
		passwordSave = new Command( "Passwort setzen", Command.OK, 9 );
	}

	/**
	 * Rebuilds the list and its commands each time it runs. When a non-empty password is stored,
	 * the login form is shown first and the list is filled only after a correct login.
	 */
	public void startApp() {
		
		// Startobjekte
		list = new List( "Dates", List.IMPLICIT );
		list.setFitPolicy( List.TEXT_WRAP_ON );
		
		list.addCommand( neu );
		list.addCommand( deleteSingle);
		list.addCommand( deleteAll);
		list.addCommand( info);
		list.addCommand( passwordNew);
		list.addCommand( ende);
		
		list.setCommandListener( this );

		// heute
		Calendar cal = Calendar.getInstance();
		// Default date for a first entry, taken once per start.
		jetzt = cal.getTime();
				
		// Zugangsueberpruefung
		if (!passwordRead().equals(""))
			askForPassword();
		else {
			getAllRecords(list);
			display.setCurrent( list );
		}

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	public void pauseApp() {
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	public void destroyApp(boolean unconditional) {
		
		try {
			rs.closeRecordStore();
			rsPW.closeRecordStore();
		} catch (RecordStoreException ex) {
			Alert alert = new Alert( "Error", ex.getMessage(), null, AlertType.CONFIRMATION );
			display.setCurrent(alert);
		}
		
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command,
	 *      javax.microedition.lcdui.Displayable)
	 */
	public void commandAction(Command c, Displayable d) {
	
		if (c == neu) {
			doNeu();
		} else if (c == deleteSingle) {
			// Does nothing when nothing is selected (index -1); otherwise list index 0 maps to
			// record ID 1.
			if (list.getSelectedIndex() > -1 ) {
				deleteRecord(list.getSelectedIndex()+1);
				getAllRecords(list);
				display.setCurrent( list );
			}
		} else if (c == deleteAll) {
			deleteAll();
		} else if (c == yes ) {
			// Confirmation from deleteAll: the store must be closed before it can be deleted, then
			// it is recreated empty so rs stays usable.
			try {
				rs.closeRecordStore();
				deleteRecordStore("Dates");
				rs = RecordStore.openRecordStore( "Dates", true );
			} catch (RecordStoreException ex) {
				Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.CONFIRMATION );
				display.setCurrent(alert);
			}
			getAllRecords(list);
			display.setCurrent( list );
		} else if (c == abbruch ) {
			display.setCurrent( list);
		} else if (c == info) {
			info();
		} else if (c == ende) {
			// Closes both stores before telling the platform the MIDlet has ended.
			destroyApp(true);
			notifyDestroyed();
		} else if (c == passwordNew) {
			passwordNew();
		} else if (c == passwordSave) {
			// An empty field removes the password, so the next start goes straight to the list.
			passwordSave(pwNeu.getString());
			display.setCurrent( list);
		} else if (c == password) {
			// Plain string comparison with the stored password; on mismatch the problem form
			// offers only Ende.
			if (!pw.getString().equals(passwordRead()))
				showLoginProblem();
			else {
				getAllRecords(list);
				display.setCurrent( list );
			}
		} else if (c == speichern ) {
			// The list is rebuilt after every save attempt, including when speichern returned
			// early.
			speichern();
			getAllRecords(list);
			display.setCurrent( list );
		}
	}
	
	/**
	 * Liest das Passwort aus dem RecordStore aus.
	 */
	private String passwordRead() {
		
		// Returns an empty string when the store has no record or reading fails, which startApp
		// reads as no password.
		byte [] bytes = null;
		String pword = "";
		
		try {
			if (rsPW.getNumRecords() <1)
				return pword;
			
			bytes = rsPW.getRecord(1);
			// Decodes with the platform default charset, matching getBytes in passwordSave.
			pword = new String(bytes, 0, bytes.length);
		} catch (RecordStoreException ex) {
			
			ex.printStackTrace();
		}
		
		return pword;
	}
	
	/**
	 * Speichert das uebergebene Passwort.
	 * 
	 * @param pword
	 */
	private void passwordSave(String pword) {
		
		// Wenn der uebergebene Wert leer ist, muss der RecordStore geleert werden.
		if (pword.equals("")) {
			// Clearing is done by deleting the store, which must be closed first and reopened so
			// rsPW stays valid.
			try {
				rsPW.closeRecordStore();
				deleteRecordStore("DatesPW");
				rsPW = RecordStore.openRecordStore( "DatesPW", true );
			} catch (RecordStoreException ex) {
				Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.CONFIRMATION );
				display.setCurrent(alert);
			}
			
			return;
		}
		
		byte [] bytes = pword.getBytes();
		
		try {
			// Record 1 is added on the first save and overwritten afterwards, so later saves keep
			// a single record.
			if (rsPW.getNumRecords() <1)
				rsPW.addRecord(bytes, 0, bytes.length);
			else {
				rsPW.setRecord(1, bytes, 0, bytes.length);
			}
		} catch (RecordStoreException ex) {
			
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Zeigt das Form zur Eingabe des Passwortes an. 
	 */
	public void askForPassword() {
		
		formPW = new Form( "Passwort");
		
		// Accepts at most 10 characters; PASSWORD masks the input.
		pw = new TextField( "Passwort", "", 10, TextField.PASSWORD);
		
		formPW.append( pw);
		
		// Commands
		formPW.addCommand( password);
		formPW.addCommand( ende );
		formPW.setCommandListener( this );
		
		// anzeigen
		display.setCurrent( formPW );
	}
	
	/**
	 * Zeigt das Formular zum Aendern des Passworts an.
	 */
	public void passwordNew() {
		
		formPWNeu = new Form( "Passwort \u00e4ndern");
		// Uses the same 10-character limit as the login field, so any password set here can be
		// typed there.
		pwNeu = new TextField( "Neues Passwort", "", 10, TextField.ANY);
		formPWNeu.append( pwNeu );
		
		// Commands
		formPWNeu.addCommand( passwordSave );
		formPWNeu.addCommand( ende);
		formPWNeu.setCommandListener( this );
		
		// anzeigen
		display.setCurrent( formPWNeu );
	}
	
	/**
	 * Zeigt eine Meldung an, wenn das Passwort nicht gestimmt hat.
	 */
	public void showLoginProblem () {
		// Only Ende is offered, so a wrong password ends the app instead of allowing another try.
		Form formProb = new Form( "Anmeldung ung\u00fcltig!");
		formProb.append( "Ihre Anmeldung war ung\u00fcltig. Das Passwort ist falsch!");
		formProb.addCommand( ende );
		formProb.setCommandListener(this);
		display.setCurrent( formProb );
	}
	
	/**
	 * Ruft das Formular fuer ein neues Event auf.
	 */
	public void doNeu() {
		
		// Form
		datum = new DateField("Anfangsdatum:", DateField.DATE, TimeZone.getTimeZone("GMT"));
		
		// zuletzt verwendetes Date, wenn vorhanden
		datum.setDate( getLastDate() );
		
		// Prefill: the date is the next date of record 1 (or today), and offset and duration come
		// from record 1 or default to 28 and 4.
		formNeu = new Form ( "Neu");
		// The listener is needed because only user edits fill the next date; until a field
		// changes, Speichern stores nothing.
		formNeu.setItemStateListener( this );
		formNeu.append( datum);
		
		// Offset und Dauer TextFelder
		offsetItem = new TextField( "Offset", getLastOffset() , 2, TextField.NUMERIC);
		// Both fields take at most two digits, the width MetaData pads them to in the record key.
		durationItem = new TextField( "Dauer", getLastDuration(), 2, TextField.NUMERIC);
		
		formNeu.append(offsetItem);
		formNeu.append(durationItem);
		
		// StringItem zur Anzeige des naechsten Events
		endLabel = new StringItem("", "");
		endDatum = new StringItem("","");
		formNeu.append(endLabel);
		formNeu.append(endDatum);
		
		// Form
		formNeu.setCommandListener( this );
		
		// Anzeige
		display.setCurrent( formNeu);
		
		// Commands anhaengen
		formNeu.addCommand( speichern);
		formNeu.addCommand( abbruch );
	}
	
	/**
	 * Sorgt dafuer, dass der Eintrag abgespeichert wird, der im Formular vorgenommen wurde.
	 */
	private void speichern() {
		
		// Empty when itemStateChanged never ran or saw an empty offset; in that case nothing is
		// stored and no events are written.
		if (endDatum.getText().equals("")) {
			return;
		}
		
		// Eintrag in die Liste generieren und speichern!
		addRecord(Sortierung(datum.getDate())+MetaData(offsetItem.getString(), durationItem.getString(), endDatumDB) + Anzeige(datum.getDate())+"Dauer: "+durationItem.getString()+" T., Offset: "+offsetItem.getString()+" T.\n"+endDatum.getText().trim());
		
		// The record is already stored at this point; calendar failures are only printed, so the
		// entry stays saved even without events.
		try {
			//Kalendereintrag
			saveEvent(datum.getDate(), endDatumDB, offsetItem.getString(), durationItem.getString());
			// The second event lies on start plus duration days.
			saveEventEnd(datum.getDate(), endDatumDuration);
			
			Alert alert = new Alert( "Gespeichert", Anzeige( datum.getDate() ), null, AlertType.INFO );
			display.setCurrent( alert );
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Wird die Duration oder der Offset geaendert, muss der Anzeigebereich aktualisiert werden.
	 */
	public void itemStateChanged(Item item) {

		// Without an offset no next date can be derived, so the labels and stored dates keep their
		// previous values.
		if ( offsetItem.getString().equals(""))
			return;
		
		Calendar cal = Calendar.getInstance();
		long millis = datum.getDate().getTime();
		// Example: offset 28 adds 28 × 86,400,000 ms, so a start on day 1 of a 31-day month gives
		// day 29 of the same month.
		millis = millis + ( (Integer.valueOf(offsetItem.getString()).intValue()) * MILLIS_PER_DAY);
		
		cal.setTime( new Date (millis));
		
		endLabel.setText( "N\u00e4chster Termin:\n" );
		endDatum.setText( Anzeige(cal.getTime()));
		// Kept as a Date for the record key and the calendar event, while endDatum holds its
		// display text.
		endDatumDB = cal.getTime();
		
		// Dauer beachten; als Wert erstmal nur im TextFeld durationItem abzufragen
		Calendar cal2 = Calendar.getInstance();
		long t2 = datum.getDate().getTime();
		// An empty duration leaves the second date equal to the start.
		if (!durationItem.getString().equals(""))
			t2 = t2 + ( (Integer.valueOf(durationItem.getString()).intValue()) * MILLIS_PER_DAY);
		
		cal2.setTime( new Date (t2));
		endDatumDuration = cal2.getTime();
		
	}
	
	/**
	 * Erzeugt den Eintrag, der in den Datensatz gesetzt werden soll.
	 * 
	 * @param datum
	 */
	private String Anzeige(Date datum) {
		

		// Formats dd.MM.yyyy, a space, the weekday abbreviation and a newline; for example, day 7
		// of month 3 starts with "07.03.".
		String result = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(datum);
		
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		int tag = cal.get(Calendar.DAY_OF_MONTH);
		
		int monat = cal.get(Calendar.MONTH);
		int jahr = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added.
		monat++;
		
		if (tag < 10)
			result += "0";
		result += Integer.toString(tag);
		
		result += ".";
		if (monat <10)
			result += "0";
		result += Integer.toString(monat);
		
		result += ".";
		result += Integer.toString(jahr);
		
		result += " ";
		result += WEEKDAY_LABELS[weekday];
		
		result += "\n";
		
		return result;
		
	}
	/**
	 * Erzeugt die YEAR/MONTH/DAY Angabe, nach der sortiert wird
	 * @param datum
	 */
	private String Sortierung(Date datum) {
		
		// Builds a fixed-width yyyyMMdd string, so string comparison in addRecord orders by date;
		// a year below 1000 is zero-padded, e.g. 987 becomes 0987.
		String result = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(datum);
		
		int tag = cal.get(Calendar.DAY_OF_MONTH);
		
		int monat = cal.get(Calendar.MONTH);
		int jahr = cal.get(Calendar.YEAR);
		monat++;
		
		result += Integer.toString(jahr);
		while (result.length() < 4)
			result = "0"+result;
		
		if (monat <10)
			result += "0";
		result += Integer.toString(monat);
		
		if (tag < 10)
			result += "0";
		result += Integer.toString(tag);

		return result;
		
	}
	
	/**
	 * Liest die Daten fuer Offset und Dauer ein
	 * @param offset
	 * @param duration
	 */
	private String MetaData(String offset, String duration, Date endDatum) {
		
		// Left-pads offset and duration to two characters each, e.g. "5" and "4" become "0504".
		// With the 8-character next date this gives the characters at positions 8 to 19 of a
		// record.
		String offsetText = "";
		String durationText = "";
		
		offsetText += offset;
		
		while (offsetText.length() < 2)
			offsetText = "0"+offsetText;
		
		durationText += duration;
		
		while (durationText.length() < 2)
			durationText = "0"+durationText;
		
		return offsetText+durationText + Sortierung(endDatum);
		
	}
	
	/**
	 * Entfernt einen RecordStore.
	 * 
	 * @param RecordStoreName
	 */
	private void deleteRecordStore(String RecordStoreName) {
		
		try {
			// Failures, such as a store that is still open, are shown as an alert and not passed
			// to the caller.
			RecordStore.deleteRecordStore(RecordStoreName);
		} catch (RecordStoreException ex) {
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.CONFIRMATION );
			display.setCurrent(alert);
		}
	}
	
	/**
	 * Fuegt einen neuen Record dem RecordStore hinzu.
	 * 
	 * @param record
	 */
	private void addRecord(String record) {
		byte [] bytes = null;
		byte [] bytesMove = null;
		byte [] bytesNew = null;
		String first;
		String second;
		
		try {
			bytesNew = record.getBytes();
			// The new record gets the highest ID. One backward pass then moves it toward ID 1
			// while the record before it compares smaller, which keeps the order descending with
			// the latest start first.
			rs.addRecord(bytesNew, 0, bytesNew.length);

			for (int j = rs.getNumRecords(); j >1; j--) {
				bytes = rs.getRecord(j-1);
				bytesMove = rs.getRecord(j);

				first = new String(bytes, 0, bytes.length);
				second = new String(bytesMove, 0, bytesMove.length);
				
				// Swaps payloads rather than IDs, so IDs stay 1..n; once the new record is in
				// place, the already sorted rest yields no further swaps.
				if (first.compareTo (second) < 0) {
					rs.setRecord(j, bytes, 0, bytes.length);
					rs.setRecord(j-1, bytesMove, 0, bytesMove.length);
				}
			}

		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Error", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
	}
	
	/**
	 * Loescht einen Record anhand der Eingabe in der Liste (index+1)
	 * 
	 * @param index
	 */
	private void deleteRecord(int index) {
		
		byte [] bytes = null;
		
		RecordStore rsTemp = null;
		
		try {
			// Copies every record except ID index into a temporary store, recreates "Dates" and
			// copies them back. This keeps IDs 1..n in the same order instead of leaving a gap
			// that getAllRecords and the list mapping would run into.
			rsTemp = RecordStore.openRecordStore( "DatesTemp", true );
			
			// Alle Records in den Temp-Store laden
			for (int j=0; j < rs.getNumRecords(); j++) {
				
				if  (j+1 != index) {
					bytes = rs.getRecord(j+1);
					rsTemp.addRecord(bytes, 0, bytes.length);
				}
			}
			
			// Schliessen muss vor dem Loeschen geschehen
			rs.closeRecordStore();
			deleteRecordStore("Dates");
			
			// Oeffnet jetzt den urspruenglichen RecordStore
			rs = RecordStore.openRecordStore("Dates", true);
			
			// The newly created store numbers its records from 1 again, so the copies take IDs
			// 1..n.
			for (int j=0; j < rsTemp.getNumRecords(); j++) {
				bytes = rsTemp.getRecord(j+1);
				rs.addRecord(bytes, 0, bytes.length);
			}

			rsTemp.closeRecordStore();
			// The temporary store is closed before deletion, as deleting requires.
			deleteRecordStore("DatesTemp");
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Error", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
	}
	
	/**
	 * Holt alle Eintraege und zeigt diese an
	 */
	public void getAllRecords(List list) {
		
		// Cleared first, so repeated calls do not duplicate entries.
		list.deleteAll();

		byte [] bytes = null;
		
		try {
			for (int j=0; j < rs.getNumRecords(); j++) {
				bytes = rs.getRecord(j+1);
				String str = new String(bytes, 0, bytes.length);
				
				// Drops the 20-character key, leaving the date text, duration, offset and next
				// date for display.
				list.append(str.substring(20), null);
			}
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
	}
	
	/**
	 * Ermittelt den Offset (falls noetig, Standard) der 
	 * letzten Eingabe.
	 */
	private String getLastOffset() {
		
		byte [] bytes = null;
		String str = "";
		
		
		// Anmerkung: getNumRecords ist gleichzeitig die hoechste ID fuer einen Record
		
		try {
			// Default of 28 days when no entry exists.
			if (rs.getNumRecords()<1)
				return "28";
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		try {
			bytes = rs.getRecord(1);
			str = new String(bytes, 0, bytes.length);
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		// Characters 8 and 9 of record 1 hold the padded offset, e.g. "28".
		return str.substring(8,10);
		
	}
	
	/**
	 * Ermittelt die Duration (falls noetig, Standard) der 
	 * letzten Eingabe.
	 */
	private String getLastDuration() {
		
		byte [] bytes = null;
		String str = "";
		
		// Anmerkung: getNumRecords ist gleichzeitig die hoechste ID fuer einen Record
		
		try {
			// Default of 4 days when no entry exists.
			if (rs.getNumRecords()<1)
				return "04";
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		try {
			bytes = rs.getRecord(1);
			str = new String(bytes, 0, bytes.length);
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		// Characters 10 and 11 of record 1 hold the padded duration.
		return str.substring(10,12);
		
	}
	
	/**
	 * Ermittelt das Datum (falls noetig, Standard Heute) der 
	 * letzten Eingabe.
	 */
	private Date getLastDate() {
		
		byte [] bytes = null;
		String str = "";
		Calendar cal = Calendar.getInstance();
		
		// Today is the fallback; below, only day, month and year are replaced, so the time of day
		// from jetzt remains.
		cal.setTime(jetzt);
		
		// Anmerkung: getNumRecords ist gleichzeitig die hoechste ID fuer einen Record
		try {
			if (rs.getNumRecords()<1)
				return cal.getTime();
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		try {
			bytes = rs.getRecord(1);
			str = new String(bytes, 0, bytes.length);
		} catch (RecordStoreException ex) {
			
			Alert alert = new Alert( "Fehler", ex.getMessage(), null, AlertType.INFO );
			display.setCurrent( alert );
		}
		
		// Characters 12 to 19 hold the next date of record 1 as yyyyMMdd, so a new entry starts
		// where the previous one predicted.
		cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(str.substring(18,20)).intValue());
		cal.set(Calendar.MONTH, Integer.valueOf(str.substring(16,18)).intValue()-1);
		cal.set(Calendar.YEAR, Integer.valueOf(str.substring(12,16)).intValue());
		
		return cal.getTime();
	}
	
	/**
	 * Alle Eintraege loeschen (nach vorherigem Fragen)
	 */
	public void deleteAll() {
			
		// Only asks; the deletion happens in commandAction when yes is chosen.
		Form formBest = new Form("Best\u00e4tigen");
		
		formBest.append("Wollen Sie wirklich alle Eintr\u00e4ge l\u00f6schen?");
		
		formBest.setCommandListener( this);
		formBest.addCommand( abbruch);
		formBest.addCommand( yes);
		display.setCurrent( formBest);
	}
	
	public void saveEvent(Date datum, Date endDatum, String offset, String duration) throws Exception{
	

		// Exceptions other than the PIMException caught below propagate to speichern, which only
		// prints them.
		PIM pim = PIM.getInstance();
		
		EventList eList = null;
		String [] listNames = pim.listPIMLists(PIM.EVENT_LIST);
		
		try {
			// Opens the first event list the PIM reports, for reading and writing.
			eList = (EventList)pim.openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE, listNames[0]);	
		} catch (PIMException pe) {
			pe.printStackTrace();
		}
		
		
		// The event lies on the next date; one hour is 3,600,000 ms, so it spans 32,400,000 to
		// 36,000,000 ms after that date's time, and the duration goes into the location field.
		Event event = eList.createEvent();
		
		// Eintrag von 9 bis 10 Stunden nach Beginn des Zieldatums
		addEventInfo(eList, event, endDatum.getTime() + (3600000 * 9), endDatum.getTime() + (3600000 * 10), "Dates [Zuletzt: "+ Anzeige(datum) +"]", "Dauer: "+duration, "", Event.CLASS_PUBLIC, 0);
	
		// Commit and close errors are ignored, so a failed calendar write does not stop the save.
		try {
			event.commit();
		} catch (PIMException pe) {
			
		}
		
		try {
			eList.close();
		} catch (PIMException pe) {
			
		}
	}
	
	public void saveEventEnd(Date datum, Date endDatum) throws Exception{
		

		PIM pim = PIM.getInstance();
		
		EventList eList = null;
		String [] listNames = pim.listPIMLists(PIM.EVENT_LIST);
		
		try {
			eList = (EventList)pim.openPIMList(PIM.EVENT_LIST, PIM.READ_WRITE, listNames[0]);	
		} catch (PIMException pe) {
			pe.printStackTrace();
		}
		
		// Same steps as saveEvent, but the event lies on start plus duration days, its summary
		// names the start date and the location is empty.
		Event event = eList.createEvent();
		
		// Eintrag von 9 bis 10 Stunden nach Beginn des Zieldatums
		addEventInfo(eList, event, endDatum.getTime() + (3600000 * 9), endDatum.getTime() + (3600000 * 10), "Dates [Ende von: "+ Anzeige(datum) +"]", "", "", Event.CLASS_PUBLIC, 0);
	
		try {
			event.commit();
		} catch (PIMException pe) {
			
		}
		
		try {
			eList.close();
		} catch (PIMException pe) {
			
		}
	}

	
	/**
	 * Adds each field only when the list supports it and does not commit; returns false only for a
	 * null list or event.
	 */
	public static boolean addEventInfo(EventList eventList, Event event,
			long startDate, long endDate, String summary,
			String location, String note, int privacyClass, int alarm) {
		if (event == null) {
			return false;
		}

		if (eventList == null) {
			return false;
		}

		
		if (eventList.isSupportedField(Event.START)) {
			event.addDate(Event.START, Event.ATTR_NONE, startDate);
		}
		
		if (eventList.isSupportedField(Event.END)) {
			event.addDate(Event.END, Event.ATTR_NONE, endDate);
		}

		if (eventList.isSupportedField(Event.SUMMARY)) {
			event.addString(Event.SUMMARY, Event.ATTR_NONE, summary);
		}

		if (eventList.isSupportedField(Event.LOCATION)) {
			event.addString(Event.LOCATION, Event.ATTR_NONE, location);
		}

		if (eventList.isSupportedField(Event.NOTE)) {
			event.addString(Event.NOTE, Event.ATTR_NONE, note);
		}

		if (eventList.isSupportedField(Event.CLASS)) {
			event.addInt(Event.CLASS, Event.ATTR_NONE, privacyClass);
		}

		// Both callers pass 0 here.
		if (eventList.isSupportedField(Event.ALARM)) {
			event.addInt(Event.ALARM, Event.ATTR_NONE, alarm);
		}

		return true;
	}
	
	/**
	 * Zeigt ein Infoscreen mit Daten zur Anwendung an.
	 */
	public void info() {
		// Opened from the list; Abbruch returns to the list through commandAction.
		String text = "";
		
		formInfo = new Form ("Info");
		formInfo.addCommand(abbruch);
		formInfo.setCommandListener( this);
		
		formInfo.append( "Dates...");
		text = "\n...die dezente Form des Mitschreibens. Einfach das Anfangsdatum ";
		text += "w\u00e4hlen und \u00fcber den Offset definieren, nach wie viel Tagen es wieder losgehen ";
		text += "sollte. 28 ist hier die Vorgabe, kann aber nach Bedarf ge\u00e4ndert werden. ";
		text += "Die 4 ist die Vorgabe f\u00fcr die Dauer. Daraus wird nichts errechnet; dieser ";
		text += "Wert dient nur der Kontrolle f\u00fcr sich selbst und taucht im Kalender auf. ";
		text += "Seit der Version 1.2 wird beim Speichern versucht, auf den Kalender ";
		text += "zugreifen. Wird dies gestattet, wird ein entsprechender Kalendereintrag ";
		text += "erzeugt. Es ist sinnvoll, der Anwendung dauerhaft zu gestatten, diese Eintr\u00e4ge ";
		text += "vorzunehmen. Dies geschieht, je nach Mobiltelefon, \u00fcber 'Mehr' oder ";
		text += "'Optionen' im Kontextmen\u00fc der Anwendung.";
		formInfo.append(text);
		
		text = "\n\nErika Muster, April/Juni 2009";
		formInfo.append(text);
		
		display.setCurrent(formInfo);
	}
}
