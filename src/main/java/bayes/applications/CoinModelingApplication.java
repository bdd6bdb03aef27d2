/*
 * Keeps a record of simulated coin flips, true for head, and graphs, after every flip, the values
 * getCoins().getPosteriors returns for that record plus the running fraction of heads. Head and
 * Tail append one flip each, Clear empties the record and graph, and the Run buttons start a
 * Simulator thread that flips a chosen coin twice a second. Simulator and button clicks share the
 * record and graph; the thread hands each flip to the event thread with invokeLater, so every
 * change runs there. start() must run first: it wires the buttons and draws the first point.
 */
package bayes.applications;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import bayes.models.Coin;
import bayes.models.Coins;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import views.GenericGraph;

public class CoinModelingApplication extends LegacyApplication {

    JButton head = new JButton("Head");
    JButton tail = new JButton("Tail");
    JButton clear = new JButton("Clear");
    JButton stop = new JButton("Stop");
    JButton button1 = new JButton("Run 1.0");
    JButton button90 = new JButton("Run 0.90");
    JButton button75 = new JButton("Run 0.75");
    JButton button50 = new JButton("Run 0.5");
    JButton button25 = new JButton("Run 0.25");
    JButton button10 = new JButton("Run 0.10");
    JButton button00 = new JButton("Run 0.0");
    /**
     * Replaced by a new thread on every Run click, since a finished Thread cannot be started
     * again.
     */
    Simulator simulator;
    JPanel controls;
    JComponent view;
    Coins coins;
    GenericGraph graph;
    /**
     * Flip record in order, true for head; create it through getData() so it is never null.
     */
    ArrayList<Boolean> data;

    @Override
    public String getAccessType() { return null; }

    public ArrayList<Boolean> getData() {
        if (data == null) {
            data = new ArrayList<Boolean>();
        }
        return data;
    }

    /**
     * Compute the ratio of heads to total coin flips
     *
     * @return number of heads/number of flips
     */

    public double getHeadFraction() {
        // An empty record gives 0 rather than dividing by zero.
        if (getData().size() == 0) { return 0; }
        int sum = 0;
        // getData() on the line above guarantees the field is set before this loop reads it
        // directly. Example: true, false, true gives 2 / 3 ≈ 0.667.
        for (Boolean b : data) {
            if (b) { sum++; }
        }
        return (double) sum / (double) data.size();
    }

    /**
     * An application must know how to start itself from scratch.
     *
     * @throws LegacyApplicationStartException if anything goes wrong
     */

    @Override
    public void start() throws LegacyApplicationStartException {
        super.start();
        // One listener serves all eleven buttons and tells them apart by event source.
        ControlListener l = new ControlListener();
        head.addActionListener(l);
        tail.addActionListener(l);
        clear.addActionListener(l);
        stop.addActionListener(l);
        button1.addActionListener(l);
        button90.addActionListener(l);
        button75.addActionListener(l);
        button50.addActionListener(l);
        button25.addActionListener(l);
        button10.addActionListener(l);
        button00.addActionListener(l);
        // Wiring comes before initialize() so the graph already has its colours and first point
        // when the user can click.
        initialize();
    }

    /**
     * Record that a coin has been flipped
     *
     * @param b true means head
     */

    public void flip(boolean b) {
        getData().add(b);
        // Each flip adds one column to the graph, recomputed from the whole record rather than
        // updated step by step.
        ArrayList<Double> values = getCoins().getPosteriors(getData());
        // The head fraction is appended after the coin values, so it is always the last series.
        values.add(getHeadFraction());
        getGraph().addValues(values);
    }

    private void initialize() {
        // Graph and record are cleared together so the graph's columns stay in step with the
        // flips.
        getGraph().clear();
        getData().clear();
        ArrayList colors = getCoins().getColors();
        // The extra colour lines up with the head fraction that is appended last to every value
        // list.
        colors.add(Color.LIGHT_GRAY);
        getGraph().setColors(colors);
        // With an empty record this plots the starting column, and the head fraction is 0.
        ArrayList<Double> values = getCoins().getPosteriors(getData());
        values.add(getHeadFraction());
        getGraph().addValues(values);
    }

    /**
     * This is the principal view for the application.
     *
     * @return the principal view
     */

    @Override
    public JComponent getView() {
        if (view == null) {
            view = new JPanel();
            view.setLayout(new BorderLayout());
            view.add(getGraph(), BorderLayout.CENTER);
            JLabel l = new JLabel();
            l.setFont(new Font("Garamond", Font.BOLD, 40));
            l.setOpaque(true);
            l.setBackground(Color.WHITE);
            String message = "\n";
            // Needs at least seven coins; the colour names match the order getCoins() adds them,
            // so index 0 is black, p = 1.
            message += "black p = " + getCoins().get(0).getP();
            message += "; magenta p = " + getCoins().get(1).getP();
            message += "; blue p = " + getCoins().get(2).getP();
            message += "; green p = " + getCoins().get(3).getP();
            message += "; orange p = " + getCoins().get(4).getP();
            message += "; cyan p = " + getCoins().get(5).getP();
            message += "; red p = " + getCoins().get(6).getP();
            l.setText(message);
            view.add(l, BorderLayout.NORTH);
        }
        return view;
    }

