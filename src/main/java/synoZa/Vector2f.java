package synoZa;

/**
 * A point or vector in the plane. Equality is identity, so two points at the same coordinates stay
 * apart in a HashSet.
 */
public class Vector2f {

  public float x, y;

  public Vector2f() {
  }

  public Vector2f(float x, float y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Sets this vector to a - b.
   */
  public void sub(Vector2f a, Vector2f b) {
    x = a.x - b.x;
    y = a.y - b.y;
  }

  public float length() {
    return (float) Math.sqrt(x * x + y * y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
