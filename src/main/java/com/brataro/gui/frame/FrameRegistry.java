package com.brataro.gui.frame;

import java.awt.Frame;

/**
 * Holds a shared frame reference, for use as a parent when no explicit frame is available.
 */

public class FrameRegistry
{
	/**
	 * Null until setFrame is called, so callers must handle a null parent.
	 */
	static Frame frame = null;
	
	public static void setFrame(Frame theFrame)
	{
		frame = theFrame;
	}
	
	public static Frame getFrame()
	{
		return frame;
	}
}
