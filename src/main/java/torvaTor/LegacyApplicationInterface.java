package torvaTor;

import java.awt.Image;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The methods that the simple Legacy application uses to get data for the
 * application that it places in the frame.
 *
 */

public
    interface

    LegacyApplicationInterface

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
	 *  If your application wants to have a menu bar then
	 *  implement this.
	 *  @return  A JMenuBar.
	 */
	 public JMenuBar getMenuBar();

	 /**
	  *  The icon bar is a row of icons for the application.
	  * @return  The icon bar
	  */
	 public JComponent getIconBar();

	 /**
	  * returns the JComponent which is the default view for your application
	  * @return  the default view
	  */
	 public JComponent getView();

	 /**
	  * LegacyApplication stores and returns these strings unchanged, and they are null until set.
	  */
	 public String getTutorial();
	 public void setTutorial(String tutorial);

	 public String getDocumentation();
	 public void setDocumentation(String documentation);

	 /**
	  * The checked exception lets an application report that it could not start.
	  */
	 public void start() throws LegacyApplicationStartException;

	 /**
	     * This method is called by the frame holding your application to
	     * shutdown IO and clean up.
	     */
	 public void stop ();

	    /**
	     * @return boolean true if the application is started and running.
	     * See start()
	     */
	 public boolean isStarted();
	 /**
	  * In LegacyApplication this is true from stop() until the next start(). isStarted() stays
	  * true during that time.
	  */
	 public boolean isStopped();


	 /**
	 * @return boolean  true if the application has a save pending.
	 */
	 public boolean isSavePending();

	 /**
	  * LegacyApplication keeps this flag in a public field that starts false.
	  */
	 public boolean isLoginRequired();
	 public void    setLoginRequired(boolean requiresLogin);
	 /**
	  * The password arrives as a char array so the caller can overwrite it after the check.
	  */
	 public boolean testLogin( String name, char []password);

	 /**
	  * LegacyApplication only stores this flag; setting it does not run testLogin.
	  */
	 public boolean isLoggedIn();
	 public void    setLoggedIn(boolean b);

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
	  * LegacyApplication has no body for these two or for getAccessType, so every concrete
	  * application must supply them.
	  */
	 public void restoreTaskBarTitle();
	 public void restoreTaskBarImage();

	    /**
	     * Use this method to deliver data to an application
	     * @param object is an application specific data object.
	     */
	    public void receive(Object object);


	    /**
	     * @return The schema test list.
	     */
	    public List<?> getSchemaTestList();

	    /**
	     * @return The access type of this application.
	     */
	    public String getAccessType();


	    /**
	     * LegacyApplication returns null from these by default, and its choice button calls
	     * getChoiceColumn without a null check.
	     */
	    public JComponent getControlBar();

	    public JComponent getChoiceColumn();

	    public JComponent getChoiceRow();

	    /**
	     * The base class creates this button once and returns the same instance on every call.
	     */
	    public JButton getChoiceButton();

	    // Most application's have their main viewing  area constructed of a main view, a control bar, and
	    // a choice column. May want to adjust the control bar with this method.

	    public void setControlBarFont(int size);

}
