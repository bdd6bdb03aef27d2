package BraneVex;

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
 * the simple WFrame application uses to get data for the application that it
 * places in the frame.
 * 
 */

public abstract   
   
    class 

    WFrameApplication implements WFrameApplicationInterface
	{
	 /**
	  * Concrete subclasses must supply getNavigationBarItem, getNavigationBarItemHelp,
	  * restoreTaskBarTitle, restoreTaskBarImage and getAccessType, because this class leaves them
	  * unimplemented. The two private flags below change only in start() and stop().
	  */
	 private boolean applicationHasStarted    = false;
	 private boolean applicationHasStopped    = false;
	 /**
	  * These are public, so subclasses may set them directly. The setters below write the same
	  * fields.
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
		// Unlike the other defaults this is never null, so a frame that shows it displays this
		// reminder until a subclass overrides it.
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
	  * Both stay null until setTutorial or setDocumentation is called. The getters return whatever
	  * was stored, including null.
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
		 // This is logged on every call, including the one made by setControlBarFont.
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
		 // The choice button's listener calls this several times per press. An override must
		 // therefore return the same non-null component on every call.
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
	    public void start() throws WFrameApplicationStartException
	    {
		 // Clearing the stopped flag lets a stopped application be started again.
		 applicationHasStarted = true; applicationHasStopped = false;
		 System.out.println("Started");
	    }
	  
	    @Override
	    public void stop ()
	    {
		// The started flag stays set, so after stop() both isStarted() and isStopped() return
		// true. Check isStopped() first.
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
	     * @param data
	     */
	    @Override
	    public void receive(Object data)
	        {
		        // Data passed here is dropped. Applications that take data must override this.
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
				// For a button outside a ButtonGroup, clearing the selection first makes doClick
				// change its state, so item listeners fire as well as action listeners.
				b.setSelected(false); 
				b.doClick();
			}
		
		/**
		 * This is created once by getChoiceButton and then reused, so its listener is attached
		 * only once.
		 */
		JButton choiceButton;
		
		/**
		 * Filled when the choices are hidden and read back when they are shown again.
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
			    String hide = "Hide choices";
				String show = "Show choices";
				// Built lazily; every later call returns the same button.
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
								        // getComponents() returns a copy, so this list still holds
								        // the children after removeAll() below.
								        choices = Arrays.asList(getChoiceColumn().getComponents());
							                getChoiceColumn().removeAll();								                
							            }
							        else
							            {
								            // Reached only after a hide, because the button starts
								            // with the hide text, so choices is already set here.
								            choiceButton.setText(hide);
							                // forEachOrdered re-adds the children in their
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
        	// size is the point size. If Helvetica is not installed, AWT substitutes a default
        	// font.
        	Font font = new Font("Helvetica", Font.BOLD, size);
        	System.out.println("Font: "+font);
        
        	JComponent bar = getControlBar();
        	if (bar != null)
        	{
        		// Only direct JButton children change; buttons nested inside panels keep their
        		// font. With the default null control bar nothing happens.
        		Arrays.asList(bar.getComponents()).stream()
        		.forEach(c -> 
        		{
        			// return only ends this lambda call, and the stream moves on to the next
        			// component.
        			if (c instanceof JButton) { JButton b = (JButton)c; b.setFont(font); return;}
        			
        		});
        	}
          	
		}
	}
