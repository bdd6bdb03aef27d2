package torvaTor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;

/**
 * This is the abstract class that we all extend. It provides the methods that
 * the simple Legacy application uses to get data for the application that it
 * places in the frame.
 *
 */

public abstract
    class

    LegacyApplication implements LegacyApplicationInterface
	{
	 /**
	  * Concrete subclasses must implement getNavigationBarItem, getNavigationBarItemHelp,
	  * restoreTaskBarTitle, restoreTaskBarImage and getAccessType, which have no body here. The
	  * two private flags change only in start() and stop().
	  */
	 private boolean applicationHasStarted    = false;
	 private boolean applicationHasStopped    = false;
	 /**
	  * These are public, so subclasses may set them directly as well as through the setters.
	  */
	 public  boolean        requiresLogin     = false;
	 public  boolean               loggedIn   = false;
	 public  boolean        showAdviceButton  = true;
	 private String taskBarTitle;
	 private Image  taskBarImage;

	/**
	 * Overriding the getBlimp method allows your application
	 * to supply a component for short one-line messages to the user.
	 * @return null by default
	 */
	 @Override
	public JComponent getBlimp()
	    {
		return null;
	    }

	 /**
	  * A good name for the application goes here
	  */
	 @Override
	public String getTitle()
	    {
		return null;
	    }
	 /**
	  * The application may request an authorized login.
	  * @return The Login title
	  */
	 @Override
	public String getLoginTitle()
	    {
		return null;
	    }

	 /**
	  * @return the copyright information appropriate for the institution and application
	  */
	 @Override
	public String getCopyrightData()
	    {
		// This default is a non-null reminder string rather than null, so it shows until a
		// subclass overrides it.
		return "Implement getCopyRightData()";
	    }

	 /**
	  * @return the application's address, null by default
	  */
	 @Override
	public String getAddress()
	    {
		return null;
	    }


	 /**
	  * If your application implements getCopyRightData(),
	  * you should be sure to implement this too!
	  * @return The application's version.
	  */
	 @Override
	public String getVersion()
	    {
		return null;
	    }


	 /**
	  * Both are null until their setters are called. The getters hand back the stored value,
	  * including null.
	  */
	 String documentation = null ;
	 String tutorial = null ;


	 /**
	 *  If your application wants to have a menu bar then
	 *  implement this.
	 *  @return  A JMenuBar, null by default.
	 */
	 @Override
	public JMenuBar getMenuBar()
	    {
		return null;
	    }

	 /**
	  *  The icon bar is a row of icons for the application.
	  * @return  The icon bar, null by default
	  */
	 @Override
	public JComponent getIconBar()
	    {
		return null;
	    }

	 /**
	  * returns the JComponent which is the default view for your application
	  * @return  the default view
	  */
	 @Override
	public JComponent getView()
	    {
		  return null;
	    }

	 /**
	  * This bar is located below the View and above the ChoiceRow.
	  * @return The control bar.
	  */
	 @Override
	public JComponent getControlBar()
	 {
		 // This is logged on every call, including the one from setControlBarFont.
		 System.out.println("Calling getControlBar");

		 return null;

	 }

	 /**
	  * Returns a component which is the column
	  * of choices to the right of the view.
	  * @return A component.
	  */
	 @Override
	public JComponent getChoiceColumn()
	 {
		 // The choice button's listener calls this repeatedly per press, so an override must
		 // return the same non-null component each time.
		 System.out.println("Calling getChoiceColumn");
		 return null;
	 }

	 /**
	  *   returns a component which is the row
	  of choices at the bottom of the frame
	 */
	 @Override
	public JComponent getChoiceRow()
	    {
		  return null;
	    }



	 @Override
	public String getTutorial ()
	 {
		 return tutorial;
	 }
	 @Override
	public String getDocumentation ()
	 {
		return documentation;
	 }

	 @Override
	public void setTutorial(String s)
	 {
		tutorial = s;
	 }
	 @Override
	public void setDocumentation(String s)
	 {

		 documentation = s;
	 }

	 /**
	  * NavigationBar will provide a menu button with this name.
	  * @return The navigation bar item
	  */
	 @Override
	abstract public String getNavigationBarItem();

	 /**
	  * The help line describing the application that is running.
	  * @return The help line
	  */
	 @Override
	abstract public String getNavigationBarItemHelp();

	    @Override
	    public void start() throws LegacyApplicationStartException
	    {
		 // Clearing the stopped flag lets a stopped application start again.
		 applicationHasStarted = true; applicationHasStopped = false;
	    }

	    @Override
	    public void stop ()
	    {
		// The started flag is left set, so after stop() both isStarted() and isStopped() report
		// true.
		applicationHasStopped = true;
	    }

	    @Override
	    public boolean isStarted()
	    {
		return applicationHasStarted;
	    }

	    @Override
	    public boolean isStopped()
	    {
		return applicationHasStopped;
	    }

	    /**
	     * Whether the application has a save pending.
	     * @return false
	     */

	    @Override
	    public boolean isSavePending()
	    {

		    return false;
	    }

	    /**
	     * An application may specify a loginRequired condition.
	     * @return true if a login is required
	     */
	    @Override
	    public boolean isLoginRequired()
	    {
		    return requiresLogin;
	    }

	    @Override
	    public void setLoginRequired(boolean requiresLogin)
	    {
		    this.requiresLogin = requiresLogin;
	    }

	    @Override
	    public boolean testLogin(String name, char []password)
	    {
	    	return true;
	    }

	    @Override
	    public void setLoggedIn(boolean b)
	    {
		    loggedIn = b;
	    }

	    @Override
	    public boolean isLoggedIn()
	    {
			    return loggedIn;
	    }

	    @Override
	    public void setShowAdviceButton(boolean v)
	    {
		showAdviceButton = v;
	    }

	    @Override
	    public boolean isShowAdviceButton()
	    {
		return showAdviceButton;
	    }

	    @Override
	    public void setCommandLineArguments(String [] arg)
	            {}

	    @Override
	    public void setCodeBase(String codeBase)
	    {}

	    @Override
	    public void setPaintColors()
	    {
		System.out.println("Setting paint colors");
	    }

	    @Override
	    public void setPrintColors()
	    {
		System.out.println("Setting print colors");
	    }

	    @Override
	    public void setUser(Object user)
	        {

	        }

	    @Override
	    public void setTaskBarTitle(String title)
	        {
		        taskBarTitle = title;
	        }

	    @Override
	    public String getTaskBarTitle()
	        {
		        return taskBarTitle;
	        }

	    @Override
	    public void setTaskBarImage(Image image)
	        {
		        taskBarImage = image;
	        }

	    @Override
	    public Image getTaskBarImage()
	        {
		        return taskBarImage;
	        }

	    /**
	     * Applications that receive data may receive something.
	     * It's really up to them.
	     * @param object
	     */
	    @Override
	    public void receive(Object object)
	        {
		        // The data is discarded. Applications that accept data must override this.
		        System.err.println("Oops, you forgot to define a receive method in one of your applications");
	        }


	    /**
	     * @return The schema test list, null by default.
	     */
	    @Override
	    public List<?> getSchemaTestList()
	        {
		        return null;
	        }

		/**
		 * Deselects the radio button and then clicks it, so its listeners fire.
		 */
		protected void click(JRadioButton b)
			{
				// For a button outside a ButtonGroup, the deselect makes doClick change state, so
				// item listeners fire along with action listeners.
				b.setSelected(false);
				b.doClick();
			}

		/**
		 * This is created once and reused, so only one listener is ever attached.
		 */
		JButton choiceButton;

		/**
		 * Holds the stashed children while the choice column is hidden.
		 */
		List<Component> choices;

		/**
		 * Every application provides a button that they would like to use to hide their choice area (column)
		 * @return A JButton that stashes the components of the choice column, or restores them,
		 * and switches its text accordingly.
		 */
		@Override
		public JButton getChoiceButton()
		    {
			    final String hide = "Hide choices";
				final String show = "Show choices";
				// Lazy creation means every call returns the same button.
				if (choiceButton == null)
				    {
					    choiceButton = new JButton(hide);
					    choiceButton.addActionListener(new ActionListener()
					        {
						        @Override
								public void actionPerformed(ActionEvent x)
						            {
						                if (choiceButton.getText() == hide)
							            {
							                choiceButton.setText(show);
								        // getComponents() returns a copy, so the stash survives
								        // removeAll() on the next line.
								        choices = Arrays.asList(getChoiceColumn().getComponents());
							                getChoiceColumn().removeAll();
							            }
							        else
							            {
								            // This only runs after a hide, since the button starts
								            // with the hide text, so choices is never null here.
								            choiceButton.setText(hide);
							                // forEachOrdered puts the children back in their
							                // original order.
							                choices.stream().forEachOrdered(c -> getChoiceColumn().add(c));

							            }
							}
	                        });
				    }
				return choiceButton;
		    }


		/**
		 * Most application's have their main viewing  area constructed of a main view, a control bar, and
		 * a choice column. They may want to adjust the control bar with this method.
		 */

		@Override
		public void setControlBarFont(int size)
		{
        	// size is the point size. An uninstalled Helvetica family falls back to an AWT default
        	// font.
        	final Font font = new Font("Helvetica", Font.BOLD, size);

        	final JComponent bar = getControlBar();
        	if (bar != null)
        	{
        		// Only direct JButton children are changed, and nested ones are not. The default
        		// null control bar makes this a no-op.
        		Arrays.asList(bar.getComponents()).stream()

        		.forEach(c ->
        		{
        			// This return leaves only the current lambda call.
        			if (c instanceof JButton) { final JButton b = (JButton)c; b.setFont(font); return;}
        		});
        	}

		}
	}
