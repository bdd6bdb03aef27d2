package svm.models;

import java.util.Vector;

/**
 * A point whose attributes are held as Doubles in a Vector, in order.
 */
public class Unknown
/**
* a point described by its attribute values
*/
	{
	// a vector of attribute values
		Vector v= new Vector();

	/**
	* constructor including 2 data values
	* @param x1 
	* @param x2
	*/
		public Unknown(double x1, double x2) {
			v.addElement( new Double(x1));
			v.addElement( new Double(x2));
		}
		//
			
	/**
	* x1()
	*/
		public double x1() {
			return ((Double)v.elementAt(0)).doubleValue();
		}
			
	/**
	* x2()
	*/
		public double x2() {
			return ((Double)v.elementAt(1)).doubleValue();
		}

	/**
	* xn(int)
	* @param n index of the term (starting at 1)
	*/
		public double xn(int n){
			// The index starts at 1, so xn(1) equals x1().
			return ((Double)v.elementAt(n-1)).doubleValue();
		}

	/**
	* vector
	*/
		public Vector vector(){
			return v;
		}
	}
