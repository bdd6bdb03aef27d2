package com.brataro.gui.swing.popup;

import java.util.List;

public interface Constraint {
    /**
     * Returns whether the constraint holds for the current contents of the components.
     */
    public boolean checkConstraint();
    public List getJComponents();     // List of JComponents being constrained.
}
