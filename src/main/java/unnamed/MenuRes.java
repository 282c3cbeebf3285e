package unnamed;

/** Menu resources the code reads through this holder. */
public final class MenuRes {
    public static final int fieldEvaluation = R.menu.field_evaluation;
    public static final int targetList = R.menu.target_list;
}
