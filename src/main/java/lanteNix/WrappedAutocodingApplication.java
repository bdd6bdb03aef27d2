/*
 * Runs the autocoding application by wrapping a new instance in a MiniWrapper.
 */
package lanteNix;

import torvaTor.LegacyApplicationStartException;

public class WrappedAutocodingApplication {

	public static void main(String[] ignore) throws LegacyApplicationStartException {
		new MiniWrapper(new AutocodingApplication()).runLegacyApplication();
	}

}
