package BraneVex;

import java.awt.Image;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The methods that the simple WFrame application uses to get data for the
 * application that it places in the frame.
 * 
 */

public
    interface  

    WFrameApplicationInterface

	{
	 
	/**
	 * Overriding the getBlimp method allows your application 
	 * to supply a component for short one-line messages to the user.
	 */
	 public JComponent getBlimp();
	

	 /**
	  * A good name for the application goes here
	  */
	 public String getTitle();
	 
	 /**
	  * The application may request an authorized login.
	  * @return The Login title
	  */
	 public String getLoginTitle();
	    
	 
	 /**
	  * @return the copyright information appropriate for the institution and application
	  */
	 public String getCopyrightData();
	 
	 /**
	  * @return the application's address
	  */
	 public String getAddress();
	 
	 
	 /**
	  * If your application implements getCopyrightData(), 
	  * you should be sure to implement this too!
	  * @return The application version
	  */
	 public String getVersion();

	 /**
	  * WFrameApplication returns null from these three by default.
	  */
	 public JMenuBar getMenuBar();

	 public JComponent getIconBar();

	 public JComponent getView();

	 /**
	  * The base class stores and returns these strings unchanged, and they are null until set.
	  */
	 public String getTutorial();
	 public void setTutorial(String tutorial);

	 public String getDocumentation();
	 public void setDocumentation(String documentation);
   	
	 
	 /**
	  * NavigationBar will provide a menu button with this name.
	  * @return The navigation bar item
	  */
	 public String getNavigationBarItem();
	 	 /**
	  * The help line describing the application that is running.
	  * @return The help line
	  */
	 public String getNavigationBarItemHelp();
	 	 
	 /**
	  * Throw the checked exception to report that the application could not start.
	  */
	 public void start() throws WFrameApplicationStartException;
	  
	    /**
	     * This method is called by the WFrame holding your application to 
	     * shutdown IO and clean up.
	     */
	    public void stop ();
	
	    /**
	     * @return boolean true if the application is started and running.
	     * See start()
	     */
	    public boolean isStarted();
	    /**
	     * In the base class this is true from stop() until the next start(), while isStarted()
	     * stays true throughout.
	     */
	    public boolean isStopped();
	    public boolean isLoginRequired();
	    public void    setLoginRequired(boolean requiresLogin);    
	    /**
	     * The password comes as a char array so the caller can overwrite it after the check.
	     */
	    public boolean testLogin( String name, char []password);
	    public boolean isLoggedIn();
	    public void    setLoggedIn(boolean b);
	    public boolean isSavePending();
	    public void    setShowAdviceButton(boolean v);  // Set this false if you want to have your own advice for users
	    public boolean isShowAdviceButton(); 
	       
	    public void setPaintColors();
	    public void setPrintColors();
	    
	    
	    public void setCommandLineArguments(String [] arg);
	    public void setCodeBase(String getCodeBaseString);
	    public void setUser(Object user);
	    public void setTaskBarTitle(String title);
	    public String getTaskBarTitle();
	    public void setTaskBarImage(Image image);
	    public Image getTaskBarImage();
	    /**
	     * WFrameApplication gives no body for these two or for getAccessType, so each concrete
	     * application must.
	     */
	    public void restoreTaskBarTitle();
	    public void restoreTaskBarImage();
	    
	    /**
	     * Use this method to deliver data to an application
	     * @param data is an application specific data object.
	     */
	    public void receive(Object data);

	    
	    /**
	     * @return The schema test list.
	     */
	    public List<?> getSchemaTestList();

	    public String getAccessType();
	
	    
	    public JComponent getControlBar();
	    
	    public JComponent getChoiceColumn(); 
	    
	    public JComponent getChoiceRow();
	    
	    /**
	     * The base class builds this button once and returns the same instance on every call.
	     */
	    public JButton getChoiceButton();
	    
	    /**
	     * size is a font point size that the base class applies to the control bar's direct
	     * JButton children.
	     */
	    public void setControlBarFont(int size);

}
