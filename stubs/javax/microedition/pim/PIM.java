/*
 * Stand-in fuer den PIM-Kalender des Telefons (JSR 75), den MicroEmulator nicht
 * hat: nur was Dates aufruft. Er bietet eine einzige Terminliste an.
 */
package javax.microedition.pim;

public class PIM {

	public static final int EVENT_LIST = 2;
	public static final int READ_WRITE = 3;

	private static final PIM instance = new PIM();

	public static PIM getInstance() {
		return instance;
	}

	public String[] listPIMLists(int pimListType) {
		return new String[] { "Kalender" };
	}

	public EventList openPIMList(int pimListType, int mode, String name) throws PIMException {
		return new EventList();
	}
}
