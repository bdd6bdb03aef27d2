/*
 * Rewrites a file so that each double-quoted string becomes a numbered key, collecting key=text
 * pairs for a properties file. Process file loads every line of a fixed path into the input list
 * and resets the shared state. Each press of Step to next quote advances a three-line window
 * (previous, current, next) and the start cursor until one quote pair in current is replaced.
 * Replace file renames the source to .old, writes the processed lines, the window and the
 * untouched remainder back under the original name, and saves the pairs beside it. getView must
 * run before any button, since every step writes into its text fields.
 */
package applications;

import velnoTro.FXApplication;
import velnoTro.FXControlBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import utilities.Mark;

public class ReplaceQuotes 
	extends FXApplication
{
	VBox			view;
	TextField		textField1;
	TextField		textField2;
	TextField		textField3;
	TextField		substitutionTextField;
	TextField		substitutedTextField;
	/**
	 * Sliding window over the file: lines move from the input list into next (with a >>> prefix),
	 * then into current, then into previous, and reach the output list as they leave current.
	 */
	String			previous;
	String			current;
	String			next;
	List <String>	inputList;
	List <String>	outputList;
	List<String>	propertyList;
	/**
	 * Marks both ends of an inserted key while a line is being processed; replaceMarks turns each
	 * one into a quote on output.
	 */
	String			placeHolder		= "!!!";
	Button 			nextLineButton;
	Button 			processButton;
	HBox			controls;
	/**
	 * start is the search position inside current; end is the closing quote found by the last
	 * search.
	 */
	int				start;
	int				end;
	/**
	 * Counter for key suffixes; makeSentenceList resets it to 1.
	 */
	int				messageNumber	= 0;
	/**
	 * Prefix of every key; Process file sets it to the input file's name.
	 */
	String			identifier		= "No know identifier";
	File			fileIn;
	File			fileOriginal;
	File			fileProperties;
	

	public ReplaceQuotes ()
	{
		super();
	}
	
	/**
	 * Created on first use so the handlers can clear or append before anything was set.
	 */
	public List <String> getOutputList()
	{
		if (outputList == null) outputList = new ArrayList <String> ();
		return outputList;
	}
	
	public void setOutputList(List <String> outputList)
	{
		this.outputList = outputList;
	}
	
	public List <String> getInputList()
	{
		return inputList;
	}

	public List <String> getPropertyList()
	{
		if (propertyList == null) propertyList = new ArrayList <String> ();
		return propertyList;
	}
	
	public void setPropertyList(List <String> propertyList)
	{
		this.propertyList = propertyList;
	}
		
	public void setLineList(List<String> lineList)
	{
		inputList = lineList;
	}

	public VBox getView()
	{
		if (view == null)
		{
			textField1 = new TextField ();
			textField1.setPromptText("Line 1");
			textField2 = new TextField ();
			textField2.setPromptText("Line 2");
			textField3 = new TextField ();
			textField3.setPromptText("Line 3");
			substitutionTextField = new TextField ();
			substitutionTextField.setPromptText("Substitution");
			substitutedTextField = new TextField ();
			substitutedTextField.setPromptText("Original");
			VBox labels = 
				new VBox
				(
					new Label ("Substitution"),
					new Label ("Original")
				);
			VBox values = 
				new VBox
				(
					substitutionTextField,
					substitutedTextField
				);
			labels.setSpacing(10);
			values.setSpacing(10);
			HBox clues = new HBox (labels, values);
			labels.setMinWidth(100);
			// values takes whatever width the row has beyond the labels column.
			values.prefWidthProperty().bind((clues.widthProperty().subtract(labels.widthProperty())));
			substitutedTextField.minWidthProperty().bind(values.widthProperty());
			clues.setSpacing(20);
			view = new VBox (textField1, textField2, textField3, clues);
			view.setSpacing(10);
			view.setPadding(new Insets (10, 10, 10, 10));
		}
		return view;
	}

	/**
	 * Replaces the input list with every line of the file and restarts numbering at 1; the
	 * try-with-resources closes the line stream before the list is used.
	 */
	public void makeSentenceList(File fileIn) 
		throws IOException
	{
		try (Stream <String> lineStream = Files.lines(Paths.get(fileIn.getPath())))
		{
			setLineList (lineStream.collect(Collectors.toList()));
		}
		getInputList().stream().forEach(line -> Mark.say("Line:", line));
		messageNumber = 1;
	}
	
	public HBox getControlBar()
	{
		if (controls == null)
		{
			Button processButton = new Button ("Process file");
			processButton.setOnAction
			(
				e ->
				{ 
					// Derives the backup and properties names from the input path, e.g.
					// c:/output/leaverequest.jsp.old, and uses the file name as the key prefix.
					fileIn = new File ("c:/output/leaverequest.jsp");
					fileOriginal = new File (fileIn.getAbsolutePath() + ".old");
					fileProperties = new File (fileIn.getAbsolutePath() + ".properties");
					identifier = fileIn.getName();
					try
					{
						makeSentenceList(fileIn);
						// Clears the display and every cursor so a second load starts from an
						// empty window.
						textField1.setText(null);
						textField2.setText(null);
						textField3.setText(null);
						substitutionTextField.setText(null);
						substitutedTextField.setText(null);	
						getOutputList().clear();
						getPropertyList().clear();
						start = 0;
						end = 0;
						previous = null;
						current = null;
						next = null;
					}
					catch (IOException x)
					{
						Mark.err("Bug in construction of mailing list");
						x.printStackTrace();
					}
				}
			);
			Button saveButton = new Button ("Replace file");
			saveButton.setOnAction
			(
				e ->
				{
					getOutputList().stream().forEach(line -> Mark.say("New line:", line));
					getPropertyList().stream().forEach(property -> Mark.say("Replacements:", property));
					try
					{
						// Runs only when neither the .old copy nor the .properties file exists, so
						// a later run never overwrites the first saved original.
						if (!fileOriginal.exists() && !fileProperties.exists())
						{
							if (!fileIn.renameTo(fileOriginal))
							{
								throw new IOException("Could not rename " + fileIn.getAbsolutePath());
							}
							Mark.say("Renamed original file to", fileOriginal.getAbsolutePath());
							// Output order: lines already stepped past, then current and next with
							// markers turned into quotes and prefixes removed, then the unread
							// input lines as read.
							List <String> lines = new ArrayList <String> (getOutputList());
							if (current != null) lines.add(replaceMarks(current));
							if (next != null) lines.add(replaceMarks(next));
							lines.addAll(getInputList());
							Files.write(Paths.get(fileIn.getPath()), lines);
							Mark.say("Wrote version with replacements", fileIn.getAbsolutePath());
							Files.write(Paths.get(fileProperties.getPath()), getPropertyList());
							Mark.say("Created property file named", fileProperties.getAbsolutePath());
						}
						else
						{
							Mark.say("File", fileOriginal.getAbsolutePath(), "was already processed");
							Mark.say("File", fileProperties.getAbsolutePath(), "was already created");
						}
					}
					catch (Exception e1) 
					{
						e1.printStackTrace();
					}
					File fileIn = null;
					File fileOut = null;
					Object fileStream = null;
				}
			);
			// Stepping repeats nextQuote until it replaces a quote or the window has emptied;
			// previous and next both null means the last line has been passed on. The first call
			// after loading only fills next, which is why the call comes before the condition.
			Button stepButton = new Button ("Step to next quote");
			stepButton.setOnAction
			(
				e ->
				{ 
					while (!nextQuote() && (previous != null || next != null));
				}
			);
			controls = new FXControlBar (processButton, stepButton, saveButton);
		}
		return controls;
	}
	
	/**
	 * Does one unit of work: replace the first quoted string at or after start in current, or,
	 * when none is left, send current to the output and shift the window by one line. Returns true
	 * only when a replacement was made.
	 */
	private boolean nextQuote()
	{
		boolean foundQuote = false;
		if (current != null && current.indexOf("\"", start) >= 0)
		{
			start = current.indexOf("\"", start);
			Mark.say("Index:", start);
			Mark.say("Rest:", current.substring(start));
			// The text between the two quotes, excluding both, becomes the extraction. For a"bc"d,
			// start=1 and end=4 give bc. The quoted text, quotes included, is replaced by its
			// placeholder key, and the next search begins after the key.
			end = current.indexOf("\"", start + 1);
			if (end < 0)
			{
				Mark.err("Line with unbalanced quotes:", current);
				// The rest of the line is passed on unchanged by the next call.
				start = current.length();
				return false;
			}
			StringBuffer buffer = new StringBuffer (current);
			String extraction = buffer.substring(start + 1, end);
			String replacement = getMessageString(extraction, getNextNumber());
			current = buffer.replace(start, end + 1, replacement).toString();
			Mark.say("Replacement:", current);
			start = start + replacement.length();
			foundQuote = true;
		}
		else
		{
			if (current != null)
			{
				getOutputList().add(replaceMarks (current));
			}
			previous = current;
			current = next;
			if (!getInputList().isEmpty())
			{
				// The >>> prefix is what replaceMarks strips, so every line reaching the output
				// must pass through here.
				next = ">>>" + getInputList().remove(0);
			}
			else
			{
				next = null;
			}
			start = 0;
			end = 0;
		}
		textField1.setText(previous);
		textField2.setText(current);
		textField3.setText(next);
		return foundQuote;
	}
	
	/**
	 * Builds the key from the identifier and counter suffix, shows the quoted text and its key in
	 * the clue fields, and records key=text. With identifier leverequest.jsp, number .01 and text
	 * bc, it records leaverequest.jsp.01=bc and returns the key wrapped in the marker.
	 */
	private String getMessageString(String extraction, String nextNumber)
	{
		String variable = identifier + nextNumber;
		String replacement = (placeHolder + variable + placeHolder);
		Mark.say("Extraction", extraction);
		substitutedTextField.setText(extraction);
		Mark.say("Replacement", variable);
		substitutionTextField.setText(variable);
		getPropertyList().add(variable + "=" + extraction);
		return replacement;
	}

	/**
	 * Formats the counter as a dot and at least two digits, then advances it: 1 gives .01, 12
	 * gives .12.
	 */
	private String getNextNumber()
	{
		String result = Integer.toString(messageNumber);
		if (messageNumber < 10)
		{
			result = "0" + result;
		}
		result = "." + result;
		messageNumber++;
		return result;
	}
	
	/**
	 * Null passes through. Otherwise each marker becomes a quote, so a!!!leaverequest.jsp.01!!!d,
	 * prefixed, comes out as a"leaverequest.jsp.01"d.
	 */
	private String replaceMarks(String s)
	{
		if (s == null)
		{
			return s;
		}
		StringBuffer result = new StringBuffer (s);
		while (result.indexOf(placeHolder) >= 0)
		{
			int index = result.indexOf(placeHolder);
			result.replace(index, index + placeHolder.length(), "\"");
		}
		// Drop the ">>>" prefix added when the line was read
		return result.toString().substring(3);
	}
	
	@Override
	public String getNavigationBarItem() 
	{
		return "Find Quotes";
	}

	/**
	 * No work on start, stop or restart; all state is set by the Process file button.
	 */
	@Override
	public void start()
	{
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
