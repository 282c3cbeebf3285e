/*
 * Event handler that edits one CircleElement: codes 10 and 20 pass the event position to the
 * element's pointer as down and move, code 40 sets the radius from the position, and other codes
 * go to the shared default handling.
 */
package unnamed;

public class CircleTool extends EventHandler2 {
	
	public CircleElement model;

	@Override
	public MapElement getModel(){
		return model;
	}

	@Override
	public void handleEvent(int code, Event e){
		
		switch(code){
			
		    case 10:
		    	model.getPointer().down(e.getPosition());
		        break;
		    case 20:
		    	model.getPointer().move(e.getPosition());
		        break;
		    case 40:
		    	model.setRadius(e.getPosition());
		        break;
		        
		    default:
		        super.handleDefaultEvent(code, e, this.model);
		}
	}
	
    @Override
	public void initModel() {
    	// initModel must run before handleEvent, because model stays null until then.
    	model = new CircleElement();
    	model.setMatrix(new Matrix2());
        model.setOwner(this.owner);
	}

    @Override
	public void reset() {
    }
    
    @Override
	public String getName(){
		return "CIRCLE";
	}
    
    @Override
    public boolean supportsSelection() {
    	return false;
    }
}
