/*
 * A panel of buttons, one for each File that TopicsModel returns from getAncestors. It observes
 * the model and rebuilds the buttons on each update. Clicking any button except the last sets that
 * button's File as the model's current directory. The last button instead opens a file chooser
 * starting there, and the chosen directory, or a chosen file's parent, becomes current.
 */
package notes.views;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import notes.models.TopicsModel;

import views.RepairedGridLayout;

public class TopicsView extends JPanel implements Observer {
	TopicsModel topicsModel;
	/**
	 * One listener is created on first use and shared by every button; it uses the event source to
	 * tell which button was clicked.
	 */
	AncestorListener ancestorListener;

	public TopicsView(Class preferenceClass) {
		this.setLayout(new RepairedGridLayout(1, 0));
		this.topicsModel = new TopicsModel(preferenceClass);
		// The view is registered before changed is called, so any notification sent by that call
		// reaches this view.
		this.getTopicsModel().addObserver(this);
		this.getTopicsModel().changed();
	}

	public TopicsModel getTopicsModel() {
		return topicsModel;
	}

	@Override
	public void update(final Observable o, final Object arg) {

		JPanel ancestorBar = this;
		ArrayList<File> ancestors = this.getTopicsModel().getAncestors();

		// Old buttons are removed first, so repeated updates do not pile up buttons.
		ancestorBar.removeAll();
		for (File file : ancestors) {
			String name = file.getName();
			// A filesystem root such as "/" has an empty name, so its path string is used as the
			// label.
			if (name.isEmpty()) {
				name = file.toString();
			}
			JButton button = new LocalButton(file, name);
			ancestorBar.add(button);
			button.addActionListener(getAncestorListener());
		}

		// Without revalidate, the layout would not show the new set of buttons.
		this.revalidate();
	}

	public AncestorListener getAncestorListener() {
		if (this.ancestorListener == null) {
			this.ancestorListener = new AncestorListener();
		}
		return this.ancestorListener;
	}

	class AncestorListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Only the last button added opens the chooser; every other button jumps straight to
			// its own File.
			if (e.getSource() != TopicsView.this.getComponents()[TopicsView.this.getComponents().length - 1]) {
				for (Component c : TopicsView.this.getComponents()) {
					if (c == e.getSource()) {
						File ancestor = ((LocalButton) c).getFile();
						TopicsView.this.getTopicsModel().setCurrentDirectory(ancestor);
						return;
					}
				}
			} else {
				callFileChooser((LocalButton) e.getSource());
			}
		}

		protected void callFileChooser(final LocalButton button) {
			JFileChooser chooser = new JFileChooser();
			// Both files and directories can be picked, and a picked file is turned into its
			// parent directory below.
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(button.getFile());
			int value = chooser.showOpenDialog(button);
			// Cancelling or closing the dialog leaves the current directory unchanged.
			if (value == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				System.out.println("You chose to open: " + file.getPath());
				if (file.isDirectory()) {
					TopicsView.this.getTopicsModel().setCurrentDirectory(file);
				} else {
					TopicsView.this.getTopicsModel().setCurrentDirectory(file.getParentFile());
				}
			}
		}
	}

	class LocalButton extends JButton {
		/**
		 * This is the File the button stands for, which is used as the new current directory or as
		 * the chooser's starting folder.
		 */
		private File file;

		public File getFile() {
			return this.file;
		}

		public LocalButton(final File file, final String name) {
			super(name);
			this.file = file;
		}
	}
}
