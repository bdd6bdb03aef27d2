package svm.models;

import java.util.List;
import java.util.Observable;
import java.util.Random;
import java.util.Vector;

import logging.Mark;

import svm.applications.SupportVectorMachineApplication;
import utilities.Sleep;

/**
 * Observable model holding the samples, their alphas and the threshold b; learn() runs SMO on its
 * own thread and reports progress to observers.
 */
public class SvmModel extends Observable {

	// the data
		Vector<Sample> samples= new Vector<Sample>();
		
	// the cutting plane
		public Kernal kernal=new Kernal(new Vector<>());
		double b=0;
		
	// the LaGrangian
		public Vector<Double> laGrangians=new Vector<Double>();
		
	// the learner
		double c=1000; // upper bound on the alphas
		double tolerance=0.01; // slack used in the KKT checks and when classifying the samples
		
	// states for notify
		public static final Integer SHADING= new Integer(0);
		public static final Integer GRAPHING= new Integer(1);
		public static final Integer ADVANCING= new Integer(2);
		
	// sample-addressable cache of errors
		ErrorCache errorCache;
		
	// linking to the application
		private SupportVectorMachineApplication application;
		
	// the last learning thread started
		private LearningThread learningThread;
		
	/**
	* constructor
	*/		
		public SvmModel(SupportVectorMachineApplication a) {
		// the link to the application
			application=a;
		//
		}
		
	// set different configurations of data in the model
	
	/**
	* rings configuration
	*/
		public void setRingsConfiguration() {
		// create
			List<Sample> samples=Sample.initializeRingsOfSaturn();
		// send
			for (Sample s: samples) addSample(s);
		//
		}

		public void setPolarRingsConfiguration() {
			// create
				List<Sample> samples=Sample.initializePolarRingsOfSaturn();
			// send
				for (Sample s: samples) addSample(s);
			//
			}
	/**
	* two point configuration
	*/
		public void setTwoPointConfiguration() {
			addSample(new Sample(0.5,0.6,1));
			addSample(new Sample(0.5,0.4,-1));
		//
		}
		/**
		* two diagonal
		*/
			public void setTwoDiagonalConfiguration() {
				addSample(new Sample(0.4,0.4,1));
				addSample(new Sample(0.6,0.6,-1));
			//
			}
	/**
	* line configuration
	*/
		public void setLineConfiguration() {
			addSample(new Sample(0.3,0.6,1));
			addSample(new Sample(0.4,0.6,1));
			addSample(new Sample(0.5,0.6,1));
			addSample(new Sample(0.6,0.6,1));
			addSample(new Sample(0.7,0.6,1));
		//	
			addSample(new Sample(0.3,0.4,-1));
			addSample(new Sample(0.4,0.4,-1));
			addSample(new Sample(0.5,0.4,-1));
			addSample(new Sample(0.6,0.4,-1));
			addSample(new Sample(0.7,0.4,-1));
		//
		}
		
		/**
		* admiral configuration
		*/
			public void setAdmiralConfiguration() {
				addSample(new Sample(0.5,0.9,1));
				addSample(new Sample(0.5,0.8,1));
				addSample(new Sample(0.5,0.7,1));
				addSample(new Sample(0.5,0.6,1));
				addSample(new Sample(0.5,0.5,1));
			//	
                addSample(new Sample(0.2,0.6,-1));
                addSample(new Sample(0.3,0.5,-1));
                addSample(new Sample(0.4,0.4,-1));
                addSample(new Sample(0.5,0.3,-1));
                addSample(new Sample(0.6,0.4,-1));
                addSample(new Sample(0.7,0.5,-1));
                addSample(new Sample(0.8,0.6,-1));
			//
			}
		
		/**
		* cover configuration
		*/
			public void setCoversConfiguration1() {
				addSample(new Sample(0.2,0.2,-1));
				addSample(new Sample(0.2,0.5,-1));
				addSample(new Sample(0.6,0.2,-1));
				addSample(new Sample(0.6,0.8,1));
			//
			}
			
