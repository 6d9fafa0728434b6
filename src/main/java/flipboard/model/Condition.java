package flipboard.model;

// A template block or slot rule (no member is read yet).
public class Condition {
}
