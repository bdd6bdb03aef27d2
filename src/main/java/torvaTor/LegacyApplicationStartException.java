/*
 * Checked exception that start() of a Legacy application may throw to report a failed start; every
 * constructor hands its optional message and cause unchanged to Exception.
 */
package torvaTor;

public class

    LegacyApplicationStartException extends Exception

    {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both message and cause null.
	 */
	public LegacyApplicationStartException()
	    {}

	/**
     * @param message
     */
    public LegacyApplicationStartException(final String message)
    	{
    		super(message);
    	}

	/**
     * @param cause
     */
    public LegacyApplicationStartException(final Throwable cause)
    	{
    		super(cause);
    	}

	/**
     * @param message
     * @param cause
     */
    public LegacyApplicationStartException(final String message, final Throwable cause)
    	{
    		super(message, cause);
    	}

}
