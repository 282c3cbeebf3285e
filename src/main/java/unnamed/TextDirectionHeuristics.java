package unnamed;

import java.util.Locale;

/**
 * The class of implementations of {@link TextDirectionHeuristic}, and their singleton instances.
 *
 * Direction states: 0 = right to left, 1 = left to right, 2 = unknown.
 */

public final class TextDirectionHeuristics {

  /** Always decide that the direction is left to right. */
  public static final TextDirectionHeuristic LTR =
      new FixedHeuristic(null, false);

  /** Always decide that the direction is right to left. */
  public static final TextDirectionHeuristic RTL =
      new FixedHeuristic(null, true);

  /**
   * Determines the direction based on the first strong directional character, including bidi
   * format chars, or LTR if none found.
   */
  public static final TextDirectionHeuristic FIRST_STRONG_LTR =
      new FixedHeuristic(FirstStrongHeuristic.INSTANCE, false);

  /**
   * Determines the direction based on the first strong directional character, including bidi
   * format chars, or RTL if none found.
   */
  public static final TextDirectionHeuristic FIRST_STRONG_RTL =
      new FixedHeuristic(FirstStrongHeuristic.INSTANCE, true);

  /**
   * Right to left if the text contains any strong right to left character, else left to right.
   */
  public static final TextDirectionHeuristic ANY_STRONG_LTR =
      new FixedHeuristic(AnyStrongHeuristic.INSTANCE, false);

  /** Uses the layout direction of the default locale. */
  public static final TextDirectionHeuristic LOCALE =
      LocaleHeuristic.INSTANCE;

  /**
   * Interface for an algorithm that classifies the directionality of a
   * character sequence.
   */
  public interface DirectionHeuristic {
    /** Returns 0 for right to left, 1 for left to right, 2 for unknown. */
    public int checkDirection(CharSequence cs, int start, int count);
  }

  /**
   * Default implementation of {@link TextDirectionHeuristic}.
   */
  public abstract static class BaseHeuristic implements TextDirectionHeuristic {
    /** Algorithm used to determine text direction; null means the default direction is used. */
    public final DirectionHeuristic strategy;

    public BaseHeuristic(DirectionHeuristic strategy) {
      this.strategy = strategy;
    }

    @Override
	public boolean isRtl(CharSequence cs, int start, int count) {
      // Written as length - count < start instead of start + count > length so large values cannot
      // overflow. Example: start 5 and count 3 on length 7 fail, since 4 < 5.
      if (cs == null || start < 0 || count < 0
          || cs.length() - count < start) {
        throw new IllegalArgumentException();
      }
      // With a null strategy no text is inspected, and only the fixed or locale default decides.
      return this.strategy == null ?
          defaultIsRtl() : doCheck(cs, start, count);
    }

    public abstract boolean defaultIsRtl();

    public final boolean doCheck(CharSequence cs, int start, int count) {
      switch (strategy.checkDirection(cs, start, count)) {
        case 0:
          return true;
        case 1:
          return false;
        // An unknown result (2) from the strategy falls back to the default.
        default:
          return defaultIsRtl();
      }
    }
  }

  /** Classifies L as left to right and R and AL as right to left. */
  public static int classifyStrongDirection(int dir) {
    // Neutral, weak and format characters all give unknown.
    switch(dir) {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT :
        return 1;
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
        return 0;
      default:
        return 2;
    }
  }

  /** Like {@link #classifyStrongDirection}, also counting embedding and override characters. */
  public static int classifyWeakDirection(int dir) {
    switch (dir) {
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
      case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
        return 1;
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
      case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
        return 0;
      default:
        return 2;
    }
  }

  /**
   * Returns the wanted direction as soon as a strong character of that direction is found;
   * otherwise the other direction if any strong character was seen, else unknown.
   */
  public static class AnyStrongHeuristic implements DirectionHeuristic {
    /** Singleton instance. */
    public static final AnyStrongHeuristic INSTANCE = new AnyStrongHeuristic(true);
    /** True to look for right to left text, false to look for left to right text. */
    public final boolean wantRtl;

    public AnyStrongHeuristic(boolean wantRtl) {
      this.wantRtl = wantRtl;
    }

    @Override
    public int checkDirection(CharSequence cs, int start, int count) {
      int result = 2;
      int count2 = start + count;
      // Returns at once on a strong character of the wanted direction. Otherwise it only remembers
      // that some strong character was seen.
      for (int i = start; i < count2; ++i) {
        switch (classifyStrongDirection(Character.getDirectionality(cs.charAt(i)))) {
          case 1:
            if (!wantRtl) {
              return 1;
            } else {
              result = 1;
              continue;
            }
          case 0:
            if (wantRtl) {
              return 0;
            } else {
              result = 0;
              continue;
            }
        }
      }
      // Only the other direction can have been seen here, so that direction is the answer.
      // Example: with wantRtl and only Latin letters, the result is 1.
      if (result != 2) {
          return wantRtl ? 1 : 0;
      }
      return 2;
    }
  }

  /** Local singleton implementation of {@link DirectionHeuristic}. */
  public static class FirstStrongHeuristic implements DirectionHeuristic {
    /** Singleton instance. */
    public static final FirstStrongHeuristic INSTANCE
        = new FirstStrongHeuristic();

    public FirstStrongHeuristic() {
    }

    @Override
    public int checkDirection(CharSequence cs, int start, int count) {
      int result = 2;
      int count2 = start + count;
      // Stops at the first character that is not unknown. If there is none, the result stays 2 and
      // the caller's default applies.
      for (int i = start; i < count2 && result == 2; ++i) {
        result = classifyWeakDirection(Character.getDirectionality(cs.charAt(i)));
      }
      return result;
    }
  }

  /**
   * Uses the given direction when there is no strategy or the strategy gives no answer.
   */
  public static class FixedHeuristic extends BaseHeuristic {
    public final boolean isRtl;

    /**
     * Creates a fixed direction heuristic.
     *
     * @param strategy the direction heuristic method, null to indicate non-contextual.
     * @param isRtl the default value to return for {@link #isRtl}
     */
    public FixedHeuristic(DirectionHeuristic strategy, boolean isRtl) {
      super(strategy);
      this.isRtl = isRtl;
    }

    @Override
	public boolean defaultIsRtl() {
      return isRtl;
    }
  }

  /** Uses the layout direction of the default locale. */
  public static class LocaleHeuristic extends BaseHeuristic {
    /** Singleton instance. */
    public static final LocaleHeuristic INSTANCE =
        new LocaleHeuristic();

    public LocaleHeuristic() {
      // There is no strategy, so every call uses the layout direction of the default locale.
      super(null);
    }

    @Override
	public boolean defaultIsRtl() {
      // 1 is the right to left layout direction
      return LocaleUtil.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
  }
}