			public void setCoversConfiguration2() {
				addSample(new Sample(0.2,0.2,-1));
				addSample(new Sample(0.2,0.5,-1));
				addSample(new Sample(0.6,0.2,1));
				addSample(new Sample(0.6,0.8,-1));
			//
			}
		
		public void setCoversConfiguration3() {
				addSample(new Sample(0.2,0.2,-1));
				addSample(new Sample(0.2,0.5,1));
				addSample(new Sample(0.6,0.2,-1));
				addSample(new Sample(0.6,0.8,-1));
		//
		}
		
		public void setCoversConfiguration4() {
				addSample(new Sample(0.2,0.2,1));
				addSample(new Sample(0.2,0.5,-1));
				addSample(new Sample(0.6,0.2,-1));
				addSample(new Sample(0.6,0.8,-1));
		//
		}
		
	/**
	* basic configuration
	*/
		public void setBasicConfiguration() {
		// -ve x1, -ve x2, +ve x3, +ve x4
			addSample(new Sample(0.3,0.4,-1));
			addSample(new Sample(0.4,0.3,-1));
			addSample(new Sample(0.6,0.6,1));
			addSample(new Sample(0.8,0.8,1));
		//
		}

	/*
	* Q1 Configuration
	*/
	   public void setQ1Configuration() {
	        addSample(new Sample(0.2,0.2,1));
	        addSample(new Sample(0.2,0.4,1));
	        addSample(new Sample(0.2,0.6,1));
	        addSample(new Sample(0.2,0.8,1));
	    // 
	        addSample(new Sample(0.4,0.2,1));
	        addSample(new Sample(0.4,0.4,-1));
	        addSample(new Sample(0.4,0.6,1));
	        addSample(new Sample(0.4,0.8,-1));
	    //       
	        addSample(new Sample(0.6,0.2,-1));
	        addSample(new Sample(0.6,0.4,-1));
	        addSample(new Sample(0.6,0.6,-1));
	        addSample(new Sample(0.6,0.8,-1));
	    //
	   }
	   
	   /*
	    * Q2 Configuration
	    */
	   public void setQ2Configuration() {
           addSample(new Sample(0.1,0.45,1));
           addSample(new Sample(0.1,0.55,1));
       // 
           addSample(new Sample(0.5,0.5,-1));
       //       
           addSample(new Sample(0.9,0.45,1));
           addSample(new Sample(0.9,0.55,1));
       //
      }

	   
   /*
    * Q3 Configuration
    */
   public void setQ3Configuration() {
           addSample(new Sample(0.1,0.45,1));
           addSample(new Sample(0.1,0.55,1));
       // 
           addSample(new Sample(0.3,0.5,-1));
       //       
           addSample(new Sample(0.5,0.45,1));
           addSample(new Sample(0.5,0.55,1));
       //
           addSample(new Sample(0.7,0.5,-1));
       //
           addSample(new Sample(0.9,0.45,1));
           addSample(new Sample(0.9,0.55,1));
       //
      }
   
    /*
     * Q4 Configuration 
     */
	   public void setQ4Configuration() {							
	            addSample(new Sample(0.4,0.6,1));
			//	
	            addSample(new Sample(0.6,0.4,-1));
			//       
	    //
	   }
	
	   public void setQ5Configuration() {
	               addSample(new Sample(0.4,0.4,1));
	   		//	
	               addSample(new Sample(0.6,0.6,-1));
	   		//       
	       //
	   }
	 
/*
 * 2011Configuration
 */   	
    public void set2011Configuration1() { 
        addSample(new Sample(0.2,0.8,1));
        addSample(new Sample(0.4,0.8,1));
        addSample(new Sample(0.4,0.6,1));
        
        addSample(new Sample(0.4,0.3,-1));
        addSample(new Sample(0.4,0.1,-1));
        addSample(new Sample(0.6,0.1,-1));
     //
    }  
	    
/*
 * 2011Configuration
 */   	
public void set2011Configuration2() { 
    addSample(new Sample(0.2,0.8,1));
    addSample(new Sample(0.4,0.8,1));
    addSample(new Sample(0.4,0.6,1));
    
    addSample(new Sample(0.4,0.3,-1));
    addSample(new Sample(0.4,0.1,-1));
    addSample(new Sample(0.6,0.1,-1));

    addSample(new Sample(0.6,0.3,-1));
 //
}   		
		
		
		
