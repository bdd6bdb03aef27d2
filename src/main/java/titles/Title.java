/*
 * Holds a slide title and an optional slogan; the slogan stays null when omitted.
 */
package titles;

/**
 * A title with an optional slogan
 */

public class Title
{
String title;
String slogan;

public Title(String title, String slogan)
    {
    this(title);
    this.slogan = slogan;
    }

public Title(String title)
    {
    this.title = title;
    }

public String getTitle()
    {
    return title;
    }

public String getSlogan()
    {
    return slogan;
    }

/**
 * Returns only the title, so lists and menus display it.
 */
@Override
public String toString()
    {
    return getTitle();
    }
}
