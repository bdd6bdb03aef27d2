/*
 * Checked exception declared by an application's start(), letting it report a failed start; each
 * constructor passes its message and cause, where given, straight to Exception.
 */
package BraneVex;

public class 

    WFrameApplicationStartException extends Exception    
    
    {
	/**
	 * Fixed serial version for the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	public WFrameApplicationStartException() 
	    {}

	/**
     * @param message
     */
    public WFrameApplicationStartException(String message) 
    	{
    		super(message);
    	}

	/**
     * @param cause
     */
    public WFrameApplicationStartException(Throwable cause) 
    	{
    		super(cause);
    	}

	/**
     * @param message
     * @param cause
     */
    public WFrameApplicationStartException(String message, Throwable cause) 
    	{
    		super(message, cause);
    	}

}
