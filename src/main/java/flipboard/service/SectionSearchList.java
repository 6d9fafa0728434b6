package flipboard.service;

import java.util.ArrayList;

/**
 * The entries a section search runs over; each entry knows its list.
 */
public final class SectionSearchList extends ArrayList<AccountSearchIndex> {
}
