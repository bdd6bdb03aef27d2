/*
 * Central store of the GUI's look-and-feel values: colors, fonts, sizes and offsets, tooltip and
 * label strings, and images loaded from the classpath. The icon and image fields are filled while
 * the class initializes, by getIcon and getImage, which look names up in an images directory
 * beside this class. A few fields are shared state that callers replace through static setters:
 * the banner, name bar logo and navigation bar images, the name bar color, and the two login
 * flags. setRequiresLogin also overwrites the sign-in button flag, so a later setShowSignOutButton
 * call wins over it.
 */
package com.brataro.gui.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WConstants {
	public static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Parallel to monthNames: the value at index i is i, so Mar sits at index 2 with value 2.0.
	 */
	public static final double[] monthNumbers = { 0d, 1d, 2d, 3d, 4d, 5d, 6d, 7d, 8d, 9d, 10d, 11d};
	
	public final static String verticalSeparatorToolTipTextShow = "Click to show banner";
	public final static String verticalSeparatorToolTipTextHide = "Click to hide banner";
	public final static String horizontalSeparatorToolTipTextShow = "Click to show navigation bar buttons";
	public final static String horizontalSeparatorToolTipTextHide = "Click to hide navigation bar buttons";
	
	/**
	 * Static fields initialize in the order written, so each of these getIcon calls runs when the
	 * class first loads. A missing file gives the warning icon or null rather than an exception.
	 */
	public static final Icon MINIMIZE = getIcon("window-minimize.gif");
	public static final Icon MINIMIZE_UNFOCUSED = getIcon("minimize-unfocus.gif");
	public static final Icon MAXIMIZE = getIcon("window-maximize.gif");
	public static final Icon MAXIMIZE_UNFOCUSED = getIcon("maximize-unfocus.gif");
	/**
	 * The restore-max pair loads the same files as MAXIMIZE and MAXIMIZE_UNFOCUSED, so the two
	 * look the same.
	 */
	public static final Icon RESTORE_MAX = getIcon("window-maximize.gif");
	public static final Icon RESTORE_MAX_UNFOCUSED = getIcon("maximize-unfocus.gif");
	public static final Icon RESTORE_MIN = getIcon("window-restore.gif");
	public static final Icon RESTORE_MIN_UNFOCUSED = getIcon("multiple-views-unfocus.gif");
	public static final Icon CLOSE = getIcon("window-close.gif");
	public static final Icon CLOSE_UNFOCUSED = getIcon("kill-unfocus.gif");
	
	public static final Icon LEFT = getIcon("bluebar-arrow-left.gif");
	public static final Icon LEFT_UNFOCUSED = getIcon("bluebar-arrow-left-unfocus.gif");
	public static final Icon LEFT_HOVER = getIcon("bluebar-arrow-left-hover.gif");

	public static final Icon RIGHT = getIcon("bluebar-arrow-right.gif");
	public static final Icon RIGHT_UNFOCUSED = getIcon("bluebar-arrow-right-unfocus.gif");
	public static final Icon RIGHT_HOVER = getIcon("bluebar-arrow-right-hover.gif");

	public static final Icon UP = getIcon("bluebar-arrow-up.gif");
	public static final Icon UP_UNFOCUSED = getIcon("bluebar-arrow-up-unfocus.gif");
	public static final Icon UP_HOVER = getIcon("bluebar-arrow-up-hover.gif");

	public static final Icon DOWN = getIcon("bluebar-arrow-down.gif");
	public static final Icon DOWN_UNFOCUSED = getIcon("bluebar-arrow-down-unfocus.gif");
	public static final Icon DOWN_HOVER = getIcon("bluebar-arrow-down-hover.gif");
	
	public static final Icon PRINT_ICON = getIcon("print-screen.gif");
	public static final Icon PRINT_ICON_UNFOCUSED = getIcon("print-screen-unfocus.gif");
	public static final Icon PRINT_ICON_HOVER = getIcon("print-screen-hover.gif");
	
	/**
	 * Resolves the name under images/ relative to this class. It has no catch, so a missing
	 * resource throws from here; for the static image fields below, that exception surfaces while
	 * the class initializes.
	 */
	public static Image getImage(String identifier) {
	  return new ImageIcon(WConstants.class.getResource("images/" + identifier)).getImage();
	}

	/**
	 * When getResource finds nothing it returns null, and the ImageIcon URL constructor then
	 * throws a runtime exception, which the catch below handles.
	 */
	public static Icon getIcon(String identifier) {
		try {
		  return new ImageIcon(WConstants.class.getResource("images/" + identifier));
		}
		catch (RuntimeException e) {
			System.err.println("Unable to find Icon " + identifier + " using class " + WConstants.class.getName());
			e.printStackTrace();
		  // Second try: images/warning.gif. If that is missing too, the method returns null, so
		  // icon fields can be null.
		  try {
			return new ImageIcon(WConstants.class.getResource("images/warning.gif"));
		  }
		  catch (RuntimeException e2) {
				System.err.println("Unable to find Icon warning.gif using class ");
				e2.printStackTrace();
				return null;
		  }
		}
	}



	/**
	 * Unlike the single-argument version, the name is resolved against the given class with no
	 * images/ prefix. The fallback warning.gif is likewise looked up beside that class.
	 */
	public static Image getImage(Class c, String s) {
		try {
		return new ImageIcon(c.getResource(s)).getImage();
		}
		catch (RuntimeException e) {
			  System.err.println("Unable to find Image " + s + " using class " + c.getName());
			  e.printStackTrace();
			  try {
			    return new ImageIcon(c.getResource("warning.gif")).getImage();
			  }
			  catch (RuntimeException e2) {
					System.err.println("Unable to find Image warning.gif using class ");
					e2.printStackTrace();
					return null;
			  }
		}
	}
	
	/**
	 * Loaded through getImage(String), which has no fallback, so each of these files must exist
	 * for the class to initialize.
	 */
	public static Image nameBarLogoGif = getImage("leftpeople.gif");
	public static Image nameBarFadedLogoGif = getImage("leftpeople-unfocus.gif");
	
	
	/**
	 * trayIcon and miniLogo come from the same file through separate getImage calls.
	 */
	public static Image trayIcon = getImage("ascentTrayIcon.gif");
	
	public static Image miniLogo = getImage("ascentTrayIcon.gif");
	public static Image nameBarBackgroundGif = getImage("right.gif");
	public static Image nameBarFadedBackgroundGif = getImage("left-unfocus.gif");
	
	public static Image navigationMouseOverGif = getImage("menu-bkgd-3.gif");
	/**
	 * The three banner images stay null until a setBannerGif call, so readers must handle null.
	 */
	public static Image bannerGif = null;
	public static Image focusedBannerGif = null;
	public static Image unfocusedBannerGif = null;
	
	
	/**
	 * Sets the focused and current banner only. unfocusedBannerGif keeps whatever it held, which
	 * is null if the two-argument form was never called.
	 */
	public static void setBannerGif(Image i) {
		focusedBannerGif = i;
		bannerGif = i;
	}

	
	public static void setBannerGif(Image i, Image i2) {
		focusedBannerGif = i;
		bannerGif = i;
		unfocusedBannerGif = i2;
	}

	/**
	 * Private, with a getter and setter further down; null until setNavigationBarGif is called.
	 */
	private static Image navigationBarGif = null;

	public static final int waitTimeForImage = 10;
	public static final Color fontColor = new Color(90,93,90);
	public static final int panelHeight = 650; 
	public static final int panelWidth = 900;
	public static final int bannerHeight = 100;
	public static final int bannerWidth = 1000;
	
	public static final Insets frameInsets = new Insets(10,10,10,10);
	
	public static final Font welcomeFont = new Font("Arial", Font.BOLD, 24);
	public static final int welcomeHeight = 20;
	
	public static final Insets menuBarInsets = new Insets(1, 1, 1, 1);
	public static final Color wMenuMouseOverColor = new Color(195, 200, 233);
	public static final Color wMenuFontColor = Color.WHITE;
	public static final int wArrowOffset = 125;
	public static final int wNameOffset = 190;
	public static final int wMenuOffset = 0;
	public static final Color wMenuItemColor = Color.WHITE;
	public static final Color wMenuItemSelectedColor = new Color(248, 233, 145);
	/**
	 * Same RGB value as REQUIRED_DATA below; the two are separate objects.
	 */
	public static final Color requiredColor = new Color(255, 255, 181);
	
	public static final Color wMenuItemMouseOverColor = new Color(220, 223, 244);
	public static final Color wMenuItemFontColor = new Color(102, 102, 102);
	public static final Color wMenuItemFontDisabledColor = Color.LIGHT_GRAY;
	
	
	public static final Font wMenuBoldFont = new Font("Verdana",Font.BOLD, 12);

	public static final int wMenuHeight = 30;

	public static final int wMenuItemHeight = 30;
	public static final int wMenuItemWidth = 185;
	public static final int wMenuItemOffset  = 15;


	public static final Color navigationBarColor = new Color(130, 137, 176);
	public static final Color navigationBarHeaderColor = new Color(0, 0, 153);
	public static final Color navigationBarHeaderColorFaded = Color.WHITE;
	public static final Color navigationBarMenuColor = new Color(105, 112, 159);
	
	public static final int navigationBarHeaderHeight = 5;
	public static final int navigationBarLabelInset = 5;
	
	
	public static final int navigationBarLabelSpacer = 1;

	
	public static final int showHideWidth = 120;
	public static final int showHideHeight = 20;
	public static final int showHideSpacer = 10;

	public static final Font nameBarPlainFont = new Font("Verdana",Font.PLAIN, 12);
	public static final Font nameBarBoldFont = new Font("Verdana",Font.BOLD, 12);
	public static final Color nameBarFontColor = new Color(206, 207, 206);

	public static final Color signOutFontColor = Color.ORANGE;
	public static final Color mouseOverLabelColor = Color.YELLOW;
	/**
	 * Not final, unlike most colors here, so any code can replace it at run time.
	 */
	public static Color nameBarColor = Color.BLUE;
	public static final Color controlBackgroundColor = new Color(239,239,231);
	public static final Color controlForegroundColor = Color.BLACK;
	public static final Color menuBarColor = new Color(130, 137, 176);
	
	
	public static final Font loginNameAndPasswordFont = new Font("Arial", Font.PLAIN, 16);

	/**
	 * Same RGB as requiredColor above.
	 */
	public static final Color REQUIRED_DATA = new Color(255, 255, 181);

	
	public static final String leader = "You are signed in as ";
	public static final String signOut =  "Sign out"; 

	public static final Insets boxInsets = new Insets(2,5,2,5);
	
	public static final Dimension controlBarPreferredSize = new Dimension(1000, 30);
	/**
	 * Uses the same color, fonts and size as ToolTip.setTipText, but in a different order. Advice
	 * text goes between this and adviceTrailer, for example adviceHeader + CLOCK_ADVICE +
	 * adviceTrailer.
	 */
	public static final String adviceHeader = "<html><body><span style=\"color: #2B9F79; font-family:Arial, Verdana, Helvetica, sans-serif; font-size: 14pt; font-weight: bold\">";
	public static final String adviceTrailer = "</span></body></html>";

	public static final String CLOCK_ADVICE  = "Use the buttons to change clock parameter values.";
	

	public static Image getNavigationBarGif() {
		return navigationBarGif;
	}

	public static void setNavigationBarGif(Image navigationBarGif) {
		WConstants.navigationBarGif = navigationBarGif;
	}

	public static Image getNameBarLogoGif() {
		return nameBarLogoGif;
	}

	public static void setNameBarLogoGif(Image nameBarLogoGif) {
		WConstants.nameBarLogoGif = nameBarLogoGif;
	}

	/**
	 * Allows for faded logo gif, which is the gif to show when control is inactive 
	 * @param nameBarLogoGif
	 * @param nameBarFadedLogoGif
	 */
	public static void setNameBarLogoGif(Image nameBarLogoGif, Image nameBarFadedLogoGif) {
		WConstants.nameBarLogoGif = nameBarLogoGif;
		WConstants.nameBarFadedLogoGif = nameBarFadedLogoGif;
	}
	
	/**
	 * Written by setShowSignOutButton and by setRequiresLogin, and read through
	 * getShowSignInButton.
	 */
	private static boolean showSignInButton = false;
	public static void setShowSignOutButton(boolean b) {showSignInButton = b;}
	public static boolean getShowSignInButton() {return showSignInButton;}
	
	private static boolean requiresLogin = false;
	/**
	 * Copies the login flag into the button flag. A call setRequiresLogin(true) followed by
	 * setShowSignOutButton(false) leaves login required with the button flag false.
	 */
	public static void setRequiresLogin(boolean b) {requiresLogin = b; setShowSignOutButton(b); }
	public static boolean getRequiresLogin() {return requiresLogin;}
	

	public static final Color TitlePanelColor = new Color(238, 238, 238);
	public static final Color TitleLabelColor = new Color(184, 187, 207);
	 public static final Color TitleLabelColorDisabled  = new Color(202, 205, 227);
	/**
	 * Refers to the same Color object as wMenuItemSelectedColor. It only works because that field
	 * is declared, and so initialized, earlier in the class.
	 */
	public static final Color TitleLabelColorEnabled = wMenuItemSelectedColor;
	
	
	public static final Color progressBarColor = Color.WHITE;
	
	/**
	 * Not final, and like the other getImage fields it throws during class loading if its file is
	 * missing.
	 */
	public static Image DOWN_ARROW_IMAGE = getImage("arrow-down.gif");
	public static Image RIGHT_ARROW_IMAGE = getImage("arrow-right.gif");
	
	public static final Color memoryGaugeBorderColor = new Color(167, 169, 191);
	public static final Color memoryGaugeIndicatorColor =  new Color(105, 111, 159);
	public static final Color memoryGaugeTextColor = new Color(204, 204, 204);

}