	/**
	* add a sample
	*/
		public void addSample(Sample s){
			// Each sample notifies observers, so a configuration of n samples gives n
			// notifications.
			samples.addElement(s);
			update();
		}
	
	/**
	* clear the data
	*/
		public void clearSamples() {
		// remove all samples
			samples.clear();
		// update
			update();
		//
		}
		
	/**
	* answer the samples
	*/
		public Vector<Sample> getSamples() {
			// The live Vector is returned, not a copy.
			return samples;
		}
		
	/**
	* update
	*/
		public void update() {			
		// update
			setChanged();
			notifyObservers();
		//
		}
		
	/**
	 * learn the cutting plane
	 */
	public void learn(){
		// msg
		if (samples.size() == 0) {
			// With no samples no thread is started, and the bar is ready again.
			System.err.println("Sorry, cannot learn, no samples");
			application.getControlBar().reset();
			return;
		}
		// learn, unless the last thread still runs; a new one starts with the stop flag clear
		if (learningThread != null && learningThread.isAlive()) return;
		SupportVectorMachineApplication.stopper=false;
			learningThread=new LearningThread();
			learningThread.start(); // see below
	}

	/**
	* stop: the learning thread is woken from its delay and ended, so a Start right after learns anew
	*/
	public void stop(){
		SupportVectorMachineApplication.stopper=true;
		Sleep.endThread(learningThread);
	}
	
	/**
	* learning thread
	* calls mainLearningRoutine
	*/
		public class LearningThread extends Thread{
			public void run(){
				// Runs off the caller's thread, so observers are notified from this thread.
				mainLearningRoutine();
			}
		}
		
