/*
 * Static entry points for sharing and managing magazines. Most calls hand a FlipboardManager
 * request a callback from this package, or show UI first. Posting goes through shareItem, which
 * uploads the first picked image if there is one and otherwise composes the post directly.
 * Deleting runs confirmDeleteMagazine, then MagazineDeleteDialog, then deleteMagazine, then
 * MagazineRemoveCallback, which updates the user. Share targets are either fetched from the server
 * or defaulted, and they travel between screens as a flat list of key and value strings in an
 * intent extra.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.StringRes;
import flipboard.gui.ToastMaker;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.NetworkUtil;
import flipboard.json.ShareParams;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.ResponseCallback;
import flipboard.service.Section;
import flipboard.service.ShareTargetListener;
import flipboard.service.ShareTargetsReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareUtil {
    /**
     * Uses ShareActivity's logger, so messages from both end up in one log.
     */
    public static final Logger log = ShareActivity.log;

    /**
     * Makes the same manager call as composeMagazinePost, with the arguments in a different order.
     */
    public static void addToMagazine(String text, String comment, String urlstring, List<String> targets, String headerImageUrl, Section sourceSection, ResponseCallback responseCallback) {
        FlipboardManager.instance.compose(text, comment, urlstring, targets, headerImageUrl, sourceSection, responseCallback);
    }

    public static ShareTargetListener createShareTarget(ShareParams shareData, Magazine magItem) {
        return new MagazineShareListener(shareData, magItem);
    }

    /**
     * Picks the capacity handed to AndroidUtil.readFile: 589824 by default, 2097152 on Wi-Fi
     * outside restricted mode, and 262144 in restricted mode off Wi-Fi. Restricted mode on Wi-Fi
     * keeps the default. An IOException is logged and returns null.
     */
    public static String readFileContent(Activity callingActivity, String filename) {
        int capacity = 64*1024*9;
        if (FlipboardManager.restrictedMode) {
            if (!NetworkUtil.instance.isWifiConnected()) {
                capacity = 256*1024;
            }
        } else if (NetworkUtil.instance.isWifiConnected()) {
            capacity = 2*1024*1024;
        }

        String body;
        try {
            body = AndroidUtil.readFile(callingActivity, filename, capacity);
        } catch (IOException ex) {
            Logger.main.warning(ex);
            body = null;
        }
        return body;
    }

    /**
     * Only the first entry of imageInfo is used, read as a uuid mapped to an image path. With an
     * image, the method uploads it and reports to imageCallback; without one, it composes the post
     * and reports to shareCallback. targets, comment, text and urlstring are not read on the image
     * path.
     */
    public static void shareItem(final ResponseCallback imageCallback, final ResponseCallback shareCallback, Map<String, String> imageInfo,
                                 List<String> targets, final String comment, String text, final String urlstring, String headerImageUrl,
                                 Section sourceSection, FlipboardActivity activity) {
        if (imageInfo != null && imageInfo.size() > 0) {
            String uuid = null;
            String imagePath = null;
            Iterator<Map.Entry<String, String>> it = imageInfo.entrySet().iterator();
            // Which entry comes first depends on the iteration order of the map that is passed in.
            if (it.hasNext()) {
                final Map.Entry<String, String> next = it.next();
                uuid = next.getKey();
                imagePath = next.getValue();
            }
            assert uuid != null && imagePath != null;

            // Only the image path checks connectivity here; being offline shows a toast and calls
            // neither callback.
            if (!NetworkUtil.instance.isConnected()) {
                ToastMaker.showError(activity, activity.getString(StringRes.no_network_error));
                return;
            }

            File file = new File(imagePath);
            if (file.exists()) {
                String filename = file.getAbsolutePath();

                // Only read the image bounds, the file itself is uploaded.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                try {
                    // Only the size is written into opts. If decoding fails, outWidth and
                    // outHeight are set to -1, and those values are passed to the upload.
                    BitmapFactory.decodeFile(filename, opts);
                } catch (OutOfMemoryError e) {
                    Logger.main.error(e);
                    return;
                }
                int w = opts.outWidth;
                int h = opts.outHeight;

                long nbytes = file.length();

                // A file whose type cannot be determined is sent as image/jpeg.
                String mimetype = MimeTypes.getMimeType(file);
                if (mimetype == null) {
                    mimetype = "image/jpeg";
                }

                FlipboardManager.instance.getUploadManager().uploadImage(FlipboardManager.instance.getUser(), uuid, file, mimetype,
                        nbytes, w, h, imageCallback);
            } else {
                // A missing file is only logged; neither callback is called.
                log.warning("Could not get bitmap for path %s - image cancelled", file.getAbsolutePath());
            }
        } else {
            composeMagazinePost(shareCallback, targets, comment, text, urlstring, headerImageUrl, sourceSection);
        }
    }

    public static void composeMagazinePost(ResponseCallback shareCallback, List<String> targets, String comment,
                                           String text, String urlstring, String headerImageUrl, Section sourceSection) {
        FlipboardManager.instance.compose(text, comment, urlstring, targets, headerImageUrl, sourceSection, shareCallback);
    }

    /**
     * Removes a FeedItem from a target magazine.
     *
     * @param sourceSection The Section that is sharing the item.
     * @param item The FeedItem that is getting removed from the magazine.
     * @param callback A callback that is called when the service returns.
     */
    public static void removeItemFromMagazine(Section sourceSection, final FeedItem item, ResponseCallback callback) {
        FlipboardManager flipboard = FlipboardManager.instance;
        String remoteid = sourceSection.getMeta().remoteId;
        // Only the owner of a magazine that has a remote id can remove items from it; otherwise an
        // error is logged and the callback is never called.
        if (sourceSection.isOwnedBy(flipboard.getUser()) && remoteid != null) {
            flipboard.removeItem(flipboard.getUser(), remoteid, item, callback);
        } else {
            Logger.main.error("can't remove item %s from magazine %s", item.getId(), remoteid);
        }
    }

    public static void addItemToMagazine(Section sourceSection, final FeedItem shareItem, ResponseCallback callback) {
        assert shareItem != null;
        FlipboardManager flipboard = FlipboardManager.instance;

        // Unlike removal, this makes no ownership or null check on the remote id.
        String remoteid = sourceSection.getMeta().remoteId;
        flipboard.addItems(flipboard.getUser(), remoteid, Collections.singletonList(shareItem), callback);
    }

    public static void confirmDeleteMagazine(FlipboardActivity activity, Section sourceSection) {
        String remoteid = sourceSection.getMeta().remoteId;
        if (remoteid != null) {
            Magazine magazine = FlipboardManager.instance.getUser().getOwnedMagazine(remoteid);
            // If the user owns no magazine with this id, the magazine list is refreshed and this
            // call shows no dialog.
            if (magazine == null) {
                FlipboardManager.instance.getUser().refreshMagazines();
            } else {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder();
                dialogBuilder.setTitle(activity.getString(StringRes.delete_magazine_title));
                dialogBuilder.setMessage(StringFormatter.format(activity.getString(StringRes.delete_magazine_message), magazine.title));
                dialogBuilder.setPositiveButton(StringRes.delete_magazine_positive_button);
                dialogBuilder.setNegativeButton(StringRes.delete_magazine_negative_button);
                // MagazineDeleteDialog receives the button events and sends the delete when the
                // user confirms.
                dialogBuilder.setListener(new MagazineDeleteDialog(activity, remoteid));
                dialogBuilder.show(activity.getFragmentManager(), "delete_magzine_dialog");
            }
        }
    }

    /**
     * MagazineRemoveCallback removes the magazine locally only after the server reports success.
     */
    public static void deleteMagazine(String magazineId) {
        FlipboardManager fm = FlipboardManager.instance;
        fm.deleteMagazine(fm.getUser(), magazineId, new MagazineRemoveCallback(fm, magazineId));
    }

    public static void shareMagazine(Section sourceSection, FlipboardActivity flipboardActivity) {
        String remoteid = sourceSection.getMeta().remoteId;
        // A missing remote id or magazine makes the call do nothing, without any message.
        if (remoteid != null) {
            Magazine magazine = FlipboardManager.instance.getUser().getMagazine(remoteid);
            if (magazine != null) {
                ShareActivity.startForMagazine(flipboardActivity, magazine, sourceSection);
            }
        }
    }

    public static void sendShareRequest(String urlstring, String comment) {
        FlipboardManager fm = FlipboardManager.instance;
        // The response is discarded by LoggingCallback.
        fm.sendShare(fm.getUser(), urlstring, comment, new LoggingCallback());
    }

    /**
     * Fetches the list of valid accounts that can be used for sharing items from this section.
     * Results are passed to the ShareTargetsReceiver.
     */
    public static void fetchShareTargets(ConfigService sourceSection, ShareTargetsReceiver shareTargetsListener) {
        // A service without share targets gets a single entry, from its id to the receiver's
        // default target, delivered within this call.
        if (!sourceSection.supportsShareTargets) {
            ShareParams shareParams = new ShareParams();
            shareParams.put(sourceSection.id, shareTargetsListener.getDefaultShareTarget());
            shareTargetsListener.onShareTargets(shareParams);
        } else {
            // Ask the server which targets this section can be shared to.
            FlipboardManager fm = FlipboardManager.instance;
            fm.fetchShareTargets(fm.getUser(), sourceSection, new ShareTargetsCallback(sourceSection, shareTargetsListener));
        }
    }

    /**
     * Puts all passed share targets into the outgoing intent using a well defined convention so
     * receivers can get those targets using ShareUtil.getShareTargets().
     */
    public static void putShareTargets(Intent intentToBuild, ShareParams targets) {
        // Null or empty targets add no extra, so getShareTargets later returns null.
        if (targets != null && targets.size() > 0) {
            // Entries are flattened into alternating keys and values, so {a=1, b=2} becomes [a, 1,
            // b, 2]. Values go through toString, which throws on a null value.
            ArrayList<String> list = new ArrayList<String>(targets.size() * 2);
            for (Map.Entry<String, Object> entry : targets.entrySet()) {
                list.add(entry.getKey());
                list.add(entry.getValue().toString());
            }
            intentToBuild.putStringArrayListExtra("flipboard.extra.selectedShareTargets", list);
        }
    }

    /**
     * Retrieves the ShareTargets from an incoming intent.
     *
     * @param incoming The intent that was created by using ShareUtil.putShareTargets()
     */
    public static ShareParams getShareTargets(Intent incoming) {
        ShareParams targets = null;
        List<String> list = incoming.getStringArrayListExtra("flipboard.extra.selectedShareTargets");
        if (list != null && list.size() > 0) {
            targets = new ShareParams();
            // Reads the list back in pairs; stopping before size - 1 drops a trailing key with no
            // value, so [a, 1, b] gives {a=1}.
            for (int i = 0; i < list.size() - 1; i += 2) {
                targets.put(list.get(i), list.get(i + 1));
            }
        }
        // Null when the extra is missing or empty.
        return targets;
    }
}
