package unnamed;

/** Resource ids the code reads through this holder; each part adds the members its files read. */
public final class StringIds {
}
