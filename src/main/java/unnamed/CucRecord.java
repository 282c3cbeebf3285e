package unnamed;

/** A device's FLCUC sentence: a name and its value. */
public class CucRecord extends DataPoint {

    public String name;
    public String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
