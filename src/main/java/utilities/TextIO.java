package utilities;

import io.TextIOX;

/**
 * Hands on to io.TextIOX, which holds the code.
 */
public class TextIO extends TextIOX {

}
