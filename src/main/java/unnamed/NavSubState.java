package unnamed;

/**
 * The part of a navigation state below the screen: the chosen item or project page.
 */
public abstract class NavSubState {
}
