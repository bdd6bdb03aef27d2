/*
 * Loads a class-relative resource as an Image through ImageIcon; on a RuntimeException it logs the
 * failure and falls back to warning.gif beside the same class.
 */
package auxiliaries;

import java.awt.Image;

import javax.swing.ImageIcon;

public class Reference {

	public static Image getImage(Class clazz, String resourceName) {
		try {
			return new ImageIcon(clazz.getResource(resourceName)).getImage();
		} catch (RuntimeException e1) {
			System.err.println("Unable to find Image " + resourceName + " using class " + clazz.getName());
			e1.printStackTrace();
			
			try {
				return new ImageIcon(clazz.getResource("warning.gif")).getImage();
			} catch (RuntimeException e2) {
				System.err.println("Unable to find Image warning.gif" + " using class ");
				e2.printStackTrace();
			}
		}
		// Reached only when both attempts threw.
		return null;
	}


}
