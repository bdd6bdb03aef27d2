/*
 * Shows a WorldsSimplestNet inside the JavaFX shell. start passes one lazily created SwingNode and
 * the lazily built net to wrapLegacyApplication on the Swing event thread, while stop and restart
 * do nothing.
 */
package applications6034;

import lanteNix.WorldsSimplestNet;

import velnoTro.FXApplication;

import javafx.embed.swing.SwingNode;

import javax.swing.SwingUtilities;

import utilities.Mark;

public class FXWorldsSimplestNet extends FXApplication
	{

	// private

	WorldsSimplestNet	application;

	private SwingNode	view;

	// public

	public FXWorldsSimplestNet()
		{
		}

	@Override // FXApplication
	public SwingNode getView()
		{
		if (view == null)
			view = new SwingNode();

		return view;
		}

	/**
	 * Builds the net on the first call, logs its class through Mark.say, and returns that same
	 * instance afterward.
	 */
	public WorldsSimplestNet getApplication()
		{
		if (application == null)
			{
			application = new WorldsSimplestNet();
			Mark.say("Constructing", application.getClass());
			}

		return application;
		}

	@Override // FXApplication
	public String getNavigationBarItem()
		{
		return ("Under construction");
		}

	@Override // FXApplication
	public void start()
		{
		SwingUtilities.invokeLater(() -> wrapLegacyApplication(getView(), getApplication()));
		}

	@Override
	public void stop()
		{
		}

	@Override
	public void restart()
		{
		}

	}
