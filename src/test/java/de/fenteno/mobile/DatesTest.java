/*
 * Drives the Dates MIDlet in the headless emulator through the Telefon helpers, which wait for a
 * screen by its title and press commands by their label. Each test gets a freshly started MIDlet,
 * adds entries through the "Neu" form (date, offset, duration), then checks the list text and
 * order, deletion, the password prompt after a restart, and the calendar entries the app prints to
 * System.out. The helpers oeffneNeu, speichere and setzePasswort press their first command on
 * whatever screen is current, so they must be called while the "Dates" list is shown; speichere
 * and setzePasswort return only once that list is back.
 */
package de.fenteno.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class DatesTest {

	private MIDlet dates;

	@Before
	public void starte() {
		// Runs before every test, so each test starts from the screen the launch shows;
		// zeigtDieListe expects that list to be empty.
		dates = Telefon.starte(Dates.class);
	}

	@Test
	public void zeigtDieListe() throws Exception {
		List list = (List) Telefon.warteAuf(dates, "Dates");
		assertEquals(0, list.size());
	}

	@Test
	public void speichertDenNaechstenTerminUndZweiKalendereintraege() throws Exception {
		List list = (List) Telefon.warteAuf(dates, "Dates");
		// Ohne Aenderung wird nichts gespeichert
		Form neu = oeffneNeu();
		// With no saved entry, the form proposes an offset of 28 and a duration of 04.
		assertEquals("28", ((TextField) neu.get(1)).getString());
		assertEquals("04", ((TextField) neu.get(2)).getString());
		Telefon.druecke(dates, "Speichern");
		Telefon.warteAuf(dates, "Dates");
		assertEquals(0, list.size());

		// System.out is swapped for a UTF-8 buffer so the calendar entries the app prints can be
		// read back, and the finally block restores it even if a save fails.
		PrintStream out = System.out;
		ByteArrayOutputStream kalender = new ByteArrayOutputStream();
		System.setOut(new PrintStream(kalender, true, "UTF-8"));
		try {
			speichere(1, 3, 2027, "30", "05");
			speichere(1, 5, 2027, "28", "04");
		} finally {
			System.setOut(out);
		}
		assertEquals(2, list.size());
		// The entry saved second is at index 0, and the last line is the next date: 01.05.2027
		// plus the 28-day offset gives 29.05.2027.
		assertEquals("01.05.2027 Sa\nDauer: 04 T., Offset: 28 T.\n29.05.2027 Sa", list.getString(0));
		// 01.03.2027 plus the 30-day offset gives 31.03.2027.
		assertEquals("01.03.2027 Mo\nDauer: 05 T., Offset: 30 T.\n31.03.2027 Mi", list.getString(1));
		String eintraege = kalender.toString("UTF-8");
		assertTrue(eintraege, eintraege.contains("SUMMARY=Dates [Zuletzt: 01.03.2027 Mo ]"));
		assertTrue(eintraege, eintraege.contains("SUMMARY=Dates [Ende von: 01.03.2027 Mo ]"));
		// Splitting on the marker yields one more piece than there are markers, so this expects
		// four calendar entries for the two saves, two per save.
		assertEquals(4, eintraege.split("Kalendereintrag:").length - 1);
	}

	@Test
	public void leereDauerRechnetDenNaechstenTermin() throws Exception {
		List list = (List) Telefon.warteAuf(dates, "Dates");
		speichere(1, 3, 2027, "30", "");
		// An empty duration leaves only the blank in "Dauer:  T.", yet the next date is still
		// computed from the offset.
		assertEquals("01.03.2027 Mo\nDauer:  T., Offset: 30 T.\n31.03.2027 Mi", list.getString(0));
	}

	@Test
	public void neuBeginntMitDemNeuestenEintrag() throws Exception {
		Telefon.warteAuf(dates, "Dates");
		speichere(1, 3, 2027, "30", "05");
		speichere(1, 1, 2027, "28", "04");
		Form neu = oeffneNeu();
		Calendar cal = Calendar.getInstance();
		cal.setTime(((DateField) neu.get(0)).getDate());
		// The form starts at 31.03.2027, the next date of the 01.03 entry, even though the 01.01
		// entry was saved later. So it follows the entry with the latest date, not the last one
		// saved, and it also copies that entry's offset and duration.
		assertEquals(31, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));
		assertEquals(2027, cal.get(Calendar.YEAR));
		assertEquals("30", ((TextField) neu.get(1)).getString());
		assertEquals("05", ((TextField) neu.get(2)).getString());
	}

	@Test
	public void loeschtNurDenGewaehltenEintrag() throws Exception {
		List list = (List) Telefon.warteAuf(dates, "Dates");
		speichere(1, 1, 2027, "28", "04");
		speichere(1, 2, 2027, "28", "04");
		speichere(1, 3, 2027, "28", "04");
		// Index 1 is the 01.02 entry, between 01.03 at index 0 and 01.01 at index 2.
		list.setSelectedIndex(1, true);
		Telefon.druecke(dates, "Einzeleintr. l\u00f6schen");
		assertEquals(2, list.size());
		assertTrue(list.getString(0).startsWith("01.03.2027"));
		assertTrue(list.getString(1).startsWith("01.01.2027"));
	}

	@Test
	public void allesLoeschenFragtZuerst() throws Exception {
		List list = (List) Telefon.warteAuf(dates, "Dates");
		speichere(1, 1, 2027, "28", "04");
		speichere(1, 2, 2027, "28", "04");
		Telefon.druecke(dates, "Alles l\u00f6schen");
		Telefon.warteAuf(dates, "Best\u00e4tigen");
		// Cancelling the confirmation must keep both entries; only "Ja" clears the list.
		Telefon.druecke(dates, "Abbruch");
		Telefon.warteAuf(dates, "Dates");
		assertEquals(2, list.size());
		Telefon.druecke(dates, "Alles l\u00f6schen");
		Telefon.warteAuf(dates, "Best\u00e4tigen");
		Telefon.druecke(dates, "Ja");
		Telefon.warteAuf(dates, "Dates");
		assertEquals(0, list.size());
	}

	@Test
	public void passwortSchuetztDenStart() throws Exception {
		Telefon.warteAuf(dates, "Dates");
		setzePasswort("geheim");
		Telefon.druecke(dates, "Ende");
		// A restart with the same stores must open the password form instead of the list, which
		// shows the password set above was kept.
		dates = Telefon.starteErneut();
		Form form = (Form) Telefon.warteAuf(dates, "Passwort");
		((TextField) form.get(0)).setString("falsch");
		Telefon.druecke(dates, "Anmelden");
		// A wrong password leads to this error screen, which offers "Ende"; the MIDlet is then
		// started again.
		Telefon.warteAuf(dates, "Anmeldung ung\u00fcltig!");
		Telefon.druecke(dates, "Ende");
		dates = Telefon.starteErneut();
		form = (Form) Telefon.warteAuf(dates, "Passwort");
		((TextField) form.get(0)).setString("geheim");
		Telefon.druecke(dates, "Anmelden");
		Telefon.warteAuf(dates, "Dates");
		// Ein leeres Passwort entfernt es
		setzePasswort("");
		Telefon.druecke(dates, "Ende");
		dates = Telefon.starteErneut();
		// After the password is cleared, a restart goes straight to the list.
		Telefon.warteAuf(dates, "Dates");
	}

	@Test
	public void infoUndEnde() throws Exception {
		Telefon.warteAuf(dates, "Dates");
		Telefon.druecke(dates, "Info");
		Telefon.warteAuf(dates, "Info");
		Telefon.druecke(dates, "Abbruch");
		Telefon.warteAuf(dates, "Dates");
		Telefon.druecke(dates, "Ende");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}

	private Form oeffneNeu() throws Exception {
		Telefon.druecke(dates, "Neu");
		return (Form) Telefon.warteAuf(dates, "Neu");
	}

	/**
	 * Traegt Datum, Offset und Dauer ein und speichert; das Telefon meldet jede
	 * Aenderung an das Form.
	 */
	private void speichere(int tag, int monat, int jahr, String offset, String dauer) throws Exception {
		Form neu = oeffneNeu();
		Calendar cal = Calendar.getInstance();
		// Only the fields passed to set change, so seconds and milliseconds keep their current
		// values; month is zero-based, hence monat - 1.
		cal.set(jahr, monat - 1, tag, 12, 0);
		((DateField) neu.get(0)).setDate(cal.getTime());
		((TextField) neu.get(1)).setString(offset);
		((TextField) neu.get(2)).setString(dauer);
		((ItemStateListener) dates).itemStateChanged(neu.get(1));
		// After the notification, the next-date item must still hold only its heading line.
		assertEquals("N\u00e4chster Termin:\n", ((StringItem) neu.get(3)).getText());
		Telefon.druecke(dates, "Speichern");
		Telefon.warteAuf(dates, "Dates");
	}

	private void setzePasswort(String passwort) throws Exception {
		Telefon.druecke(dates, "Passwort \u00e4ndern");
		Form form = (Form) Telefon.warteAuf(dates, "Passwort \u00e4ndern");
		((TextField) form.get(0)).setString(passwort);
		Telefon.druecke(dates, "Passwort setzen");
		Telefon.warteAuf(dates, "Dates");
	}
}
