/*
 * Turns exported roster sheets, one comma-separated line per person, into plain-text mailing
 * lists. Each pipeline keeps only lines with an at sign, drops exact repeats and cancelled rows,
 * then keeps one line per email (the field after the tenth comma) through removeDuplicateLines or
 * difference. extractMailingList and extractXLS turn each kept line into a "Given Family <email>"
 * entry or a "Family,Given,email" row. Those lists are written to text files named from a prefix,
 * and counts are shown in a JavaFX alert. The control-bar button runs the single-sheet
 * makeMailingList, while makeMailingList34 combines an undergraduate sheet and a graduate sheet.
 */
package applications;

import velnoTro.FXApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.HBox;

import utilities.Mark;

/**
 * Both list builders are static and read all their input at call time, so the only instance state
 * is the lazily built button.
 */
public class MakeMailingList extends FXApplication {

    /**
     * Stays null until the first getControlBar call, which creates it once.
     */
    Button     button;

    /**
     * This version computes the set (U - G), which means that in creating the Undergraduate lists, all graduate students are eliminated.
     * @param fileInU       The undergraduate excel sheet.
     * @param fileInG       The graduate excel sheet.
     * @param fileOutString The prefix for the output files.
     * @throws IOException  Flashed upward
     */

    static public void makeMailingList34 (File fileInU, File fileInG, String fileOutString) throws IOException {
        // readAllLines decodes as UTF-8 and throws an IOException on malformed bytes, which
        // propagates to the caller; distinct only drops byte-identical lines, so near-identical
        // rows wait for removeDuplicateLines.
        List<String> linesU = Files.readAllLines(Paths.get(fileInU.getPath())).stream()     // create stream from lines
                    .filter (line -> hasAt (line))                                         // only lines w/ at sign
                    .distinct() .collect(Collectors.toList());                             // remove duplicates
        List<String> linesG = Files.readAllLines(Paths.get(fileInG.getPath())).stream()     // create stream from lines
                    .filter (line -> hasAt (line))                                         // only lines w/ at sign
                    .distinct() .collect(Collectors.toList());                             // remove duplicates

        List<String> linesB = new ArrayList<>();

        // Blow away all cancels
        linesU = linesU.stream()
                .filter(line -> line.indexOf(",Can,")  < 0)
                .collect(Collectors.toList());
        // Cancelled rows go before email de-duplication, because removeDuplicateLines keeps the
        // first line per email and a cancelled row listed earlier would otherwise hide the live
        // one.
        linesG = linesG.stream()
                .filter(line -> line.indexOf(",Can,")  < 0)
                .collect(Collectors.toList());
        
        // Logs each line containing this substring, so one person can be traced through
        // de-duplication here and at the two later checks.
        linesU .stream() .forEach(line-> { if (line.contains("jdoe")) Mark.say("Line found:", line );});
        
        linesU = removeDuplicateLines(linesU);
        
        linesU .stream() .forEach(line-> { if (line.contains("jdoe")) Mark.say("Line found again:", line );});
        
        linesG = removeDuplicateLines(linesG);
        
        Mark.say("Before graduate pruning", linesU.size());
        // Drops every undergraduate line whose email is also in the graduate list, along with any
        // later repeat of a kept email; the logged sizes show how many were pruned.
        linesU = difference(linesU, linesG);
        Mark.say("After graduate pruning", linesU.size());
        
        linesU .stream() .forEach(line-> { if (line.contains("jdoe")) Mark.say("Line found yet again:", line );});
        
        // linesB holds the undergraduate lines first, then the graduate lines; after the
        // difference no email appears in both parts, so linesB has one line per email.
        linesB .addAll(linesU);
        linesB .addAll(linesG);
        
        Mark.say("Sizes U, G, B", linesU.size(), linesG.size(), linesB.size()) ;
        
        // Mapping keeps input order, so entries appear in the same order as in the sheets.
        List<String> everybody      = linesB.stream().map(line -> extractMailingList(line)).collect(Collectors.toList());                           // everybody
        List<String> undergraduates = linesU.stream().map(line -> extractMailingList(line)).collect(Collectors.toList());                           // undergraduates only
        List<String> graduates      = linesG.stream().map(line -> extractMailingList(line)).collect(Collectors.toList());                           // graduates only

        
        // The three "sans listeners" lists keep lines without ",Lis," anywhere.
        List<String> bMinus = linesB.stream()
        		.filter(line -> line.indexOf(",Lis,")   < 0)        // not listeners
                .map(line -> extractMailingList(line))
                .collect(Collectors.toList());                      // everybody minus listeners

        List<String> uMinus = linesU.stream()
        		.filter(line -> line.indexOf(",Lis,")   < 0)        // not listeners
                .map(line -> extractMailingList(line))
                .collect(Collectors.toList());                      // everybody minus listeners

        List<String> gMinus = linesG.stream()
        		.filter(line -> line.indexOf(",Lis,")   < 0)        // not listeners
                .map(line -> extractMailingList(line))
                .collect(Collectors.toList());                      // everybody minus listeners

        // Spreadsheet-style rows for everyone except listeners, written to the " xls.txt" file.
        List<String> xls = linesB.stream()
        		.filter(line -> line.indexOf(",Lis,")   < 0)        // not listeners
                .map(line -> extractXLS(line))
                .collect(Collectors.toList());                      // everybody minus listeners
        
        // Listener lines need ",Lis," past the first character, since the test is greater than
        // zero.
        List<String> listeners = linesB.stream()                                               // all listeners
                .filter(line -> line.indexOf(",Lis,") >  0)
                .map(line -> extractMailingList(line))
                .collect(Collectors.toList());
        
        // Only counted for the alert's last row; no file is written for these lines.
        List<String> harvard = linesB.stream()
                .filter(line -> line.indexOf(" NIH ") >  0)
                .map(line -> extractMailingList(line))
                .collect(Collectors.toList()); ;
        
        Mark.say("Everybody:    ",everybody.size());
        Mark.say("Graduate:     ",graduates.size());
        Mark.say("Undergraduate:",undergraduates.size());

        // With prefix "/tmp/roster" this gives "/tmp/roster everyone.txt"; the space is part of
        // every name.
        File allFile =         new File (fileOutString + " everyone.txt");
        File ugFile  =         new File (fileOutString + " undergraduate.txt");
        File gFile   =         new File (fileOutString + " graduate.txt");
        
        File allFileMinusL =   new File (fileOutString + " everyone sans listeners.txt");
        File ugFileMinusL  =   new File (fileOutString + " undergraduate sans listeners.txt");
        File gFileMinusL   =   new File (fileOutString + " graduate sans listeners.txt");
        File lFile   =         new File (fileOutString + " all listeners.txt");
        
        File xlsFile =         new File (fileOutString + " xls.txt");
       
        // Files.write with no options creates or truncates each file and writes one UTF-8 line per
        // entry, so a rerun replaces earlier output.
        Files.write(Paths.get(allFile.getPath()), everybody);
        Files.write(Paths.get(ugFile.getPath()), undergraduates);
        Files.write(Paths.get(gFile.getPath()), graduates);
        
        Files.write(Paths.get(allFileMinusL.getPath()), bMinus);
        Files.write(Paths.get(ugFileMinusL.getPath()), uMinus);
        Files.write(Paths.get(gFileMinusL.getPath()), gMinus);
        
        Files.write(Paths.get(lFile.getPath()), listeners);
        
        Files.write(Paths.get(xlsFile.getPath()), xls);
        
        Mark.say("Output path", fileOutString);
        
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Statistics");
        alert.setHeaderText("");
        // Each group row shows the full count, the count without listeners, and their difference,
        // which is the number of that group's lines containing ",Lis,".
        alert.setContentText(
                  "\nEverybody:\t\t"           + everybody     .size() + "\t" + bMinus   .size() + "\t" + (everybody.size()      - bMinus   .size())
                + "\nUndergraduate:\t"         + undergraduates.size() + "\t" + uMinus   .size() + "\t" + (undergraduates.size() - uMinus   .size())
                + "\nGraduate section:\t  "    + graduates     .size() + "\t" + gMinus   .size() + "\t" + (graduates   .size() - gMinus   .size())
                + "\n\n\nListeners:\t\t\t"     + listeners     .size()
                + "\nHarvard:\t\t\t"           + harvard       .size()
                );
        // showAndWait blocks until the user closes the dialog and must run on the JavaFX
        // application thread.
        alert.showAndWait();
     }
    
