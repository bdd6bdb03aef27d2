package galdelin.model;

/**
 * A string of the letters a to e, split into words. Grammar reads the letters run together and,
 * for each letter, whether a word starts there.
 */
public class Utterance {
    
    private String [] mWords;
    
    /** Constructor. Each word holds only the letters a to e. */
    
    public Utterance(String [] words) {
        mWords = words;
    }
    
    /** Returns the letters of all the words run together. */
    
    public char [] getCharArray() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mWords.length; i++) buffer.append(mWords[i]);
        return buffer.toString().toCharArray();
    }
    
    /**
     * Returns one flag per letter, true where a word other than the first starts. For example
     * {"ab","c"} gives false, false, true.
     */
    public boolean [] getSpaceArray() {
        boolean [] spaces = new boolean [getCharArray().length];
        int position = 0;
        for (int i = 0; i < mWords.length; i++) {
            if (position > 0 && position < spaces.length) spaces[position] = true;
            position += mWords[i].length();
        }
        return spaces;
    }
    
    /** Returns one to three words of one to three random letters each. */
    
    public static Utterance getRandomUtterance() {
        String [] words = new String [1 + (int) (Math.random() * 3)];
        for (int i = 0; i < words.length; i++) {
            StringBuffer buffer = new StringBuffer();
            int length = 1 + (int) (Math.random() * 3);
            for (int j = 0; j < length; j++) buffer.append(getCharForCode(-1 - (int) (Math.random() * 5)));
            words[i] = buffer.toString();
        }
        return new Utterance(words);
    }
    
    /** Returns the letter for a terminal code: -1 gives a, -5 gives e. */
    
    public static char getCharForCode(int code) {
        return (char) ('a' - 1 - code);
    }
    
    public String toString() {
        return String.join(" ", mWords);
    }
}
