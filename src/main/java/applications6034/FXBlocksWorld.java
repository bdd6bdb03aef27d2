/*
 * Embeds a BlocksWorldApplication in a SwingNode labelled "Blocks". getView builds the node once.
 * start does not rely on the lazy getter: it builds a fresh application itself before wrapping.
 */
package applications6034;

import blocks.application.BlocksWorldApplication;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import logging.Mark;

public class FXBlocksWorld extends FXApplication {

	BlocksWorldApplication application;
	private SwingNode view;

	@Override
	public SwingNode getView() {
		if (view == null) {
			view = new SwingNode();
		}
		return view;
	}

	public BlocksWorldApplication getApplication() {
		if (application == null) {
			application = new BlocksWorldApplication();
		}
		return application;
	}
	
	@Override
	public String getNavigationBarItem() {
		return "Blocks";
	}
	
	@Override
	public void start() {
		SwingUtilities.invokeLater(
				() -> {
					Mark.say("Ok!!!!!!!!!!!!!");
					// Every start replaces any existing instance. The getApplication call below
					// therefore returns this new object, and the results of the two getChoice
					// calls are discarded.
					application = new BlocksWorldApplication();
					application.getChoiceRow();
					application.getChoiceColumn();
					wrapLegacyApplication(getView(), getApplication());
				}
		);
	}

	@Override
	public void stop() {
	}

	@Override
	public void restart() {
	}

}
