package bayes.applications;

import torvaTor.LegacyApplicationStartException;

import bayes.models.JointModel;
import bayes.views.JointView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The column headings are this class's fields followed by the inherited fieldSupplements. The
 * tallies below go to the JointModel of the parent application.
 */
public class DogBarkingApplication extends ArtShowApplication {
	
    /*
     * These are the definitions within the problem, in order.
     */

    private String[] fields = {
            "Dog barks", "Burglar", "Raccoon"};

    @Override
    public String getNavigationBarItem() {
        return "Dog barking calculations";
    }

    @Override
    public String getNavigationBarItemHelp() {
        return "Load the dog barking application";
    }
    
    @Override
    public void start() throws LegacyApplicationStartException {
    	super.start();
        JointModel model = getJointModel();
        JointView view = getJointView();
        
        /*
         * Set up the list of headings
         */

        ArrayList<String> names = new ArrayList<>();
        names.addAll(Arrays.asList(fields));
        names.addAll(Arrays.asList(fieldSupplements));
        view.setColumns(names);

        /*
         * Set up initial data
         * First column is Dog Barks, Second is Burglar, Third is Raccoon
         */

        int[] tallies = new int[8];
        tallies[0] = 405;
        tallies[1] = 225;
        tallies[4] = 45;
        tallies[5] = 225;
        tallies[6] = 40;
        tallies[7] = 60;
        int[] data = tallies;
        model.setTallies(data);
    }
}
