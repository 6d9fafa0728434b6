package flipboard.service;

import flipboard.model.FeedItem2;
import flipboard.model.FeedItem3;
import flipboard.model.ServiceAccount;

/**
 * Searchable wrapper around an account or section: each constructor builds one lowercased string,
 * and matches() tests queries against it.
 */
public final class AccountSearchIndex extends ServiceAccount {
    public AccountSearchIndex(SectionSearchList service, Section item) {
        super(item);
        this.service = service;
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
        String temp = sb.toString();
        // Lowercased once here so matches() only has to lowercase the query; name "Tech" and
        // subtitle "News" give "tech,news".
        index = temp.toLowerCase();
    }

    public AccountSearchIndex(SectionSearchList service, FeedItem2 item) {
        super(item);
        this.service = service;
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

    public AccountSearchIndex(SectionSearchList service, Account account) {
        this.service = service;
        FeedItem3 fi = account.getProfileItem();
        if ("flipboard".equals(account.getService())) {
            sectionType = SectionType.MyFlipboardAccount;
            super.imageUrl = fi.image.url;
        }
        else {
            sectionType = SectionType.AccountHome;
            super.imageUrl = fi.url;
        }

        accountUserId = account.getUserId();
        accountUsername = account.getUserName();
        accountKey = fi.getKey();
        title = fi.title;

        // Unlike the other constructors, no description is added, so only name and subtitle are
        // searchable.
        StringBuilder sb = new StringBuilder();
        if (super.getName() != null) {
            sb.append(super.getName());
        }
        if (super.getSubtitle() != null) {
            sb.append(",").append(super.getSubtitle());
        }
        String temp = sb.toString();
        index = temp.toLowerCase();
    }

    /**
     * Plain substring test: an empty query matches every entry and a null query throws.
     */
    public final boolean matches(String text) {
        return index.contains(text.toLowerCase());
    }

    final SectionSearchList service;

    private String index;
}
