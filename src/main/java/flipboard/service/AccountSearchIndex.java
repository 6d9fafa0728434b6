/*
 * Builds a lowercase search string for a section, feed item or signed-in account, and matches
 * queries against it by case-insensitive substring. Each constructor first fills the account
 * fields and image URL from its source, then joins the name, subtitle and, when there is one, the
 * description with commas. For example, the name "Tech", the subtitle "News" and no description
 * give "tech,news", so matches("NEWS") is true. Because the fields share one string, a query can
 * span a comma: "h,n" matches too. The account constructor leaves out the description.
 */
package flipboard.service;

import flipboard.model.FeedItem2;
import flipboard.model.FeedItem3;
import flipboard.model.ServiceAccount;

public final class AccountSearchIndex extends ServiceAccount {
    public AccountSearchIndex(SectionSearchList list, Section item) {
        super(item);
        this.list = list;
        // A section without meta data gets a null image URL instead of failing.
        super.imageUrl = item.getMeta() != null ? item.getMeta().imageUrl : null;

        StringBuilder sb = new StringBuilder();
        if (super.getName() != null) {
            sb.append(super.getName());
        }
        if (super.getSubtitle() != null) {
            sb.append(",").append(super.getSubtitle());
        }
        if (item.getMeta() != null && item.getMeta().description != null) {
            sb.append(",").append(item.getMeta().description);
        }
        // Lowercasing once here lets matches lower only the query on each call.
        index = sb.toString().toLowerCase();
    }

    public AccountSearchIndex(SectionSearchList list, FeedItem2 item) {
        super(item);
        this.list = list;
        super.imageUrl = item.imageUrl;

        StringBuilder sb = new StringBuilder();
        if (super.getName() != null) {
            sb.append(super.getName());
        }
        if (super.getSubtitle() != null) {
            sb.append(",").append(super.getSubtitle());
        }
        if (item.description != null) {
            sb.append(",").append(item.description);
        }
        index = sb.toString().toLowerCase();
    }

    public AccountSearchIndex(SectionSearchList list, Account account) {
        this.list = list;
        FeedItem3 profileItem = account.getProfileItem();
        // The flipboard service takes its image from the profile item's image object; any other
        // service uses the profile item's url.
        if ("flipboard".equals(account.getService())) {
            sectionType = SectionType.MyFlipboardAccount;
            super.imageUrl = profileItem.image.url;
        }
        else {
            sectionType = SectionType.AccountHome;
            super.imageUrl = profileItem.url;
        }

        accountUserId = account.getUserId();
        accountUsername = account.getUserName();
        accountKey = profileItem.getKey();
        title = profileItem.title;

        StringBuilder sb = new StringBuilder();
        if (super.getName() != null) {
            sb.append(super.getName());
        }
        if (super.getSubtitle() != null) {
            sb.append(",").append(super.getSubtitle());
        }
        index = sb.toString().toLowerCase();
    }

    /**
     * The query must not be null; an empty query matches every entry, since every string contains
     * the empty string.
     */
    public final boolean matches(String text) {
        return index.contains(text.toLowerCase());
    }

    /**
     * The search list that created this entry.
     */
    final SectionSearchList list;

    private String index;
}
