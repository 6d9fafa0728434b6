package flipboard.model;

// Base of the stored state objects (feeds, text items, user state).
public class Base {
}
