/*
 * Event handler that routes each event code to one setter of an InsertElement, passing the event's
 * data, position or delta; codes that match no case go to the shared default handling in the
 * parent.
 */
package unnamed;

public class InsertTool extends EventHandler2 {
	
	public InsertElement model;
	
	@Override
	public void handleEvent(int code, Event e) {
		
		switch (code) {
		
		    // Code 2 is the only case that reads the event data rather than a position or delta.
		    case 2:
		    	model.setData(e.getData());
		        break;
		        
		    case 10:
		    	model.getPointer().down(e.getPosition());
		        break;
		    case 20:
		    	model.getPointer().move(e.getPosition());
		        break;
		    case 30:
		    	model.getPointer().up(e.getPosition());
		        break;
		        
		    case 44:
		    	model.setBottom(e.getPosition());
		        break;
		    case 41:
		    	model.setLeft(e.getPosition());
		        break;
		    case 45:
		    	model.setSize(e.getPosition());
		        break;
		    case 43:
		    	model.setRight(e.getPosition());
		        break;
		    case 50:
		    	model.setPosition(e.getPosition());
		        break;
		    case 42:
		    	model.setTop(e.getPosition());
		        break;
		        
		    // Codes 70 and 71 pass the event delta, not its position, to rotation and scale.
		    case 70:
		    	model.setRotation(e.getDelta());
		    	break;
		    case 71:
		    	model.setScale(e.getDelta());
		        break;

		    default:
		        super.handleDefaultEvent(code, e, this.model);
		}
		
	}

	@Override
	public MapElement getModel() {
		return model;
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public String getName(){
		return "INSERT";
	}

	@Override
	public boolean supportsSelection() {
		return false;
	}

	@Override
	public void initModel() {
		// Must run before handleEvent, because model is null until then.
		model = new InsertElement();
	}
}
