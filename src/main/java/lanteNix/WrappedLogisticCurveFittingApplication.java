/*
 * Runs the logistic curve-fitting application by wrapping a new instance in a MiniWrapper.
 */
package lanteNix;

import torvaTor.LegacyApplicationStartException;

public class WrappedLogisticCurveFittingApplication {

	public static void main(String[] ignore) throws LegacyApplicationStartException {
		new MiniWrapper(new LogisticCurveFittingApplication()).runLegacyApplication();
	}

}
