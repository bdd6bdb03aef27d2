/*
 * Sets the inherited FXVideos fields to accept only mp4 types and a persisted chooser key, and
 * starts with clearMemory false.
 */
package applications;

import java.util.Arrays;

public class ClassVideos extends FXVideos {
	/**
	 * Specialize the basic class
	 */
	public ClassVideos() {
		types = Arrays.asList("mp4");
		persistentChooser = "6034 video directory";
	}
	
	@Override
	public void start() {
		clearMemory = false;
		super.start();
	}

	@Override
	public String getNavigationBarItem() {
		return " Video ";
	}
}
