/*
 * Go-to action node holding a destination and title, exposed as text by describe and passed to a
 * visitor through accept.
 */
package unnamed;

public class PdfGoToAction extends Node {
    public String destination;
    public String title;

    public PdfGoToAction() {
    }

    public PdfGoToAction(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    public String getDestination() {
        return destination;
    }

    @Override
    public String describe() {
        return "destination=" + destination + ", title=" + title;
    }


    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }
}
