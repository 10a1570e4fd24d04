/*
 * Stand-in fuer den PIM-Kalender des Telefons (JSR 75): sein Fehler.
 */
package javax.microedition.pim;

public class PIMException extends Exception {
}
