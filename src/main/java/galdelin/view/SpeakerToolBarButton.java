package galdelin.view;

import javax.swing.JButton;

/**
 * toolbar button that shows one of the evolver graphics as its icon
 */
public class SpeakerToolBarButton extends JButton
{

    public SpeakerToolBarButton()
    {
        super();
        setFocusable(false);
    }

}
