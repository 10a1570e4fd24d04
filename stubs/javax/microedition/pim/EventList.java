/*
 * Stand-in fuer den PIM-Kalender des Telefons (JSR 75): die Terminliste, die
 * jedes Feld unterstuetzt.
 */
package javax.microedition.pim;

public class EventList {

	public Event createEvent() {
		return new Event();
	}

	public boolean isSupportedField(int field) {
		return true;
	}

	public void close() throws PIMException {
	}
}