    /**
     * This version does not consider the selected 6.034 section in Omega.  It simply lists all the Athena accounts together.
     * @param fileIn        The input Excel sheet.
     * @param fileOutString The prefix for the output files.
     * @throws IOException  Flashed upward
     */
    
    static public void makeMailingList (File fileIn, String fileOutString) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(fileIn.getPath())).stream()     // create stream from lines
                .filter (line -> hasAt (line))                                         // only lines w/ at sign
                .distinct() .collect(Collectors.toList());                             // remove duplicates

        // Counted after the at-sign filter and exact-repeat removal, but before dropping cancelled
        // rows and email duplicates.
        int beforeCount = lines.size();
        
        Mark.say("Before duplicate check", lines.size());
        // This variant matches space-delimited " Can " and " Lis ", while makeMailingList34
        // matches comma-delimited ",Can," and ",Lis,". Here cancelled lines are removed before
        // duplicates.
        lines = lines.stream() .filter (line -> line.indexOf(" Can ") < 0)           // Don't use the cancelled people
                .collect(Collectors.toList());
        lines = removeDuplicateLines(lines);                                         // Remove lines with duplicate Athena handles
        
        int afterCount  = lines.size();
                
        Mark.say("After duplicate check and eliminating cancelled", lines.size());
 
        List<String> everybody      = lines.stream().map (line -> extractMailingList (line)).collect(Collectors.toList());                // everybody
        // The " G " test is >= 0 here and < 0 for undergraduates, so every kept line lands in
        // exactly one of the two lists.
        List<String> graduates      = lines.stream().filter (line -> line.indexOf(" G ")   >= 0).map (line -> extractMailingList (line)) // graduates
                .collect     (Collectors.toList());                                  
        List<String> undergraduates = lines.stream().filter (line -> line.indexOf(" G ")   <  0).map (line -> extractMailingList (line)) // undergraduates
                .collect    (Collectors.toList());

        // Listeners and the next count feed only the alert; neither is written to a file.
        List<String> listeners      = lines.stream().filter (line -> line.indexOf(" Lis ") > 0).map (line -> extractMailingList (line)) // all listeners
                .collect(Collectors.toList());
        
        List<String> harvard        = lines.stream().filter (line -> line.indexOf(" NIH ") > 0).map (line -> extractMailingList (line))
                .collect(Collectors.toList());
        
        Mark.say("Everybody:    ",  everybody.size());
        Mark.say("Graduate:     ",  graduates.size());
        Mark.say("Undergraduate:", undergraduates.size());
        
        File allFile =  new File (fileOutString + " everyone.txt");
        File ugFile  =  new File (fileOutString + " undergraduate.txt");
        File gFile   =  new File (fileOutString + " graduate.txt");
        
        // Only three files come from this variant, with the same naming scheme as
        // makeMailingList34.
        Files.write(Paths.get(allFile.getPath()), everybody);
        Files.write(Paths.get(ugFile.getPath()), undergraduates);
        Files.write(Paths.get(gFile.getPath()), graduates);
        
        Mark.say("Output path", fileOutString);
        
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Statistics");
        alert.setHeaderText("");
        alert.setContentText(
                 "\n Before duplicate check:\t\t\t\t\t\t" + beforeCount
               + "\nAfter duplicate check and eliminating cancelled:\t" + afterCount
               + "\nEverybody:\t\t"       + everybody.size()
               + "\nListeners:\t\t\t"     + listeners.size()
               + "\nUndergraduate:\t"     + undergraduates.size()
               + "\nGraduate:\t\t\t"      + graduates.size()
               + "\nHarvard:\t\t\t"       + harvard.size()
                );
        alert.showAndWait();
        
    }

    
    
    /**
     * Returns the lines of all whose email key is absent from subtract, keeping their order;
     * neither input list is modified.
     */
    private static List<String> difference(List<String> all, List<String> subtract) {
        List<String> result = new ArrayList<>();
        HashSet<String> map = new HashSet<>();
        // Build set of email addresses:  a set!
        for (String s : subtract) {
            String email = extractEmailForDuplicateRemoval(s);
            map.add(email);
        }
        // Build result!
        for (String s : all) {
            String email = extractEmailForDuplicateRemoval(s);
            if (!map.contains(email)) {
                result.add(s);
                // Recording the kept email also drops later lines of all that repeat it, so the
                // result has one line per email.
                map.add(email);
            } else {  
                // A line is logged here if its email was already seen, either in subtract or
                // earlier in all.
                Mark.say("Graduate registered in 6.034:", s);
            }
        }
        return result;
    }
    
    private static List<String> removeDuplicateLines (List<String> input) {
        List<String> result = new ArrayList<>();
        HashSet<String> map = new HashSet<>();
        for (String s: input) {
            String email = extractEmailForDuplicateRemoval(s);
            if (!map.contains(email)) {
                map.add(email);
                result.add(s);
            } else {
                Mark.say ("Duplicate:", s);
            }
        }
        return result;
    }

    /**
     * Used as the identity key, so two lines count as the same person exactly when this field
     * matches character for character, with case and spaces included.
     */
    private static String extractEmailForDuplicateRemoval(String line) {
        
        line = line.trim();
        
        // The email is the field after the tenth comma
        
        int startOfEmail = 0;
        int endOfEmail   = 0;
        
        for (int i = 0; i < 10; i++) {
            // Each search starts one past the previous comma; commas inside the quoted name count
            // too, since the raw line is scanned.
            startOfEmail = line.indexOf(",", startOfEmail + 1);
        }
        
        startOfEmail ++ ;     // Move this to start of email rather than the comma
        endOfEmail   = line.indexOf(",", startOfEmail);
        // In "q,1,2,3,4,5,6,7,8,9,x@y,z" the tenth comma precedes "x@y", which is returned; the
        // email field must be followed by another comma or substring throws.
        String result = line.substring(startOfEmail, endOfEmail);

        return result;
    }

    /**
     * Determine whether the line contains an at sign.
     * @param s  The line to be tested.
     * @return   True means lines does have an at-sign.
     */
    
    private static boolean hasAt (String s) {
        if (s.indexOf('@') >= 0) return true;
        return false;
    }

    /**
     * For "Jane Doe <x@y>" this returns "x@y"; if the closing bracket is missing, the exception is
     * caught, logged, and null is returned.
     */
    private static String extractEmail (String s) {
        try {
            int start = s.indexOf('<') + 1;
            int end   = s.indexOf('>', start);
            return s.substring(start, end);
        } catch (Exception e) {
            Mark.say("Exception looking for email in;", s);
            e.printStackTrace();
        }
        return null;    
    }
    
    /**
     * Builds the "Given Family <email>" entry; the line must contain a double-quoted name, or
     * substring throws.
     */
    private static String extractMailingList (String line) {
        
        line = line.trim();
        
        int    startOfName = line.indexOf("\"") + 1;
        int    endOfName   = line.indexOf("\"", startOfName);
        String name = line.substring(startOfName, endOfName);
        int comma = name.indexOf(',');
        // A quoted "Doe, Jane" becomes "Jane Doe"; a name without a comma is kept as written.
        if (comma >= 0) {
            String lastName = name.substring(0, comma) .trim();
            String givenNames = name.substring(comma+1).trim();
            name = givenNames + " " + lastName;
        }
        int startOfEmail = 0;
        int endOfEmail   = 0;
        
        // Same tenth-comma scan as extractEmailForDuplicateRemoval, so the email written matches
        // the key used for de-duplication.
        for (int i = 0; i < 10; i++) {
            startOfEmail = line.indexOf(",", startOfEmail + 1);
        }
        startOfEmail ++ ;     // Move this to start of email rather than the comma
        endOfEmail   = line.indexOf(",", startOfEmail);
        return name + " <" + line.substring(startOfEmail, endOfEmail) + ">";
    }
    
    /**
     * Builds "Family,Given,email" rows, e.g. "Doe,Jane,x@y" for a quoted "Doe, Jane".
     */
    private static String extractXLS (String line) {
        
        line = line.trim();
        
        int    startOfName = line.indexOf("\"") + 1;
        int    endOfName   = line.indexOf("\"", startOfName);
        String name = line.substring(startOfName, endOfName);
        int comma = name.indexOf(',');
        // These placeholders are written when the quoted name has no comma to split on.
        String lastName   = "Family";
        String givenNames = "Given";
        if (comma >= 0) {
            lastName   = name.substring(0, comma) .trim();
            givenNames = name.substring(comma+1).trim();
            name = givenNames + " " + lastName;
        }
        int startOfEmail = 0;
        int endOfEmail   = 0;
        
        for (int i = 0; i < 10; i++) {
            startOfEmail = line.indexOf(",", startOfEmail + 1);
        }
        startOfEmail ++ ;     // Move this to start of email rather than the comma
        endOfEmail   = line.indexOf(",", startOfEmail);
        return lastName + "," + givenNames + "," + line.substring(startOfEmail, endOfEmail);
    }
    
    @Override
    public String getNavigationBarItem() {
        return "Make Email list";
    }

    /**
     * The button asks for the exported sheet and writes the lists beside it, named after the sheet
     * without its extension.
     */
    @Override
    public HBox getControlBar() {
        // Building the button once keeps repeated calls from adding a second copy to the shared
        // control bar.
        if (button == null) {
            button = new Button("Make mailing list");
            button.setOnAction(e -> {
                TextInputDialog dialog = new TextInputDialog();
                dialog.setHeaderText("Path of the exported sheet");
                dialog.showAndWait().ifPresent(path -> {
                    try {
                        // The pattern strips a final dot and the characters after it, unless they
                        // include a dot, slash or backslash: "C:\data\roster.csv" gives prefix
                        // "C:\data\roster", while "dir.v2/file" stays unchanged.
                        makeMailingList(new File(path), path.replaceFirst("[.][^.\\\\/]*$", ""));
                    } catch (IOException x) {
                        x.printStackTrace();
                        new Alert(Alert.AlertType.ERROR, x.toString()).showAndWait();
                    }
                });
            });
            super.getControlBar().getChildren().add(button);
        }
        return super.getControlBar();
    }

    /**
     * Each button press reads and writes its files anew and keeps nothing between runs, so the
     * lifecycle hooks have no work to do.
     */
    @Override
    public void start() { }
    
    @Override 
    public void stop() {}
    
    @Override
    public void restart() {}

}
