/*
 * Holds a mutable map from String names to Integer values, created empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class NameIndex
{
    public Map<String, Integer> map;
    public NameIndex()
    {
        map = new HashMap<String,Integer>();
    }
}
