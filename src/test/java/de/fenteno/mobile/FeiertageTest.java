/*
 * Tests the Feiertage MIDlet, which first shows a splash canvas and then a "Feiertage" form. Item
 * 0 of the form is a year ChoiceGroup, and item 1 is a StringItem with one holiday per line as
 * "dd.MM. weekday name". The tests check the current year's list, the lists for chosen years under
 * a time zone pinned to local 00:30 with German-style summer time, pause and resume, a public
 * method called through reflection, the info screen and exit.
 */
package de.fenteno.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class FeiertageTest {

	private MIDlet feiertage;

	@Before
	public void starte() {
		feiertage = Telefon.starte(Feiertage.class);
	}

	@Test
	public void zeigtErstDenSplashscreenDannDieFeiertageDiesesJahres() throws Exception {
		// A null title waits for a Canvas, the splash screen, before the form appears.
		Telefon.warteAuf(feiertage, null);
		Form form = (Form) Telefon.warteAuf(feiertage, "Feiertage");
		Calendar neujahr = Calendar.getInstance();
		neujahr.set(Calendar.MONTH, 0);
		neujahr.set(Calendar.DAY_OF_MONTH, 1);
		String[] tage = { "So", "Mo", "Di", "Mi", "Do", "Fr", "Sa" };
		String text = ((StringItem) form.get(1)).getText();
		// DAY_OF_WEEK runs from SUNDAY = 1, so subtracting 1 indexes tage, which starts with "So".
		assertTrue(text, text.startsWith("01.01. " + tage[neujahr.get(Calendar.DAY_OF_WEEK) - 1] + " Neujahr\n"));
		// split drops the empty string after a final newline, so this counts 26 holiday lines.
		assertEquals(26, text.split("\n").length);
	}

	@Test
	public void zeigtDieFeiertageDesGewaehltenJahres() throws Exception {
		Form form = (Form) Telefon.warteAuf(feiertage, "Feiertage");
		// Auf dem Telefon ist es 0:30 Uhr, mit Sommerzeit wie in Deutschland
		TimeZone zone = TimeZone.getDefault();
		long tag = 24 * 60 * 60 * 1000L;
		// tag / 48 is 30 minutes, so this offset puts local time at 00:30. At 18:00 UTC it gives
		// 1,800,000 − 64,800,000 = −63,000,000 ms.
		int ortszeit = (int) (tag / 48 - System.currentTimeMillis() % tag);
		// That is below −12 h, so a day is added, giving 23,400,000 ms (+6:30), and 18:00 plus
		// 6:30 is 00:30.
		if (ortszeit < -tag / 2)
			ortszeit += tag;
		// Summer time runs from the last Sunday of March to the last Sunday of October, switching
		// at 1:00 (3,600,000 ms into the day).
		SimpleTimeZone mez = new SimpleTimeZone(ortszeit, "MEZ", Calendar.MARCH, -1, Calendar.SUNDAY, 3600000,
				Calendar.OCTOBER, -1, Calendar.SUNDAY, 3600000);
		if (mez.inDaylightTime(new Date()))
			mez.setRawOffset(ortszeit - 3600000);
		TimeZone.setDefault(mez);
		try {
			pruefeJahre(form);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void pruefeJahre(Form form) {
		// 24. Dezember 2028 ist ein Sonntag
		String text = waehle(form, "2028");
		// In 2028, 24 December is the fourth Advent Sunday; 21 days earlier is 03.12., and 11 days
		// before that is Wednesday 22.11.
		assertTrue(text, text.contains("03.12. So 1. Advent\n"));
		assertTrue(text, text.contains("22.11. Mi Bu\u00df- und Bettag\n"));
		assertTrue(text, text.contains("16.04. So Ostersonntag\n"));
		text = waehle(form, "2030");
		assertTrue(text, text.contains("01.12. So 1. Advent\n"));
		assertTrue(text, text.contains("20.11. Mi Bu\u00df- und Bettag\n"));
		assertTrue(text, text.contains("21.04. So Ostersonntag\n"));
		// Easter Sunday 2030 is 21.04.; 48 days earlier is Monday 04.03.
		assertTrue(text, text.contains("04.03. Mo Rosenmontag\n"));
	}

	@Test
	public void fortsetzenNachPauseZeigtDieselbenJahre() throws Exception {
		Form form = (Form) Telefon.warteAuf(feiertage, "Feiertage");
		// So pausiert MicroEmulator das MIDlet, wenn sein Fenster minimiert wird
		MIDletAccess zugriff = MIDletBridge.getMIDletAccess(feiertage);
		zugriff.pauseApp();
		zugriff.startApp();
		// After pause and start, the same form object must come back and the ChoiceGroup must
		// still have 15 years, not a doubled or rebuilt list.
		assertSame(form, Telefon.warteAuf(feiertage, "Feiertage"));
		assertEquals(15, ((ChoiceGroup) form.get(0)).size());
	}

	/**
	 * Waehlt das Jahr in der Liste "Jahr". MicroEmulator 2.0.4 meldet die Wahl
	 * aus seiner Popup-Liste nicht an das Form; der Test meldet sie, wie es das
	 * Telefon tut.
	 */
	private String waehle(Form form, String jahr) {
		ChoiceGroup cg = (ChoiceGroup) form.get(0);
		for (int i = 0; i < cg.size(); i++) {
			if (cg.getString(i).equals(jahr)) {
				// Selecting alone changes no text; the listener call makes the MIDlet refill item
				// 1, which is then read.
				cg.setSelectedIndex(i, true);
				((ItemStateListener) feiertage).itemStateChanged(cg);
				return ((StringItem) form.get(1)).getText();
			}
		}
		// fail throws, so the return below is never reached.
		fail(jahr + " fehlt in der Liste");
		return null;
	}

	@Test
	public void gibtDenTagEinesNichtAngezeigtenDatums() throws Exception {
		// Calls the public method Hermann(int) by reflection and expects the Date 03.04.2027.
		Date hermann = (Date) feiertage.getClass().getMethod("Hermann", int.class).invoke(feiertage, 2027);
		Calendar cal = Calendar.getInstance();
		cal.setTime(hermann);
		assertEquals(2027, cal.get(Calendar.YEAR));
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(3, cal.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void infoZeigtBildUndTextUndZurueckDieFeiertage() throws Exception {
		Telefon.warteAuf(feiertage, "Feiertage");
		Telefon.druecke(feiertage, "Info");
		Form info = (Form) Telefon.warteAuf(feiertage, "Info");
		// Item 0 must hold an image and item 2 the text "Feiertage".
		assertNotNull(((ImageItem) info.get(0)).getImage());
		assertEquals("Feiertage", ((StringItem) info.get(2)).getText());
		Telefon.druecke(feiertage, "Zur\u00fcck");
		Telefon.warteAuf(feiertage, "Feiertage");
	}

	@Test
	public void endeBeendetDasMidlet() throws Exception {
		Telefon.warteAuf(feiertage, "Feiertage");
		Telefon.druecke(feiertage, "Ende");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
