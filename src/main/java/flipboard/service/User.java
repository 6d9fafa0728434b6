/*
 * Keeps the user's state in memory and saves the uid and the section list to preferences as JSON:
 * load rebuilds sections from the saved metas, and saveSections writes them back. Magazines and
 * blocked users change locally before the matching FlipboardManager call, and Quiet only logs that
 * call's failures.
 */
package flipboard.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import flipboard.json.ShareParams;
import flipboard.model.BlockedUser;
import flipboard.model.FeedItem2;
import flipboard.model.Magazine;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's user: the sections picked, the magazines and the blocked authors. Sections are kept in
 * the preferences; uid 0 is an anonymous user.
 */
public final class User {
  static final Logger log = Logger.create("user");

  public int uid;
  public List<Section> sections = new ArrayList<Section>();
  public List<Magazine> magazines = new ArrayList<Magazine>();
  public List<BlockedUser> blocked = new ArrayList<BlockedUser>();
  final FlipboardManager manager;
  private Section coverSection;

  User(FlipboardManager manager) {
    this.manager = manager;
  }

  static User load(FlipboardManager manager) {
    User user = new User(manager);
    // A missing uid defaults to 0, an anonymous user, and a missing list to "[]", giving no
    // sections.
    user.uid = manager.prefs.getInt("uid", 0);
    List<FeedItem2> metas = new Gson().fromJson(manager.prefs.getString("sections", "[]"),
        new TypeToken<List<FeedItem2>>() { }.getType());
    for (FeedItem2 meta : metas) {
      // Entries are added directly, without addSection's remote-id check, and local is recomputed
      // rather than stored.
      Section section = new Section(meta.remoteId, meta.title, meta.service, meta.imageUrl, false);
      section.setLocal(manager.isLocalSection(meta.remoteId));
      user.sections.add(section);
    }
    return user;
  }

  public boolean isAnonymous() {
    return uid == 0;
  }

  /**
   * A section already present under the same remote id is returned instead of the new one.
   */
  public Section addSection(Section section, boolean save) {
    // Matching uses equals on remote ids, so every section in the list needs a non-null one. A
    // match returns early and skips saving.
    for (Section s : sections) {
      if (s.getRemoteId().equals(section.getRemoteId())) {
        return s;
      }
    }
    sections.add(section);
    if (save) {
      saveSections();
    }
    return section;
  }

  public void saveSections() {
    List<FeedItem2> metas = new ArrayList<FeedItem2>();
    for (Section s : sections) {
      metas.add(s.getMeta());
    }
    // Only the uid and each section's meta are stored, not local or items. commit writes
    // synchronously.
    manager.prefs.edit().putInt("uid", uid).putString("sections", new Gson().toJson(metas)).commit();
  }

  public void clearSections() {
    sections.clear();
    saveSections();
  }

  public Section getCoverSection() {
    if (coverSection == null) {
      // Built once per User and cached; it is never added to sections, so saving never stores it.
      coverSection = new Section("auth/flipboard/coverstories", "Cover Stories", "flipboard", null, false);
    }
    return coverSection;
  }

  public Magazine getMagazine(String remoteId) {
    for (Magazine m : magazines) {
      // remoteId must be non-null; the first magazine with that id wins.
      if (remoteId.equals(m.remoteId)) {
        return m;
      }
    }
    return null;
  }

  public Magazine getOwnedMagazine(String remoteId) {
    Magazine m = getMagazine(remoteId);
    // The owner is compared as text: uid 42 matches ownerid "42" but not "042".
    return m != null && String.valueOf(uid).equals(m.ownerid) ? m : null;
  }

  /**
   * Replaces the magazines with the server's list once it arrives.
   */
  public void refreshMagazines() {
    manager.fetchMagazines(this, new Quiet("refresh magazines") {
      @Override
      public void onSuccess(ShareParams result) {
        Gson gson = new Gson();
        // Replaces the list wholesale; a failed fetch only logs and keeps the old magazines.
        magazines = gson.fromJson(gson.toJsonTree(result.get("magazines")),
            new TypeToken<List<Magazine>>() { }.getType());
      }
    });
  }

  public void removeMagazine(String remoteId) {
    magazines.remove(getMagazine(remoteId));
  }

  /**
   * Subscribes to target (a section or an id); a given section is added to the user's sections.
   */
  public void subscribe(Object target, Section section) {
    // Any other target becomes text through String.valueOf, so a null target gives "null".
    String id = target instanceof Section ? ((Section) target).getRemoteId() : String.valueOf(target);
    if (section != null) {
      // Added and saved before the server call, and not undone if that call fails.
      addSection(section, true);
    }
    manager.subscribe(this, id, true, new Quiet("subscribe"));
  }

  public void blockUsers(List<BlockedUser> users, String reason) {
    // Added locally without a duplicate check, before the server call; a failure is only logged.
    blocked.addAll(users);
    manager.blockUsers(this, users, new Quiet("block users"));
  }

  /**
   * Logs a failure; success needs nothing.
   */
  static class Quiet implements ResponseCallback {
    final String what;

    Quiet(String what) {
      this.what = what;
    }

    @Override
    public void onSuccess(ShareParams result) {
    }

    @Override
    public void onFailure(String error) {
      log.warning("%s failed: %s", what, error);
    }
  }
}
