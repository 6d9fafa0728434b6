/*
 * Static entry points behind item and section actions. Each action builds an AlertDialogBuilder,
 * shows it under its own fragment tag, and hands the user's choice to a listener object built with
 * the item, section, activity or config it needs. isLoggedIn decides whether a login prompt must
 * come before following or liking, and configFor resolves the item's service into a ConfigService.
 * FlipboardManager.instance supplies the user, the app config and the network calls. Links are
 * turned into spans, and openSection starts FeedActivity for a section.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.FeedItem2;
import flipboard.model.ImageUrls;
import flipboard.model.Option;
import flipboard.service.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.ImageUrlsListener;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Item actions (open, follow, report, like, subscribe), the login prompts they need, and section links. */
public final class ShareHelper {
    public static Fonts fonts = new Fonts();
    public static Logger log = Logger.create("share");
    // Set by FlipboardApplication once it has made the manager.
    public static FlipboardManager manager;

    private ShareHelper() {
    }

    /** The options list of an item: open it, follow its author, report its author. */
    public static void showItemOptions(FlipboardActivity activity, FeedItem item, Section section) {
        // Listeners and labels are kept in two parallel lists, so their order must match: index 0
        // opens, index 1 follows and index 2 reports.
        List<DialogInterface.OnClickListener> rows = Arrays.asList(
                new ItemOpenClickListener(item, section, activity),
                new ItemConfirmClickListener(item, activity, section),
                new ReportUserClickListener(activity, item, section));
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setItems(new CharSequence[] {activity.getString(StringRes.openButton),
                activity.getString(StringRes.followButton), activity.getString(StringRes.reportButton)});
        builder.setListener(new ListItemClickAction(rows));
        builder.show(activity.getFragmentManager(), "item_options");
    }

    /** Opens the item's page, or its section when it has no URL. */
    public static void openItem(FeedItem item, Section section, FlipboardActivity activity) {
        // item.url wins over sourceUrl. With neither URL and no section, the method does nothing.
        String url = item.url != null ? item.url : item.sourceUrl;
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (section != null) {
            // The fallback opens the section with no extras.
            openSection(section, activity, null);
        }
    }

    /** Follows the item's author, after a login prompt when the user is not logged in to its service. */
    public static void confirmItem(FeedItem item, FlipboardActivity activity, Section section) {
        // configFor always returns a config, either the app config's entry or a plain one, so
        // config.id is set.
        ConfigService config = configFor(item.service);
        if (isLoggedIn(config.id)) {
            continueAfterLogin(activity, section, item);
        } else {
            AlertDialogBuilder builder = loginPrompt(activity, config);
            // LoginPromptDialog receives the item and section along with the config, so the follow
            // has what it needs once the prompt is answered.
            builder.setListener(new LoginPromptDialog(activity, config, section, item));
            builder.show(activity.getFragmentManager(), "login_prompt");
        }
    }

