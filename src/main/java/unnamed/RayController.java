/*
 * Routes numbered commands to a RayModel created in init. Commands 10 and 11 add the payload to
 * points or lines, 20 and 21 update them, and 30 and 31 delete. Any other number goes to
 * dispatchCommand with the model.
 */
package unnamed;

public class RayController extends EventHandler2 {

  public RayModel model;

  /**
   * init must run before handleCommand or getModel, since model is null until then.
   */
  @Override
  public void init() {
    model = new RayModel();
  }

  @Override
  public String getName() {
    return "RAY";
  }

  @Override
  public void handleCommand(int command, Event event) {
    switch(command) {
      case 10:
        model.getPoints().add(event.getPayload());
        break;
      case 11:
        model.getLines().add(event.getPayload());
        break;
      case 20:
        model.getPoints().update(event.getPayload());
        break;
      case 21:
        model.getLines().update(event.getPayload());
        break;
      case 30:
        model.getPoints().delete(event.getPayload());
        break;
      case 31:
        model.getLines().delete(event.getPayload());
        break;
      default:
        super.dispatchCommand(command, event, model);
        break;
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
  public boolean isActive() {
      return false;
  }



}
