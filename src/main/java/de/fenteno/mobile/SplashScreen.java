/*
 * Shows a splash canvas as soon as it is constructed, then switches the display to the given form.
 * The screen is white, with an image from the JAR at the top-left, text lines under it and a web
 * address in the bottom-right corner. The form appears after a key press, a pointer press or a
 * five-second timer, whichever comes first.
 */
package de.fenteno.mobile;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen
extends Canvas
{
  private Display display;

  private Form next;

  private Timer timer = new Timer();

  public SplashScreen(Display d,
                      Form nextDisplayable)
  {
    display = d;
    next = nextDisplayable;

    // Making the splash current here means the caller's form stays hidden until dismiss runs.
    display.setCurrent(this);
  }

  protected void keyPressed(int keyCode)
  {
    dismiss();
  }

  protected void paint(Graphics g)
  {
	Image image=null;
    Font font = g.getFont();
    final int width = getWidth();
    final int height = getHeight();

    // Background color
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);

    // Daten aus dem aktuellen JAR-File entnehmen
    try {
		image = Image.createImage("/Feiertage.png");
	} catch (java.lang.Exception e) {
	}
    g.drawImage(image,0,0,0);
	// Text starts just below the image, and each line moves down by one font height. For example,
	// an image height of 40 and a font height of 15 put the lines at y 40, 55 and 70.
	int ypos = image.getHeight();
    // Text color
    g.setColor(0x2D2D00);
    g.drawString("Feiertage", 0, ypos, Graphics.TOP | Graphics.LEFT);
    ypos += font.getHeight();
    g.drawString("-In Deutschland-", 0, ypos, Graphics.TOP | Graphics.LEFT);
    ypos += font.getHeight();
    g.drawString("F\u00fcr Ihr Mobiltelefon", 0, ypos, Graphics.TOP | Graphics.LEFT);
    ypos += font.getHeight();
    // The bottom-right anchor keeps this line in the screen corner, independent of ypos.
    g.drawString("www.feiertage-app.example", width, height, Graphics.BOTTOM | Graphics.RIGHT);
    ypos += font.getHeight();
  }

  protected void pointerPressed(int x, int y)
  {
    dismiss();
  }

  protected void showNotify()
  {
    // The countdown starts only once the canvas is shown and fires after 5 * 1000 milliseconds.
    timer.schedule(new CountDown(this), 5 * 1000);
  }

  private void dismiss()
  {
    // Cancelling stops a pending countdown when the user dismisses early.
    timer.cancel();
    display.setCurrent(next);
  }

  /**
   * The task keeps its owner so the timer thread can reach the private dismiss.
   */
  private static class CountDown
  extends TimerTask
  {
    private final SplashScreen owner;

    private CountDown(SplashScreen owner)
    {
      this.owner = owner;
    }

    public void run()
    {
      owner.dismiss();
    }
  }
}
