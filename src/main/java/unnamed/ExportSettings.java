/*
 * Holds mutable state and options for an export: status flags, numeric limits, a label and a note,
 * a text buffer and a Matrix2 of preferences. Fields are public and also reachable through
 * accessors. There is no checking or coupling between values, so any setter accepts anything.
 */
package unnamed;

public class ExportSettings {

	/**
	 * The four status flags are independent booleans, and nothing stops several of them from being
	 * true at once.
	 */
	public boolean enabled, ready, running, finished;
	public double limit, offset, timeout, score;
	public String label, note;
	public int level, count;
	public boolean visible;	
	/**
	 * The same StringBuffer instance is kept for the object's whole life; setText changes its
	 * contents but never swaps the buffer.
	 */
	public StringBuffer text;
	public Matrix2 preferences;

    public ExportSettings(){
		enabled = ready = running = finished = false;
		score = limit = offset = timeout = 0;
		level = 0;
		visible = false;
		label = note = "";
		text = new StringBuffer();
		// count starts at 1, unlike the other numbers, which start at 0.
		count = 1;
		preferences = new Matrix2();
	}
	
	// Public methods
	public void setText(String value){
		// The buffer is emptied before appending, so setText replaces the text rather than adding
		// to it.
		text.delete(0, text.length());
		text.append(value);
	}
    
    // Get/Set methods
    public String getLabel(){
		return label;
	}
	
	public double getScore(){
		return score;
	}
	
	public Matrix2 getPreferences(){
		return preferences;
	}
	
	public int getCount(){
		return count;
	}
	
	public double getTimeout(){
		return timeout;
	}
    
    public boolean isReady(){
		return ready;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public boolean isFinished(){
		return finished;
	}
    
    public boolean isRunning(){
		return running;
	}

	public void setReady(boolean value){
		ready=value;
	}
	
	public void setOffset(double value){
		offset=value;
	}
	
	public void setLabel(String value){
		label=value;
	}
    
    public void setNote(String value){
		note=value;
	}
	
	public void setScore(double value){
		score=value;
	}
	
	public void setPreferences(Matrix2 value){
		preferences=value;
	}
	
	public void setEnabled(boolean value){
		enabled=value;
	}
    
    public void setLevel(int value){
		level=value;
	}
	
	public void setVisible(boolean value){
		visible=value;
	}
	
	public void setLimit(double value){
		limit=value;
	}
    
    public void setFinished(boolean value){
		finished=value;
	}

	public void setRunning(boolean value){
		running=value;
	}
    	
	public void setCount(int value){
		count=value;
	}

	public void setTimeout(double value){
		timeout=value;
	}    
}
