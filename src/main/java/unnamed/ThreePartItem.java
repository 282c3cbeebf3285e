/*
 * Node holding three strings, set together by the three-argument constructor or left null by the
 * empty one. It reports itself to an ActionVisitor through visitThreePartItem.
 */
package unnamed;

/** A node with a title, subtitle and description. */
public class ThreePartItem extends Node {
    /**
     * The fields are public, so code can change them without going through the getters.
     */
    public String title;
    public String subtitle;
    public String description;

    public ThreePartItem()
    {
    }

    public ThreePartItem(String title, String subtitle, String description)
    {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    @Override
    public void accept(ActionVisitor visitor)
    {
        visitor.visitThreePartItem(this);
    }
    
    public String getSubtitle()
    {
        return subtitle;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getDescription()
    {
        return description;
    }
}
