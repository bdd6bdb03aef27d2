package com.brataro.gui.swing.popup;

import java.awt.Dimension;

import javax.swing.JComponent;

public interface PopupPanelInterface {
    public JComponent getSummary();
    public JComponent getView();
    public String getTitle();
    public Dimension getSize();
    /**
     * PopupWizard enables Next or Submit on the current step only while this returns true.
     */
    public boolean isReady();

    public void setPopupWizard(PopupWizard wizard);

    /**
     * Returns the WatchList used to monitor aspects of the popup so own can notified if a particular condition has changed.
     * @return watch list;
     */
    public WatchList getWatchList();

}
