/*
 * Builds a Swing window that searches a noisy gray haystack image for a face or eye fragment. The
 * haystack starts as a blank gray 150 by 200 image, gets thousands of small patches cut from the
 * two face images, and then four more images pasted at set fractions of its width. Lazy getters
 * build every panel and model on first use, and initialize nulls them so the same getters rebuild
 * them; the correlation model is built from the haystack image and the fragment model's target.
 * Buttons swap the fragment and start a background thread that feeds each haystack position to the
 * model, an observer copies the model's target image into the right-hand panel when the model
 * notifies, and mouse moves over the haystack probe single positions.
 */
package faces;

import torvaTor.LegacyApplication;
import torvaTor.LegacyApplicationStartException;

import controlsAndChoices.ControlBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FaceCorolationApplication extends LegacyApplication   {

	/**
	 * Panels are built by their getters on first use; initialize sets the haystack and fragment
	 * panels back to null so the next getter call makes fresh ones, which is why most code reaches
	 * them through the getters rather than the fields.
	 */
	BasicPicturePanel haystackImagePanel;
	BasicPicturePanel fragmentImagePanel;
	BasicPicturePanel targetImagePanel;
	JPanel imagePanels;
	private CorolationModel corolationModel;
	private FragmentModel  fragmentModel;
	
	@Override
	public void start() throws LegacyApplicationStartException {
		// initialize runs after the base start, then an observer is registered on the model that
		// initialize has just built.
		super.start();
		initialize();
		getCorolationModel().addObserver(new MyObserver());
	}
	
	int from = 0;
	int to = 14;
	
	BufferedImage robert;
	public BufferedImage getRobert() {
		// Loaded from the resource on first call and cached; initialize clears the cache so the
		// next call loads the file again.
		if( robert == null ){
			robert = BasicPicturePanel.getBufferedImageFromIconFileName("smallTaylor.jpg");
		}
		return robert;
	}
	


	BufferedImage casey;
	public BufferedImage getCasey() {
		if( casey == null ){
			casey =  BasicPicturePanel.getBufferedImageFromIconFileName("smallMorgan.jpg");
		}
		return casey;
	}

	private void initialize() {
		// Clearing both caches first means the face panels get freshly loaded images on every
		// refresh.
		robert = null;
		casey = null;
		getFace1().setImage(getRobert());
		getFace2().setImage(getCasey());
		// Nulling these four makes the getters rebuild them; the order matters, because
		// getFragmentImagePanel, getFragmentModel and getCorolationModel each pull from what the
		// earlier calls create.
		fragmentModel = null;
		corolationModel = null;
		fragmentImagePanel = null;
		haystackImagePanel = null;
		// Builds a new fragment panel from its file, wraps its image in a new fragment model, then
		// shows that model's target in the panel.
		getFragmentImagePanel().setImage(getFragmentModel().getTarget());
		
		// The haystack getter makes a fresh blank gray image here; both faces are then scattered
		// over it as small patches.
		addNoise(getCasey(),getHaystackImagePanel().getImage());
		addNoise(getRobert(),getHaystackImagePanel().getImage());

		// Each call centres a picture at n/d of the haystack width at a random height; on the
		// 150-pixel blank that is x = 60, 100, 30 and 120. The last call pastes the fragment
		// panel's image, so the fragment lands in the haystack unless insertImage rejects the
		// position.
		insertAt(2,5,  BasicPicturePanel.getBufferedImageFromIconFileName("smallMorganR.jpg"), getHaystackImagePanel().getImage());
		insertAt(4,6,  BasicPicturePanel.getBufferedImageFromIconFileName("smallTaylorR.jpg"), getHaystackImagePanel().getImage());
		insertAt(1,5, BasicPicturePanel.getBufferedImageFromIconFileName("smallTaylor.jpg"), getHaystackImagePanel().getImage());
		insertAt(4,5, getFragmentImagePanel().getImage(), getHaystackImagePanel().getImage());
		
		// The container still holds the panels from before the nulling, so it is refilled with the
		// new haystack panel.
		resetImagePanels();
		// The model built here is created from the finished haystack, after all noise and
		// insertions.
		getCorolationModel().addObserver(new MyObserver());
	}

	public BufferedImage dither(BufferedImage input){
		int border = 8;
		int w = input.getWidth();
		int h = input.getHeight();
		double range = 40.0;
    	Graphics2D g = (Graphics2D) input.getGraphics();
    	for( int c = 0; c< w; c++ ){
    		for( int r = 0; r< h; r++ ){
    			// only the corner regions are touched
    			if( (c >= border && c <= (w-border-1))  || (r >= border && r <= (h-border-1)) ){
    				continue;
    			}
    			int m = CorolationModel.getIntensity(c,r,input);
    			int b = (int) (m + (Math.random()*range));
    			// keep in standard range
    			if( b < 0 ) b = 0;
    			if( b > 255 ) b = 255;
               	g.setColor(new Color(b,b,b));
               	g.fillRect(c,r,1,3);
    		}
    	}
		return input;
	}
	
	public void insertAt(int n, int d, BufferedImage fragment, BufferedImage background ){
		// Integer arithmetic turns the fraction into a pixel column, e.g. width 150 with n 4 and d
		// 6 gives 600 / 6 = 100.
		int x = (background.getWidth()*n)/d;
		insertAtX(x, fragment, background);
	}
	public void insertAtX(int x, BufferedImage fragment, BufferedImage background ){
		// center on x
		x = x - (fragment.getWidth()/2);
		// The top edge is chosen in [fragment height, background height - 2 * fragment height);
		// for a 200-high background and a 50-high fragment that is 50 to 99. Positions touching
		// the right or bottom edge are dropped by insertImage, leaving the background unchanged.
		int y = background.getHeight() - 3*fragment.getHeight();
		insertImage(fragment, x, (int) (fragment.getHeight()+(Math.random() * y)),background);
	}

	public void insertAtRandom(BufferedImage fragment, BufferedImage background ){
		int x = background.getWidth() - 3*fragment.getWidth() ;
		int y = background.getHeight() - 3*fragment.getHeight();
		insertImage(fragment, (int) (fragment.getWidth()+(Math.random() * x)), (int) (fragment.getHeight()+(Math.random() * y)),background);
	}

	public static void constructGUI(){
		FaceCorolationApplication faceCorolationApplication = new FaceCorolationApplication();
		try {
			// start runs first so the panels the view lays out already hold the noisy haystack and
			// face images.
			faceCorolationApplication.start();
		} catch (LegacyApplicationStartException e) {
			// A failed start is rethrown unchecked, since this method declares no exceptions and
			// runs from a Runnable.
			throw new IllegalStateException(e);
		}
		JFrame frame = new JFrame("Corolation");
		// buttons
		frame.getContentPane().add(faceCorolationApplication.getControlBar(),
				BorderLayout.NORTH);
		frame.getContentPane().add(faceCorolationApplication.getView());
		frame.pack();
		frame.setVisible(true);
		faceCorolationApplication.getCorolationModel().changed();;
	}
	
	
	public BasicPicturePanel getHaystackImagePanel() {
		// On first call makes a panel holding a fresh 150 by 200 gray image and hooks the mouse
		// probe to it. The nested getter call below returns the panel just assigned, so there is
		// no recursion.
		if( haystackImagePanel == null ){
			haystackImagePanel = new BasicPicturePanel();
			haystackImagePanel.setImage(createBlankImage());
			haystackImagePanel.addMouseMotionListener(new MyMouseMotionListener());
			haystackImagePanel.setPreferredSize(getImageSize(getHaystackImagePanel().getImage()));
			
		}
		return haystackImagePanel;
	}

	public BasicPicturePanel getFragmentImagePanel() {
		if( fragmentImagePanel == null ){
			fragmentImagePanel = new BasicPicturePanel();
			fragmentImagePanel.setImage("smallMorgan.jpg");
			// The fragment and target panels take their preferred size from the haystack image, so
			// all image panels start at the same size; asking for it may also build the haystack
			// panel.
			fragmentImagePanel.setPreferredSize(getImageSize(getHaystackImagePanel().getImage()));
		}
		return fragmentImagePanel;
	}

	public BasicPicturePanel getTargetImagePanel() {
		if( targetImagePanel == null ){
			targetImagePanel = new BasicPicturePanel();
			targetImagePanel.setPreferredSize(getImageSize(getHaystackImagePanel().getImage()));
		}
		return targetImagePanel;
	}

	private Dimension getImageSize(BufferedImage image) {
		// Logs the image to standard output, and returns a zero size for a missing image instead
		// of failing.
		System.out.println("Image is "+image);
		if(image == null ){
			return new Dimension(0,0);
		
		}
		Dimension result = new Dimension(image.getWidth(), image.getHeight());
		System.out.println("Image dimension: "+result);
		return result;
	}
	
	
	JPanel view;
	@Override
	public JPanel getView() {
		if( view == null ){
			view = new JPanel();
			// Faces row on top, haystack and target side by side beneath it.
			view.setLayout( new BorderLayout());
			view.add(getImagePanels(),BorderLayout.CENTER);
			view.add(getFacesPanel(),BorderLayout.NORTH);
			
		}
		return view;
	}
	
	JPanel faces;
	BasicPicturePanel face1;
	public BasicPicturePanel getFace1() {
		if( face1 == null ){
			face1 = new BasicPicturePanel();
			face1.setImage(getRobert());
			face1.setPreferredSize(new Dimension(300,300));
			
		}
		return face1;
	}

	BasicPicturePanel face2;
	public BasicPicturePanel getFace2() {
		if( face2 == null ){
			face2 = new BasicPicturePanel();
			face2.setImage(getCasey());;
		}
		return face2;
	}

	public JPanel getFacesPanel() {
		if( faces == null ){
			faces = new JPanel();
			// GridLayout(1,0) gives one row with as many equal-width columns as components.
			faces.setLayout(new GridLayout(1,0));
			faces.add(getFace1());
			faces.add(getFace2());
		}
		return faces;
	}

	private JPanel getImagePanels() {
		if( imagePanels == null ){
			imagePanels = new JPanel();
			imagePanels.setLayout(new GridLayout(1,0));
			imagePanels.add(getHaystackImagePanel());
			imagePanels.add(getTargetImagePanel());
		}
		return imagePanels;
	}
	

	public void resetImagePanels() {
		// The existing container is reused and refilled with whatever the getters now return;
		// revalidate makes the layout pick up the new children and repaint redraws them.
		getImagePanels().removeAll();
		imagePanels.add(getHaystackImagePanel());
		imagePanels.add(getTargetImagePanel());
		imagePanels.revalidate();
		imagePanels.repaint();
	}
	
	public CorolationModel getCorolationModel() {
		// The model is tied to the haystack image and fragment target at construction; initialize
		// nulls it so a refresh pairs a new model with the new images, while the search buttons
		// keep it and swap images through setters.
		if( corolationModel == null ){
			corolationModel = new CorolationModel(getHaystackImagePanel().getImage(),getFragmentModel().getTarget());
		}
		return corolationModel;
	}

	public FragmentModel getFragmentModel() {
		if( fragmentModel == null ){
			// Wraps whatever image the fragment panel holds at the first call.
			fragmentModel = new FragmentModel(getFragmentImagePanel().getImage());
		}
		return fragmentModel;
	}

	private class MyObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			// If the model notifies from within process during a Find run, this runs on that
			// worker thread rather than the Swing event thread.
			getTargetImagePanel().setImage(getCorolationModel().getTarget());
		}
	}
	
	private class MyMouseMotionListener extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();
			// The circle is drawn in panel coordinates. The offsets are then removed and the
			// scale divided out so process receives image coordinates.
			getHaystackImagePanel().drawACircle( x, y,getCorolationModel().getMaximum());
			// For example a mouse at x 170 over a panel offset 20 with scale 2 gives image column
			// (170 - 20) / 2 = 75; the cast truncates toward zero.
			x = (int) ((x - getHaystackImagePanel().getXOffset()) / getHaystackImagePanel().scale);
			y = (int) ((y - getHaystackImagePanel().getYOffset()) / getHaystackImagePanel().scale);
			getCorolationModel().process(x,y);
		}
	}
	
	/**
	 * Runs the correlation model over every position of the haystack image.
	 */
	class Find extends Thread{
		public void run(){
			System.out.println("Running");
		    // Scans row by row, top to bottom; the image size is reread on every pass through the
		    // getter.
		    for(int y = 0; y < getHaystackImagePanel().getImage().getHeight(); y++){
		    	for(int x = 0; x < getHaystackImagePanel().getImage().getWidth(); x++){
		    		getCorolationModel().process(x,y);
				}
			}
		}
		
	}

	private BufferedImage createBlankImage() {
		BufferedImage blank = new BufferedImage(150,200,BufferedImage.TYPE_INT_RGB);
		blank.createGraphics();
	    Graphics2D g = (Graphics2D) blank.getGraphics();
	    // TYPE_INT_RGB starts all black, so the gray fill sets every pixel to intensity 128.
	    g.setColor(Color.GRAY);
	    g.fillRect(0, 0, blank.getWidth(), blank.getHeight());
		return blank;
	}

	private BufferedImage extractEyes(BufferedImage face){
		face.getWidth();
		face.getHeight();
		BufferedImage blank = new BufferedImage(face.getWidth(),to-from,BufferedImage.TYPE_INT_RGB);
		blank.createGraphics();
	    Graphics2D g = (Graphics2D) blank.getGraphics();
	    
	    for( int i = 0; i < face.getWidth(); i++ ){
	    	for( int j = from; j < to; j++ ){
	    		int intensity = getIntensity(i,j+from,face);
	    		Color color = new Color(intensity,intensity,intensity);
	    		g.setColor(color);
	    	    g.fillRect(i, j, 1, 1);
	    	}
	    }
		return blank;
	}
	
	private BufferedImage blend(BufferedImage eyes, BufferedImage face){
		face.getWidth();
		face.getHeight();
		BufferedImage blank = new BufferedImage(face.getWidth(),face.getHeight(),BufferedImage.TYPE_INT_RGB);
		blank.createGraphics();
	    Graphics2D g = (Graphics2D) blank.getGraphics();
	    
	    for( int i = 0; i < face.getWidth(); i++ ){
	    	for( int j = 0; j < face.getHeight(); j++ ){
	    		int intensity = getIntensity(i,j,face);
	    		Color color = new Color(intensity,intensity,intensity);
	    		g.setColor(color);
	    	    g.fillRect(i, j, 1, 1);
	    	}
	    }
	    
	    for( int i = 0; i < Math.min(eyes.getWidth(),face.getWidth()); i++ ){
	    	for( int j = from; j < to; j++ ){
	    		int intensity = getIntensity(i,j,eyes);
	    		Color color = new Color(intensity,intensity,intensity);
	    		g.setColor(color);
	    	    g.fillRect(i, j, 1, 1);
	    	}
	    }
	    
		return blank;
	}
	
	private void insertImage(
			BufferedImage insertion,
			int x, int y, BufferedImage background )
	{
		// penetration is the width of the edge band blended with the background. At 0, max is
		// never below it because iMin and jMin are never negative, so every pixel is copied as a
		// plain gray of the insertion's red value.
		int penetration = 0;
		// The insertion must fit strictly inside the right and bottom edges, or nothing is drawn.
		if( (x+insertion.getWidth() >= background.getWidth()) 
				|| (y+insertion.getHeight() >= background.getHeight()) ) return;
	    background.createGraphics();
	    Graphics2D g = (Graphics2D) background.getGraphics();
	    
	    int w = insertion.getWidth();
	    int h = insertion.getHeight();
	    for( int i = 0; i < w; i++ ){
	    	for( int j = 0; j < h; j++ ){
	    		int intensity = getIntensity(i,j,insertion);
	    		// iMin and jMin are the distances to the nearest vertical and horizontal edge;
	    		// inside a corner square the larger is used, elsewhere the smaller, e.g. with
	    		// penetration 4 a pixel at iMin 1, jMin 10 gets max 1 and is mixed as (1 *
	    		// insertion + 3 * background) / 4.
	    		int iMin = Math.min(i, w-1-i);
	    		int jMin = Math.min(j, h-1-j);
	    		int max = penetration; 
	   			
	    		if( (jMin < penetration) && (iMin < penetration) ){
	    			max = Math.max(iMin,jMin);
	    		} else {
	    			max = Math.min(iMin,jMin);
	    		}
	    		if( max < penetration ){
	    			intensity = intensity*max;
		    		int bIntensity = getIntensity(x+i,y+j,background);
		    		bIntensity = bIntensity*(penetration - max);
		    		intensity = (intensity+bIntensity)/penetration;
	    		}
	    		Color color = new Color(intensity,intensity,intensity);
	    		g.setColor(color);
	    	    g.fillRect(x+i, y+j, 1, 1);
	    	}
	    }	   
	}

	private void insertImage(
			int pxMin, int pxMax, int pyMin, int pyMax, BufferedImage insertion,
			int x, int y, BufferedImage background )
	{
	    background.createGraphics();
	    Graphics2D g = (Graphics2D) background.getGraphics();
	    
	    // Copies only the sub-rectangle [pxMin, pxMax) by [pyMin, pyMax), clipped to the
	    // insertion, and keeps each pixel's own offset, so pixel (i, j) lands at (x + i, y + j);
	    // e.g. px 100 with span 8 on a 104-wide picture copies columns 100 to 103. Pixels outside
	    // the background are clipped by the graphics context.
	    for( int i = Math.max(0,pxMin); i < Math.min(pxMax,insertion.getWidth()); i++ ){
	    	for( int j = Math.max(0,pyMin); j < Math.min(pyMax,insertion.getHeight()); j++ ){
	    		int intensity = getIntensity(i,j,insertion);
	    	    Color color = new Color(intensity,intensity,intensity);
	    		g.setColor(color);
	    	    g.fillRect(x+i, y+j, 1, 1);
	    	}
	    }	    
	}

	/**
	 * Add a number of points with different intensities
	 * 
	 * @param background
	 */
	private void addNoise(BufferedImage background){
		int count = 500;
		double range = 40.0;
		background.createGraphics();
		int width = background.getWidth();
		int height = background.getHeight();
	    Graphics2D g = (Graphics2D) background.getGraphics();
	    g.setColor(Color.BLACK);
	    // Each of the 500 strokes reads the intensity at a random point, raises it by a random
	    // amount below 40, caps it at 255 and paints a 3 by 1 bar there; e.g. 230 plus 35 becomes
	    // 255.
	    for(int i=0; i < count;i++){
	    	int y = (int) (Math.random() * height);
	    	int x1 = (int) (Math.random() * width);
	    	int x2 = (int) (Math.random() * width);
	    	int m = CorolationModel.getIntensity(x1,y,background);
	    	int b = (int) (m + (Math.random()*range));
	    	// keep in standard range
	    	if( b < 0 ) b = 0;
	    	if( b > 255 ) b = 255;
	    	
	    	g.setColor(new Color(b,b,b));
	    	
	    	g.fillRect(x1, y, 3, 1);
	    }
		// Refills the container and repaints so the altered haystack shows.
		resetImagePanels();
	}

	
	/**
	 * Scatter small patches of the picture over the background
	 * 
	 * @param picture
	 * @param background
	 */
	private void addNoise(BufferedImage picture, BufferedImage background){
		int span = 8;
		int count = 3000;
		double range = 49.999;
		double halfRange = range/2.0;
		double center = 128.0-halfRange;
		background.createGraphics();
		int width = background.getWidth();
		int height = background.getHeight();
		int pwidth = picture.getWidth();
		int pheight = picture.getHeight();
	    Graphics2D g = (Graphics2D) background.getGraphics();
	    g.setColor(Color.BLACK);
	    // 3000 times, an 8 by 8 patch from a random spot in the picture is stamped at that spot's
	    // offset plus a random background point, so patches overflowing the right or bottom edge
	    // are clipped.
	    for(int i=0; i < count;i++){
	    	int x = (int) (Math.random() * width);
	    	int y = (int) (Math.random() * height);
	    	
	    	int px = (int) (Math.random() * pwidth);
	    	int py = (int) (Math.random() * pheight);
	    	
	    	insertImage(px,px+span,py,py+span, picture,x,y,background);
	    }
	}

	/**
	 * @param x
	 * @param y
	 * @param image
	 * @return 0-255
	 */
	public int getIntensity(int x, int y, BufferedImage image){
		// Only the red component is read; everything this class draws uses equal red, green and
		// blue, so red stands for the whole intensity there.
		return image.getColorModel().getRed(image.getRGB(x, y));
	}

	/**
	 * Created with the instance so the listener can match an event's source against them by
	 * identity.
	 */
	JButton refreshButton = new JButton("Refresh");
	JButton noiseButton = new JButton("Add noise to figure");
	JButton faceNoiseButton = new JButton("Add noise to faces");
	JButton faceBlurButton = new JButton("Blur faces");
	JButton wholeFaceButton = new JButton("Where's Morgan");
	JButton wholeFaceButtonD = new JButton("Where's Taylor");
	JButton sialEyesButton = new JButton("Morgan's eyes");
	JButton robertEyesButton = new JButton("Taylor's eyes");
	JButton oneEyeButton = new JButton("One eye");
	
	JPanel controls;
	@Override
	public JComponent getControlBar() {
		// The bar is built once; a single listener serves every button and tells them apart by
		// source.
		if( controls == null ){
			MyButtonListener listener = new MyButtonListener();
			controls = new ControlBar();
			refreshButton.addActionListener(listener);
			noiseButton.addActionListener(listener);
			faceNoiseButton.addActionListener(listener);
			faceBlurButton.addActionListener(listener);
			wholeFaceButton.addActionListener(listener);
			wholeFaceButtonD.addActionListener(listener);
			oneEyeButton.addActionListener(listener);
			sialEyesButton.addActionListener(listener);
			robertEyesButton.addActionListener(listener);
			controls.add(refreshButton);
			controls.add(noiseButton);
			controls.add(faceNoiseButton);
			controls.add(faceBlurButton);
			controls.add(wholeFaceButton);
			controls.add(wholeFaceButtonD);
			controls.add(sialEyesButton);
			controls.add(robertEyesButton);
			controls.add(oneEyeButton);
		}
		return controls;
	}

	private class MyButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if( e.getSource() == refreshButton ){
				// Refresh rebuilds the images, panels and a new correlation model through
				// initialize.
				initialize();
			} else if( e.getSource() == noiseButton ){
				addNoise(getHaystackImagePanel().getImage());
			} else if( e.getSource() == faceNoiseButton ){
				// Noise and blur change the face panels' images, and the whole-face searches below
				// take their fragment from those panels, so they look for the altered face.
				addNoiseToFace(getFace1());
				addNoiseToFace(getFace2());
			} else if( e.getSource() == faceBlurButton ){
				addBlurToFace(getFace1());
				addBlurToFace(getFace2());
			} else if( e.getSource() == wholeFaceButton ){
				// Each search shows the fragment, hands the model the new fragment and the current
				// haystack, resets its target, then scans on a new thread so the event thread
				// stays free.
				BufferedImage b = getFace2().getImage();
				fragmentImagePanel.setImage(b);
				getCorolationModel().setFragementImage(b);
				getCorolationModel().setHaystackImage(getHaystackImagePanel().getImage());
				getCorolationModel().resetTargetImage();
				new Find().start();
			} else if( e.getSource() == wholeFaceButtonD ){
				BufferedImage b = getFace1().getImage();
				fragmentImagePanel.setImage(b );
				getCorolationModel().setFragementImage(b);
				getCorolationModel().setHaystackImage(getHaystackImagePanel().getImage());
				getCorolationModel().resetTargetImage();
				new Find().start();
			} else if( e.getSource() == oneEyeButton ){
				BufferedImage b = BasicPicturePanel.getBufferedImageFromIconFileName("anEye.jpg");
				fragmentImagePanel.setImage(b);
				getCorolationModel().setFragementImage(b);
				getCorolationModel().setHaystackImage(getHaystackImagePanel().getImage());
				getCorolationModel().resetTargetImage();
				new Find().start();
			} else if( e.getSource() == sialEyesButton ){
				BufferedImage b = BasicPicturePanel.getBufferedImageFromIconFileName("smallMorganEyes.jpg");
				fragmentImagePanel.setImage(b);
				getCorolationModel().setFragementImage(b);
				getCorolationModel().setHaystackImage(getHaystackImagePanel().getImage());
				getCorolationModel().resetTargetImage();
				new Find().start();
			} else if( e.getSource() == robertEyesButton ){
				BufferedImage b = BasicPicturePanel.getBufferedImageFromIconFileName("smallTaylorEyes.jpg");
				fragmentImagePanel.setImage(b);
				getCorolationModel().setFragementImage(b);
				getCorolationModel().setHaystackImage(getHaystackImagePanel().getImage());
				getCorolationModel().resetTargetImage();
				new Find().start();
			}
		}
	}
	
	
	/**
	 * Add a number of points with different intensities
	 * 
	 * @param panel
	 */
	private void addNoiseToFace(BasicPicturePanel panel){
		int span = 1;
		int count = 20;
		BufferedImage image  = panel.getImage();
		image.createGraphics();
		int width = image.getWidth();
		int height = image.getHeight();
	    Graphics2D g = (Graphics2D) image.getGraphics();
	    g.setColor(Color.BLACK);
	    for(int i=0; i < count;i++){
	    	int x = (int) (Math.random() * width);
	    	int y = (int) (Math.random() * height);
	    	// Sets 20 single pixels in place to a random gray from 0 to 254, since the cast
	    	// truncates a value below 255; the image object is kept, so the panel is only
	    	// repainted.
	    	int intensity = (int)(Math.random()*255);
	    	Color color = new Color(intensity,intensity,intensity);
	    	image.setRGB(x,y, color.getRGB());
	    }
	    panel.revalidate();
	    panel.repaint();
	}
	private void addBlurToFace(BasicPicturePanel panel){
		int span = 1;
		int count = 20;
		BufferedImage image  = panel.getImage();
		// separate image so the pass never reads pixels it has already written
		BufferedImage blur = new BufferedImage(image.getWidth(),image.getHeight(),image.getType()); 
		int width = image.getWidth();
		int height = image.getHeight();
	    // Each output pixel is the 3 by 3 mean of the original, then the panel switches to the new
	    // image; pressing again blurs the result further.
	    for(int x=0; x < width; x++ ){
		   	for(int y=0; y < height; y++ ){
	    	blur.setRGB(x,y, average(image,x,y,width,height));
	    }
		}
	    panel.setImage(blur);
	    panel.revalidate();
	    panel.repaint();
	}
	private int average(BufferedImage image, int x,int y,int width, int height){
		int rsum=0;
		int gsum=0;
		int bsum=0;
		int count = 0;
		// Only neighbours inside the image count, so a corner averages 4 pixels, an edge 6 and the
		// interior 9; count is at least 1 because (x, y) itself is always in range.
		for(int i = x-1; i < x+2; i++){
			for(int j = y-1; j < y+2; j++){
				if( (i >= 0 ) && (i < width) && (j >= 0) && ( j< height) ){
					count++;
					Color color = new Color(image.getRGB(i, j));
					rsum += color.getRed();
					gsum += color.getGreen();
					bsum += color.getBlue();
				}
			}
		}
		// Each channel is divided with truncation, e.g. reds 10, 20, 30 and 41 at a corner give
		// 101 / 4 = 25.
		Color color = new Color(rsum/count,gsum/count,bsum/count);
		return color.getRGB();
	}
	public static void main( String [] ignore ){
		// The GUI is built on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {	constructGUI();}
		});
	}

	/**
	 * Label and help text for the host's navigation bar; the host hooks below return null or do
	 * nothing.
	 */
	@Override
	public String getNavigationBarItem() {
		return "Face finding";
	}

	@Override
	public String getNavigationBarItemHelp() {
		return "Load the face finding system";
	}

	@Override
	public String getVersion() {
		return "H1";
	}

	@Override
	public String getAccessType() {return null;}


	
	@Override
	public void restoreTaskBarImage() 
	{}

	
	@Override
	public void restoreTaskBarTitle() 
	{}

	
	
	
}
