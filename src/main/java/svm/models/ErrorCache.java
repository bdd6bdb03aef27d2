/*
 * Caches one Double per index in a fixed-length Vector, where null means the index has not been
 * set since the last clear.
 */
package svm.models;

import java.util.Vector;

public class ErrorCache {

	int length;
	Vector errors;

	public ErrorCache(int l){
		length = l;
		clearCache();
	}

	/**
	 * The Vector is prefilled with nulls because setElementAt only replaces an existing slot and
	 * fails on an index past the current size.
	 */
	public void clearCache(){
		errors = new Vector();
		for(int i=0;i<length;i++){
			errors.addElement(null);
		}
	}

	public void setError(int index, double d){
		errors.setElementAt(new Double(d),index);
	}

	public Double getError(int index){
		Object o = errors.elementAt(index);
		if(o instanceof Double){
			return (Double)o;			
		}
		return null;	
	}	
}
