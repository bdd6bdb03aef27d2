package valreria.models;

/**
 * A word whose features may be Feature.STAR, which matches either value.
 */
public class WordPattern extends Word {
}