	/**
	* mainLearningRoutine
	*/
		@SuppressWarnings("unchecked")
		public void mainLearningRoutine() {
		// prepare the kernal
			kernal.setKernal(samples);
			// prepare the cache
				errorCache=new ErrorCache(samples.size());
			// set initial weights and threshold to 0
				for (int i=0; i<samples.size(); i++){
					Sample s=samples.elementAt(i);
					// Every learn starts from all alphas and b at 0, which satisfies the
					// constraint that the sum of y*alpha is 0.
					s.alpha(0);
				}
				b=0;
			// laGrangian recording
				laGrangians=new Vector();
		//
		// process
			int changes=0;
			// The first pass examines every sample; later passes alternate between unbound-only
			// sweeps and a full sweep once an unbound sweep changes nothing.
			boolean checkAllSwitch=true; // first iteration check all
			boolean changeSeenSwitch=false;
			// The finally block resets the stop flag and control bar even when learning fails, and
			// report still runs afterwards.
			try {
			// now we run a loop revising until all are consistent
				while(changeSeenSwitch || checkAllSwitch) {
				// msg
					if(SupportVectorMachineApplication.stopper) { Mark.say("Stopping"); break; }
					// Pausing skips the rest of the loop without touching the switches, so the
					// same pass runs once play resumes; the pause is polled every second.
					if (application.getControlBar().isPaused()){
						// wait while paused
						try {Thread.sleep(1000);} catch (InterruptedException e) {}
						continue;
					}	
				// clear change seen switch
					changeSeenSwitch=false;
				// PROCESS
				// 1 pass through all samples and process any which violate KKT
					if (checkAllSwitch){
						for (int i=0; i<samples.size(); i++){
							if (workOn(i)){
								changeSeenSwitch=true; // register a change
								addLaGrangian();
							}
						}
					}
				// 2 pass through only the unbound samples in turn and process any which violate KKT		
					else {
						for (int i=0; i<samples.size(); i++){
							Sample s=samples.elementAt(i);
							if (unbound(s) ) {
								if (workOn(i)){
									changeSeenSwitch=true; // register a change
									addLaGrangian();
								}
							}
						}
					}
				// register checkedAll
					if (checkAllSwitch) checkAllSwitch=false;
					else if (!changeSeenSwitch) checkAllSwitch=true;
				// check for too many steps
					if (laGrangians.size()>5000) {
						// The cap counts recorded Lagrangian values, i.e. successful steps;
						// clearing both switches ends the loop.
						System.out.println("Too many steps xxxxxxxxxxxxxxxxxxxxxxxxxx");
						changeSeenSwitch=false;
						checkAllSwitch=false;
					}
				// shade
					changed();
					// changed() notifies with no argument; the second notification carries
					// SHADING.
					setChanged();
					notifyObservers(SHADING);
				// wait
					try{
						// The slider value is the pause in milliseconds between passes.
						int delay=SupportVectorMachineApplication.delaySlider.getValue();
						Thread.sleep(delay);
					}
					catch (InterruptedException e){
						e.printStackTrace();
					}
				// 
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				SupportVectorMachineApplication.stopper=false;
				application.getControlBar().reset();
			}
		// report
			report();
		// show the flags report set
			setChanged();
			notifyObservers(SHADING);
		//
		}
		
	/**
	* report
	* after completion set {{isWrong}} and {{isSupport}} flags in the samples 
	*/
		private void report() {
		// process the samples
			for (int i=0; i<samples.size(); i++){
				// isWrong is set when the output misses its margin by more than tolerance, e.g.
				// y=1 and output 0.985 < 0.99; isSupport holds for any |output| <= 1.01, so points
				// inside the margin count too.
				Sample s=samples.elementAt(i);
			// work out how far off the cut we are
				double result=output(s);
				s.setValue(result);
			// work on isWrong
				if ((s.y()<0 && result>-1.0+tolerance) || (s.y()>0 && result < 1.0-tolerance)) {
					s.setWrong(true);
				}
				else s.setWrong(false);
			// work on isSupport
				if (Math.abs(result)-1.0<=tolerance) s.setSupport(true);
				else s.setSupport(false);
			}
		//
		}
		
	/**
	* addLaGrangian
	*/
		@SuppressWarnings("boxing")
		private void addLaGrangian(){
			double addition=laGrangian();
			laGrangians.addElement(addition);
		//
		}

	/**
	* getLaGrangians
	*/
		public Vector getLaGrangians() {
			// A new Vector replaces this one at the start of each learn.
			return laGrangians;
		}
		
	/**
	* getWeights
	*/
		public Vector getWeights(){
			Vector v=new Vector();
			for (int i=0; i<samples.size(); i++) {
				Sample s=samples.elementAt(i);
				v.addElement(new Double(s.alpha()));
			}
			return v;
		}
		
		
	/**
	* error
	* this gets the error from the error cache and fills in gaps if missing
	*/
		private double error(int i) {
			Sample s=samples.elementAt(i);
			// On a miss the error E_i = f(x_i) - y_i is computed and stored; takeStep clears the
			// cache after every step.
			Object o=errorCache.getError(i);
			if (o==null){
				errorCache.setError(i,(output(s) - s.y()));
			}
			return errorCache.getError(i);
		}
	
	/**
	* workOn
	*/
		private boolean workOn(int index2) {
		// prep
			Random random=new Random();
			Sample s2=samples.elementAt(index2);
			double alpha2=s2.alpha(); int y2=s2.y(); double e2=error(index2);
			// With labels of +1 or -1, r2 = y2*f(x2) - 1; below -tolerance with alpha2<c, alpha2
			// could grow, and above tolerance with alpha2>0, it could shrink.
			double r2=e2*y2;
		// the karush-kuhn-tucker conditions
			if ((r2<-tolerance && alpha2 < c) || (r2>tolerance && alpha2>0)){
			//
				if (unboundCount()>1) { // i.e. is it possible to find a 2nd alpha?
				// routine i
					int index1=selectPartner(index2);
					// The partner with the largest error gap is tried first, and only when more
					// than one sample is unbound.
					if(takeStep(index1,index2)) {
 						return true;
 					}
				}
			// routine ii
				// help determine where to start searching
					int offset=random.nextInt(samples.size());
				// search
					for (int i=0; i<samples.size(); i++){
						// A random start means no sample is always favoured; e.g. 5 samples with
						// offset 3 visit 3,4,0,1,2.
						int index=(i+offset)%samples.size();
						Sample s=samples.elementAt(index);
						if (unbound(s)) {
							if (takeStep(index,index2)){
								return true;
							}
						}
					}
			// routine iii
				// help determine where to start searching
					offset=random.nextInt(samples.size());
				// search
					for (int i=0; i<samples.size(); i++) {
						int index=(i+offset)%samples.size();
						// Every sample is tried as a last resort; takeStep refuses index2 itself.
						if (takeStep(index,index2)){
							return true;
						}
					}
			}
		// if we arrive here nothing has been activated and we exit 
			return false;
		}
		
	/**
	 * selectPartner
	 * */
		private int selectPartner(int s) {
			/**
			* Find the sample z with max value |E[s]-E[z]|
			*/
			// we need _some_ positive number smaller than any result to start with
			// say 0
				double max=0;
				// If all errors are equal, 0 is returned, possibly index2 itself, which takeStep
				// rejects, so workOn falls through to the searches.
				int answer=0;
			//
				for (int i=0; i<samples.size(); i++) {
					double testValue=Math.abs(error(s)-error(i));
					if (testValue>max) {
						max=testValue;
						answer=i;
					}
				}
				return answer;
		//
		}
		
		
	// misc routines
		
	/**
	* unboundCount
	* used to check number of unbound samples  
	*/
		private int unboundCount() {
			int count=0;
			for (int i=0; i<samples.size(); i++) {
				Sample s=samples.elementAt(i);
				if (unbound(s)) count++;
			}
			return count;
		}
		
	/**
	* unbound
	*/
		private boolean unbound(Sample s) {
			double alpha=s.alpha();
			// Exact comparison is meaningful because takeStep snaps a2 to exactly 0 or c when it
			// lies within 1e-8 of them.
			if (alpha==0 || alpha==c) return false;
			return true;
		}

		
	/**
	* takeStep
	* jointly optimises the alphas of the samples at index1 and index2
	*/
		private boolean takeStep(int index1, int index2) {
		// are they the same
			double eps=.00000000000000000001;
			if (index1==index2) return false;
		// get hold of the samples
			Sample s1=samples.elementAt(index1);
			Sample s2=samples.elementAt(index2);
		// get the data from the 2 samples
		  // alphas
            double alpha1=s1.alpha();
			double alpha2=s2.alpha();
		  // y
            int y1=s1.y();
            int y2=s2.y();
            // s is +1 for equal labels and -1 for opposite ones.
            int s=y1*y2;
          // e
            double e1=error(index1);
            double e2=error(index2);
		// L & H
			double L=lBound(y1,y2,alpha1,alpha2);
			double H=hBound(y1,y2,alpha1,alpha2);
			if (L==H) return false;
			
		// k values
			double k11=kernal.getKernal(index1,index1);
			double k12=kernal.getKernal(index1,index2);
			double k22=kernal.getKernal(index2,index2);
		// eta
			double eta = 2.0*k12-k11-k22;
			double a2;
			if (eta<0) {
			// a2=alpha2-(y2(e1-e2))/eta
				a2=alpha2 - (y2*(e1-e2))/eta;
			// clip it
				if      (a2<L) a2=L;
				else if (a2>H) a2=H;
			}
		// eta>=0: take whichever end of the segment gives the better objective
			else {
			// we seek to maximise
				double Lobj=objectiveAtA2(y1,y2,alpha1,alpha2,L,s1,s2); // at alpha2 = L
				double Hobj=objectiveAtA2(y1,y2,alpha1,alpha2,H,s1,s2); // at alpha2 = H
				// Ties within eps keep alpha2, so the change test below rejects the step and
				// takeStep answers false.
				if (Lobj > Hobj + eps) a2=L;
				else if (Lobj < Hobj - eps) a2=H;
				else a2=alpha2;
			}
			
		// clip a2 to the ends of the box
			if (a2<0.00000001) a2=0;
			else if (a2 > c-0.00000001) a2=c;
			
		// check for a change in a2
			if (Math.abs(a2-alpha2) < eps*(a2+alpha2+eps)) return false;
			
		// get a1 from a1=a1+s(a2old-a2new)
			double a1=alpha1+s*(alpha2-a2);
			
		// compute b1 and b2
			b=threshold(e1,e2,y1,y2,alpha1,alpha2,a1,a2,s1,s2,b);
			
		// update the weight
			s1.alpha(a1);
			// Alphas are written only after b is computed from the pre-step errors; the cache is
			// then cleared because every error depends on all alphas and b.
			s2.alpha(a2);
		// error cache
			errorCache.clearCache();
		//
			return true; // taken a step
		//
		}
	
	/**
		 * threshold
		 * */
			private double threshold(double error1,double error2,int y1,int y2,double old1,double old2,double new1,double new2,Sample v1,Sample v2,double b){
				// for clarity note that in the following b1 and b2 indicate the b value from the first and second
				// version of the SMO equation, not the first and second sample (these latter are always v1 and v2)
				double b1=error1+y1*(new1-old1)*Kernal.kernal(v1,v1)+y2*(new2-old2)*Kernal.kernal(v1,v2)+b;
				double b2=error2+y1*(new1-old1)*Kernal.kernal(v1,v2)+y2*(new2-old2)*Kernal.kernal(v2,v2)+b;
				double bnew=(b1+b2)/2;
				// If only new1 lies strictly inside (0,c) use b1, if only new2 does use b2,
				// otherwise take the average of the two.
				if (new1>0 && new1<c && (new2<=0 || new2>=c)) bnew=b1;
				else if (new2>0 && new2<c && (new1<=0 || new1>=c)) bnew=b2;
				return bnew;
		}
		
	/**
	 * lBound
	 * */
		private double lBound(int y1,int y2,double x1,double x2) {
			if (y1!=y2) return Math.max(0.0, x2-x1);
			return Math.max(0.0, x2+x1-c);
		}

	/**
	 * hBound
	 * */
		private double hBound(int y1,int y2,double x1,double x2) {
			if (y1!=y2) return Math.min(c, c+x2-x1);
			return Math.min(c, x2+x1);
		}
		
	/**
	 * objectiveAtA2
	 * */
		private double objectiveAtA2(int y1,int y2,double alpha1,double alpha2,double new2,Sample s1,Sample s2) {
			int s=y1*y2;
		// get the gamma constant
			double g=alpha1+s*alpha2;
		// get the k values
			double k11=Kernal.kernal(s1,s1);
			double k12=Kernal.kernal(s1,s2);
			double k21=k12;
			double k22=Kernal.kernal(s2,s2);
		// get the values v
			double v1=(output(s1)+b) - (y1*alpha1*k11) - (y2*alpha2*k21);
			double v2=(output(s2)+b) - (y1*alpha1*k12) - (y2*alpha2*k22);
		// get new1
			double e=g-s*new2;
		// Lagrangian
			double w = (g - s*new2 + new2) - (0.5*k11*e*e) - (0.5*k22*new2*new2) - (s*k12*e*new2) - (y1*e*v1) - (y2*new2*v2);
		//
			return w;
		}
	// END OF SMO-RELATED

	
	// LAGRANGIAN
		
	/**
	* gets the laGrangian
	* O(n^2)
	*/
		public double laGrangian(){
		// first summation
			double sum1=0;
			// The dual objective, sum of alphas minus half the double sum, costs n*n kernel
			// evaluations and is recomputed after every successful step.
			double sum2=0;
			for (int i=0; i<samples.size(); i++)
				sum1+=samples.elementAt(i).alpha();
		// second summation
			for (int i=0; i<samples.size(); i++)
				for (int j=0; j<samples.size(); j++) {
					Sample si=samples.elementAt(i);
					Sample sj=samples.elementAt(j);
					sum2 +=
						si.y()*sj.y()*
						Kernal.kernal(si,sj)*
						si.alpha()*sj.alpha(); 
						
				}
		// the laGrangian
			return (sum1 - 0.5*sum2);
		//
		}
		
	/**
	 * output 
	 * f(x)=Sum(i)_over_m_items[y_i alpha_i K(x,x_i)] - b
	 * The good news about this is the elimination of w in favour of
	 * summation of terms in alpha
	 * */
		public double output(Unknown s) {
		// start for th
			double sum=-b;
		// 
			for (int i=0; i<samples.size(); i++) {
				Sample s1=samples.elementAt(i);
				sum= sum + (s1.y()*s1.alpha()*Kernal.kernal(s,s1));
			}
		// answer
			return sum;
		}
		
	// MODEL SET UP
	// kernal
		
	/**
	* set KernalMode
	* Kernal.DOT = exponent mode
	* Kernal.RADIAL = sigma mode
	*/
		public void setKernalMode(int i) {
			// Both parameters are reset to 1 whatever mode is chosen; these fields are static and
			// shared.
			Kernal.mode=i;
			Kernal.sigmaRoot=1; Kernal.sigma=1.0;
			Kernal.exponentRoot=1; Kernal.exponent=1.0;		
		}
		
	/**
	* advanceKernalChoice
	* toggles the Kernal mode between exponent mode (DOT) and sigma mode (RADIAL),
	* resetting the parameter of the newly chosen mode
	* notifies observers with flag  = to ADVANCING
	*/
		public void advanceKernalChoice() {
		// set next state
			switch (Kernal.mode) {
				// A mode other than DOT or RADIAL is left as is, but observers are still notified.
				case Kernal.DOT:
					Kernal.mode=Kernal.RADIAL;
					Kernal.sigmaRoot=1; Kernal.sigma=1.0;
					break;
				case Kernal.RADIAL:
					Kernal.mode=Kernal.DOT;
					Kernal.exponentRoot=1; Kernal.exponent=1.0;
					break;
			}

		// do it
			setChanged();
			notifyObservers(ADVANCING);
		//
		}
		
	/**
	* advanceParameterChoice
	* this method controls the parameter advance and
	* delegates to the Kernals advance sigma and advance exponent methods
	* for these parameter types
	* notifies observers with flag = to ADVANCING
	*/
		public void advanceParameterChoice() {
			// A mode other than DOT or RADIAL advances nothing, but observers are still notified.
			switch (Kernal.mode) {
				case Kernal.DOT:
					kernal.advanceExponent();
					break;
				case Kernal.RADIAL:
					kernal.advanceSigma();
					break;
			}
		// update
			setChanged();
			notifyObservers(ADVANCING);
		//
		}

	/*********************************************** 
	 * Model Utilities
	 ***********************************************/

	public double getMaximumAlpha() {
		// With no samples, or only zero alphas, 0 is returned.
		double max=0;
		for (int i=0; i<samples.size(); i++) {
			double v=samples.elementAt(i).alpha();
			max=Math.max(max, v);
		}
		return max;
	}
	
	// count alphas > 0
	public int countNonZeroAlphas() {
		int count=0;
		for (int i=0; i<samples.size(); i++) {
			double v=samples.elementAt(i).alpha();
			// Only alphas above tolerance (0.01) count, so very small alphas are ignored.
			if (v>(0+tolerance)) count++;
		}
		return count;
	}

	
	/*********************************************** 
	 * Update
	 ***********************************************/
		
	/**
	 * changed
	 * */
		public void changed() {
			setChanged();
			notifyObservers();
		}
		
		
		
		
		
		
		
		
		
		
		
		
		/*********************************************** 
		 * Setting up Configuartions
		 ***********************************************/
		public void setQuizConfiguration() {
		    double x = 0.002;
		    double y = 0.005;
		
			addSample(new Sample(x,y,120.0,120.0, 1));
			addSample(new Sample(x,y,300.0, 100.0, 1));
			addSample(new Sample(x,y,350.0,100.0,1));
			addSample(new Sample(x,y,350.0,110.0,1));
			addSample(new Sample(x,y,400.0,130.0,1));

			addSample(new Sample(x,y,100.0,60.0,-1));
			addSample(new Sample(x,y,150.0,80.0,-1));
			addSample(new Sample(x,y,200.0,70.0,-1));
			addSample(new Sample(x,y,300.0,150.0,-1));
		}

		/*********************************************** 
		 * Reset 
		 ***********************************************/
		public void resetSamples() {
		    // No observers are notified here.
		    getSamples().stream().forEach(s -> s.reset());
		}

	}
