/*
 * Runs the deep-net application by wrapping a new instance in a MiniWrapper.
 */
package lanteNix;

import torvaTor.LegacyApplicationStartException;

public class WrappedDeepNetApplication {

	public static void main(String[] ignore) throws LegacyApplicationStartException {
		new MiniWrapper(new DeepNetApplication()).runLegacyApplication();
	}

}
