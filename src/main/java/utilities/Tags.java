package utilities;

/**
 * Hands on to io.Tags, which holds the code.
 */
public class Tags extends io.Tags {

}
