package talbeno;

/**
 * UI class is a blueprint object to build more useful interfaces, like a
 * graphical interface. This class implements the interactable interface, all
 * objects that extend this class will inherit that interface as well (for
 * polymorphism).
 *
 */
public abstract class UI implements interactable {
}
