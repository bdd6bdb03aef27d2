/*
 * JavaFX box holding a web view that renders the chosen title, and its optional slogan, as large
 * centred HTML. Titles are parsed once from a text file, and the saved index under the preference
 * key "title" restores the last choice when that parse happens. Clicking the box opens a context
 * menu of all titles, and choosing one saves its index and re-renders. A Swing popup backed by a
 * JList offers the same choice through the same preference key and setTitle.
 */
package titles;

import java.awt.event.MouseAdapter;
import java.io.File;
import java.util.Vector;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.web.WebView;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import utilities.Mark;
import utilities.TextIO;

public class Titles extends HBox
{
JEditorPane editor;
Vector<Title> titles;
/**
 * HTML fragments wrapped around the title, with innerfix placed between title and slogan, and
 * suffix closing both.
 */
String prefix = "<html><center><br/><br/><br/><b><font size=+6>";
String innerfix = "</font></b><br/><br/><b><font size=+4>";
String suffix = "</font></b></center></html>";
JList titleList;
private JPopupMenu popupMenu;
private TitleMenu titleMenu;
WebView browser;

public Titles()
    {
    getChildren().add(getBrowser());

    // Any click opens the title menu 50 pixels right of and below the pointer.
    setOnMouseClicked(new EventHandler<MouseEvent>()
        {
        @Override 
        public void handle(MouseEvent event) 
            {
            getTitleMenu().show(getBrowser(), event.getScreenX()+50, event.getScreenY() + 50);
            }
        });
    }

/**
 * Lazily parses the file on first call and caches the vector; later calls return the same
 * instance. Blocks separated by blank lines become titles: one line gives a title, two lines give
 * a title with a slogan, and longer blocks are skipped. For example, "A\nB\n\nC" yields Title(A,
 * B) and Title(C). A read failure prints the stack trace and parsing continues on empty text.
 */
public Vector<Title> getTitles()
    {
    if (titles == null)
        {
        titles = new Vector();
        String guts = "";
        try
            {
            guts = TextIO.readStringFromFile(new File("c:/phw/6034/titles.txt")).trim();
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }

        String[] slides = guts.split("\n\n");
        Mark.say(slides.length);

        for (String slide : slides)
            {
            String[] content = slide.trim().split("\n");
            if (content.length == 1)
                {
                titles.add(new Title(content[0]));
                }
            else if (content.length == 2)
                {
                titles.add(new Title(content[0], content[1]));
                }
            }
        int index = Preferences.userNodeForPackage(Titles.class).getInt("title", 0);
        // The saved index is applied only when it is in range, so a shorter file falls back to
        // showing nothing rather than failing.
        if (index >= 0 && index < titles.size()) setTitle(titles.get(index));
        }
    Mark.say("Titles", titles);
    return titles;
    }

/**
 * Omits the slogan section when the slogan is null, then replaces the whole view content.
 */
public void setTitle(Title title)
    {
    String content = "";
    if (title.getSlogan() != null)
        {
        content = prefix + title.getTitle() + innerfix + title.getSlogan() + suffix;
        }
    else
        {
        content = prefix + title.getTitle() + suffix;
        }
    
    Mark.say("Content", content);
    
    getBrowser().getEngine().loadContent(content);
    }

public TitleMenu getTitleMenu()
    {
    if (titleMenu == null)
        {
        titleMenu = new TitleMenu();
        }
    return titleMenu;
    }

/**
 * One menu item per title, built once from the cached list. Selecting an item saves its position,
 * found by indexOf, and shows it.
 */
class TitleMenu extends ContextMenu
    {
    public TitleMenu()
        {
        for (final Title t : getTitles())
            {
            MenuItem item = new MenuItem(t.getTitle());
            item.setOnAction(new EventHandler<ActionEvent>()
                {
                @Override 
                public void handle(ActionEvent arg0)
                    {
                    Preferences.userNodeForPackage(Titles.class).putInt("title", getTitles().indexOf(t));
                    setTitle(t);
                    }
                });
            getItems().add(item);
            }
        }
    }

/**
 * The web view is created lazily and then reused.
 */
public WebView getBrowser()
    {
    if (browser == null)
        {
        browser = new WebView(); 
        }
    return browser;
    }

/**
 * The Swing counterpart of the title menu: a popup holding the list of titles.
 */
public JPopupMenu getPopupMenu()
    {
    if (popupMenu == null)
        {
        popupMenu = new JPopupMenu();
        popupMenu.add(getTitleList());
        }
    return popupMenu;
    }

/**
 * Wraps the same cached vector that the context menu uses.
 */
public JList getTitleList()
    {
    if (titleList == null)
        {
        titleList = new JList(getTitles());
        titleList.addListSelectionListener(new TitleListener());
        }
    return titleList;
    }

class MouseHandler extends MouseAdapter
{
@Override
public void mouseClicked(java.awt.event.MouseEvent me)
    {
    logging.Mark.say("Popping");
    getPopupMenu().show(me.getComponent(), me.getX(), me.getY());
    }
}

class TitleListener implements ListSelectionListener
{
@Override
public void valueChanged(ListSelectionEvent e)
    {
    // Ignores intermediate events while the selection is still changing, so each final choice is
    // saved and shown once.
    if (e.getValueIsAdjusting()) return;
    Title selectedTitle = (Title) getTitleList().getSelectedValue();
    int index = getTitleList().getSelectedIndex();
    Preferences.userNodeForPackage(Titles.class).putInt("title", index);
    logging.Mark.say(selectedTitle.getTitle());
    setTitle(selectedTitle);
    // Hides the popup once a title has been applied.
    getPopupMenu().setVisible(false);
    }
}

}
