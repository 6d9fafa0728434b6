/*
 * A mutable pair of a subscribe target, of any type, and a section, built by
 * ShareHelper.confirmSubscribe.
 */
package flipboard.util;

import flipboard.service.Section;

/** What a subscribe confirmation subscribes to, and the section that may go with it. */
public final class SubscribeRequest {
    public Section section;
    public Object target;

    public SubscribeRequest(Object target, Section section) {
        this.target = target;
        this.section = section;
    }
}
