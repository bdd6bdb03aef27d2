package synoZa.xcluster;

public class PointRecord {
	
	private Object feature; // The feature the cluster modules use to compare points in the space

	private Datum datum; // The datum that is this point
	@SuppressWarnings("unused")
	private Slice mySlice;
	private HyperCluster myHC;
	
	public PointRecord(Object f,Slice s) {
//		Object allows unrestricted data records
		feature = f;
		mySlice = s;
		myHC = null;
	}
	
	public void assign(HyperCluster hc) {
		myHC = hc;
	}
	
	public void assign(Datum d) {
		datum = d;
	}
	
	/**
	 * This is an identity test, not equals.
	 */
	public boolean inSlice(Slice s) {
		if (s == mySlice)
			return true;
		else
			return false;
	}
	
	public Object getFeature() {
		return feature;
	}
	
	public Datum getDatum() {
		return datum;
	}
		
	public HyperCluster getHyperCluster() {
		return myHC;
	}
	
	/**
	 * Needs assign(HyperCluster) to have been called first, because myHC starts as null.
	 */
	public Cluster getRootCluster() {
		Cluster c = myHC;
		return c.getRootCluster();
	}

	
	
}
