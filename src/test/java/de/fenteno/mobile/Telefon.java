package de.fenteno.mobile;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/*
 * Bedient ein MIDlet im Headless-Geraet von MicroEmulator wie ein Benutzer:
 * starten, den Bildschirm lesen und Befehle druecken.
 */
public class Telefon {

	/**
	 * Startet das MIDlet im Headless-Geraet; die RecordStores liegen im Speicher.
	 */
	public static MIDlet starte(Class klasse) {
		Headless.main(new String[] { "--quiet", klasse.getName() });
		return MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Startet das zuletzt gestartete MIDlet erneut, mit denselben RecordStores.
	 */
	public static MIDlet starteErneut() {
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// Callers replace their old reference with the MIDlet returned here.
		return MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Wartet, bis der Bildschirm mit dem Titel angezeigt wird; ohne Titel
	 * (null) auf eine Leinwand wie den Splashscreen.
	 */
	public static Displayable warteAuf(MIDlet midlet, String titel) throws InterruptedException {
		Displayable d = null;
		// Polls every 50 ms, at most 200 times, which is about 10 seconds.
		for (int i = 0; i < 200; i++) {
			d = Display.getDisplay(midlet).getCurrent();
			// A null title accepts any Canvas, whatever its title.
			if (d != null && (titel == null ? d instanceof Canvas : titel.equals(d.getTitle()))) {
				return d;
			}
			Thread.sleep(50);
		}
		Assert.fail("Statt \"" + titel + "\" wird " + (d == null ? null : d.getTitle()) + " angezeigt");
		return null;
	}

	/**
	 * Drueckt den Befehl mit der Beschriftung auf dem angezeigten Bildschirm.
	 */
	public static void druecke(MIDlet midlet, String beschriftung) {
		DisplayAccess da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		Vector befehle = da.getCurrentUI().getCommandsUI();
		for (int i = 0; i < befehle.size(); i++) {
			CommandUI befehl = (CommandUI) befehle.elementAt(i);
			// Only commands of the current screen are searched, and the first exact label match is
			// run.
			if (befehl.getCommand().getLabel().equals(beschriftung)) {
				// commandAction is called directly on the displayed screen, as a key press would.
				da.commandAction(befehl.getCommand(), da.getCurrent());
				return;
			}
		}
		Assert.fail("Kein Befehl \"" + beschriftung + "\" auf " + da.getCurrent().getTitle());
	}
}
