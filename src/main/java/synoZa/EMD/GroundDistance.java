package synoZa.EMD;

/**
 * The distance between two points of a signature, as the EMD calculation moves weight between
 * them.
 */
public interface GroundDistance {
  public float calculate(Object p, Object q);
}