    /** Asks to follow the item's author; FollowUserDialogAction sends it on confirm. */
    public static void continueAfterLogin(FlipboardActivity activity, Section section, FeedItem item) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(activity.getString(StringRes.followUserTitle, item.authorDisplayName));
        builder.setPositiveButton(StringRes.followButton);
        builder.setNegativeButton(StringRes.cancelButton);
        // The config is resolved here rather than passed in, so a caller needs only the item.
        builder.setListener(new FollowUserDialogAction(item, section, activity, configFor(item.service)));
        builder.show(activity.getFragmentManager(), "follow");
    }

    /** Likes (or unlikes) the item at once; the user not logged in to the service is asked to log in first. */
    public static void performSocialAction(ConfigService config, FeedItem item, boolean like, FlipboardActivity activity, Section section) {
        // The item's state is set before the login check, so it holds the new value even when the
        // prompt is shown and no request is sent.
        item.setSocialState(like);
        if (!isLoggedIn(config.id)) {
            AlertDialogBuilder builder = loginPrompt(activity, config);
            builder.setListener(new SocialLoginDialog(item, config, activity, section));
            builder.show(activity.getFragmentManager(), "social_login");
            return;
        }
        FlipboardManager flipboardManager = FlipboardManager.instance;
        // The request action is the string "like" or "unlike". LikeItemResultListener receives the
        // same flag and config for handling the reply.
        flipboardManager.sendLike(flipboardManager.getUser(), section, item, like ? "like" : "unlike",
                new LikeItemResultListener(like, activity, config));
    }

    /** Asks whether to subscribe to target; withSection adds the section too. */
    public static void confirmSubscribe(FlipboardActivity activity, Object target, Section section, boolean withSection) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(StringRes.subscribeTitle);
        builder.setPositiveButton(StringRes.subscribeButton);
        builder.setNegativeButton(StringRes.cancelButton);
        // The target and section travel together in a SubscribeRequest; withSection is passed
        // beside it to the confirm action.
        builder.setListener(new SubscribeConfirmAction(new SubscribeRequest(target, section), withSection));
        builder.show(activity.getFragmentManager(), "subscribe");
    }

    /** Removes the author's items from every section of the user. */
    public static void hideUserItems(FeedItem item) {
        // With no author id there is nothing to match, and this return also keeps
        // item.authorId.equals below from running on null.
        if (item.authorId == null) {
            return;
        }
        for (Section section : FlipboardManager.instance.getUser().sections) {
            // Matching is by author id, so the item passed in is removed too, and items with a
            // null author id are kept. removeIf changes each section's list in place.
            section.items.removeIf(other -> item.authorId.equals(other.authorId));
        }
    }

    public static void openLink(Section section, Context context, Bundle extras) {
        // A link opens exactly as a section does; this call delegates with nothing changed.
        openSection(section, context, extras);
    }

    /** Starts FeedActivity on the section, with the extras given. */
    public static void openSection(Section section, Context context, Bundle extras) {
        Intent intent = new Intent(context, FeedActivity.class);
        if (extras != null) {
            // The given extras go in first, so the section_id put afterwards replaces any
            // section_id they carry.
            intent.putExtras(extras);
        }
        intent.putExtra("section_id", section.getRemoteId());
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as the application; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The link's title as text that opens its section when clicked. */
    public static Spannable linkText(Option link, Bundle extras, Context context) {
        SpannableString text = new SpannableString(link.title);
        // The span covers the whole title, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either end outside the link.
        text.setSpan(new LinkSpan(link, extras, context), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The link's title in color, as text that opens its (profile) section when clicked. */
    public static Spannable profileLinkText(Option link, Bundle extras, int color) {
        SpannableString text = new SpannableString(link.title);
        // Uses the same whole-title span as linkText, but ProfileLinkSpan takes a color instead of
        // a context.
        text.setSpan(new ProfileLinkSpan(link, extras, color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Fetches the image URLs of the items with these keys; the listener gets a map from key to ImageUrls. */
    public static void fetchImageUrls(List<String> keys, ImageUrlsListener<Map<String, ImageUrls>> listener) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        // The callback starts with an empty LinkedHashMap, which iterates in the order entries are
        // put into it. The callback also gets the requested keys.
        flipboardManager.fetchByIds(flipboardManager.getUser(), keys,
                new ImageUrlsCallback(new LinkedHashMap<String, ImageUrls>(), keys, listener));
    }

    /** Logged in to "flipboard" means a registered user; to another service, a section of that service. */
    static boolean isLoggedIn(String service) {
        User user = FlipboardManager.instance.getUser();
        // An anonymous or missing user counts as logged in to no service, not even "flipboard".
        if (user == null || user.isAnonymous()) {
            return false;
        }
        // The service must not be null. Callers pass config.id, which configFor always sets from a
        // non-null id.
        if (service.equals("flipboard")) {
            return true;
        }
        // Any one section whose meta names the service is enough. A user holding one section with
        // meta service "twitter" is logged in to "twitter".
        for (Section section : user.sections) {
            FeedItem2 meta = section.getMeta();
            if (service.equals(meta.service)) {
                return true;
            }
        }
        return false;
    }

    /** The app config's entry for the service (an item without one belongs to "flipboard"), else a plain one. */
    static ConfigService configFor(String service) {
        // For "twitter" with no matching app-config entry, the result is a new config whose id and
        // displayName are both "twitter".
        String id = service != null ? service : "flipboard";
        AppConfig app = FlipboardManager.instance.getAppConfig();
        // A missing app config, or one without a service list, is searched as an empty list, so
        // the lookup falls through to the plain config.
        for (ConfigService config : app != null && app.services != null ? app.services : new ArrayList<ConfigService>()) {
            if (id.equals(config.id)) {
                return config;
            }
        }
        ConfigService config = new ConfigService();
        config.id = id;
        config.displayName = id;
        return config;
    }

    /** The login question: negative logs in, positive and neutral decline. */
    private static AlertDialogBuilder loginPrompt(FlipboardActivity activity, ConfigService config) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setTitle(activity.getString(StringRes.loginPromptTitle, config.getDisplayName()));
        // Each label sits on the button the doc above names: the cancel text on positive and the
        // login text on negative. Listeners such as LoginPromptDialog and SocialLoginDialog must
        // read the buttons the same way.
        builder.setPositiveButton(StringRes.cancelButton);
        builder.setNegativeButton(StringRes.loginButton);
        return builder;
    }
}