    /**
     * A model to store a set of coins
     *
     * @return a model containing those coins
     */
    public Coins getCoins() {
        if (coins == null) {
            coins = new Coins();
            int total = 7;
            // prior(w, 7) is w / 28, and the weights 7, 6, 5, 4, 3, 1 and 2 add up to 28, so the
            // seven priors sum to 1.
            coins.add(new Coin(prior(7, total), 1, Color.BLACK));
            coins.add(new Coin(prior(6, total), 0.9, Color.MAGENTA));
            coins.add(new Coin(prior(5, total), 0.75, Color.BLUE));
            coins.add(new Coin(prior(4, total), 0.5, Color.GREEN));
            coins.add(new Coin(prior(3, total), 0.25, Color.ORANGE));
            coins.add(new Coin(prior(1, total), 0.10, Color.CYAN));
            coins.add(new Coin(prior(2, total), 0.0, Color.RED));
        }
        return coins;
    }

    public GenericGraph getGraph() {
        if (graph == null) {
            graph = new GenericGraph(1);
            graph.setMinimumElements(10);
        }
        return graph;
    }

    /**
     * This is a control bar for the application.
     *
     * @return the control bar
     */

    @Override
    public JComponent getControlBar() {
        if (controls == null) {
            Font f = new Font("Garamond", Font.BOLD, 50);
            head.setFont(f);
            tail.setFont(f);
            button00.setFont(f);
            button10.setFont(f);
            button25.setFont(f);
            button50.setFont(f);
            button75.setFont(f);
            button90.setFont(f);
            button1.setFont(f);
            controls = new JPanel();
            // Buttons appear from p = 0.0 up to p = 1.0, then Stop and Clear; no listener is added
            // here, since start() does that.
            controls.add(head);
            controls.add(tail);
            controls.add(button00);
            controls.add(button10);
            controls.add(button25);
            controls.add(button50);
            controls.add(button75);
            controls.add(button90);
            controls.add(button1);
            controls.add(stop);
            controls.add(clear);
            stop.setFont(f);
            clear.setFont(f);
        }
        return controls;
    }

    /**
     * If minimized, restore taskbar title
     */

    @Override
    public void restoreTaskBarTitle() {
    }

    /**
     * If minimized, restore taskbar image.
     */

    @Override
    public void restoreTaskBarImage() {
    }

    @Override
    public String getNavigationBarItem() {
        return "Coin modeling";
    }

    @Override
    public String getNavigationBarItemHelp() {
        return "Load the coin modeling application";
    }

    @Override
    public String getVersion() {
        return "J1";
    }

    class ControlListener implements ActionListener {

        @Override public void actionPerformed(ActionEvent e) {
            // Run buttons map to the coin's index in getCoins(), so Run 1.0 is index 0 and Run 0.0
            // is index 6.
            if (e.getSource() == head) {
                flip(true);
            } else if (e.getSource() == tail) {
                flip(false);
            } else if (e.getSource() == clear) {
                initialize();
            } else if (e.getSource() == stop) {
                // Only lowers the flag; the thread stops after its current sleep.
                getSimulator().quit();
            } else if (e.getSource() == button1) {
                simulate(0);
            } else if (e.getSource() == button90) {
                simulate(1);
            } else if (e.getSource() == button75) {
                simulate(2);
            } else if (e.getSource() == button50) {
                simulate(3);
            } else if (e.getSource() == button25) {
                simulate(4);
            } else if (e.getSource() == button10) {
                simulate(5);
            } else if (e.getSource() == button00) {
                simulate(6);
            }
        }

    }

    public void simulate(int i) {
        Coin c = getCoins().get(i);
        // The old thread may still deliver one more flip before it sees the cleared flag.
        getSimulator().quit(); // stop existing simulation, if any
        // Clearing the field makes getSimulator() build a fresh thread for start().
        simulator = null; // create a new simulator
        getSimulator().setCoin(c);
        getSimulator().start();
    }

    public Simulator getSimulator() {
        if (simulator == null) {
            simulator = new Simulator();
        }
        return simulator;
    }

    class Simulator extends Thread {

        /**
         * Set true when run() begins and cleared by quit(), which may be called from another
         * thread.
         */
        public boolean runThread;
        Coin selectedCoin;

        public void setCoin(Coin c) {
            this.selectedCoin = c;
        }

        public void quit() {
            runThread = false;
        }

        @Override public void run() {
            runThread = true;
            // The flag is checked again after every sleep, so quit() takes effect within about 500
            // ms. With no coin set, the thread ends at once. Each flip is recorded on the event
            // thread, where Head, Tail and Clear change the same record and graph.
            while (runThread && selectedCoin != null) {
                // The value Coin.flip() returns is recorded as head when true.
                SwingUtilities.invokeLater(() -> flip(selectedCoin.flip()));
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    // An interrupted sleep only prints the trace; the loop keeps going while the
                    // flag is set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Divides weight by the triangular number 1 + 2 + … + total; for total 7 that is 28, so weight
     * 7 gives 0.25.
     */
    public double prior(int weight, int total) {
        int sum = 0;
        for (int i = 1; i < total + 1; i++) {
            sum += i;
        }
        return (double) weight / (double) sum;
    }
}
