/*
 * Combines file filter rules with a logical OR: a file passes when any rule accepts it, and with
 * no rules every file is rejected.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompositeFileFilter extends FileFilterBase implements Serializable {

	/**
	 * Filteret, som kombineres til et cumulatve filter
	 */
	public final List<FileFilterRule> filters;
	
	/**
	 * The list is copied into a new ArrayList, so later changes to the caller's list do not alter
	 * this filter; null gives an empty rule list.
	 */
	public CompositeFileFilter(List<FileFilterRule> filters) {
		if (filters == null) {
			this.filters = new ArrayList<>();
		} else {
			this.filters = new ArrayList<>(filters);
		}
	}

	@Override
	public boolean accept(File file, String filename) {
		// true bliver vist hvis bare et filter returnerer true
		for (FileFilterRule filter : filters) {
			boolean result = filter.accept(file, filename);
			// Returns at the first accepting rule, so the rules after it are not consulted.
			if (result == true) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public boolean accept(File file) {
		for (FileFilterRule filter : filters) {
			boolean result = filter.accept(file);
			if (result == true) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(super.toString());
		result.append("(");
		
		// Prints the base description followed by the rules in parentheses, e.g. two rules give
		// "<base>(r1,r2)", and a null entry prints as "null".
		if (filters != null) {
			for (int index = 0; index < filters.size(); ++index){
				if (index > 0) {
					result.append(",");
				}
				
				FileFilterRule filter = filters.get(index);
				result.append(filter == null ? "null" : filter.toString());
			}
		}
		result.append(")");
		
		return result.toString();
	}
}
