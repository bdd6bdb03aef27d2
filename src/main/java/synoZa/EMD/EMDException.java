package synoZa.EMD;

/**
 * Signals that an earth mover's distance could not be computed.
 */
public class EMDException extends Exception {
  public EMDException() {
    super();
  }
}
