/*
 * Builds the user's table of contents from category choices and starts updating the new sections.
 * buildDefaultToc adds the choices marked selected by default, on a background thread once the
 * manager is ready. buildToc adds the user's picks plus local special sections and
 * device-conditional sections. Both show a progress dialog under dialogTag, set buildStartTime,
 * queue the cover and then the first two sections in a SectionUpdater, save the sections, queue
 * the rest and start the updater, while a TocBuildListener observing the cover posts the outcome.
 */
package flipboard.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringRes;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageTracker;
import flipboard.model.ApiPage;
import flipboard.model.ApiStatus;
import flipboard.model.Author;
import flipboard.model.SectionChoices;
import flipboard.service.DialogHelper;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionUpdater;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TocBuilder {
    public static Logger log = Logger.create("tocBuilder");
    /**
     * Fragment tag of the progress dialog; TocBuildListener.cancel and TocSuccessRunnable dismiss
     * the dialog by this tag.
     */
    public static String dialogTag = "dialog_building_toc";
    /**
     * Elapsed-realtime start of the current build, used for the succeeded and cancelled duration
     * logs.
     */
    static long buildStartTime;

    /**
     * When offline, it posts a no-network error; when the manager is ready or needs no setup, it
     * builds; otherwise it posts LoginRequiredRunnable instead.
     */
    public static void buildDefaultToc(final FlipboardActivity flipboardActivity, final SectionChoices sectionChoices, final TocBuildListener tocBuildListener) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        if (!NetworkUtil.instance.isConnected()) {
            flipboardManager.postOnMainThread(new BuildErrorRunnable(flipboardActivity));
        } else if (flipboardManager.isReady() || !flipboardManager.needsSetup()) {
            // The progress dialog is shown on the caller's thread before any background work
            // starts.
            DialogHelper.showProgress(flipboardActivity, flipboardActivity.getResources().getString(StringRes.buildingTocMessage), dialogTag);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        FlipboardManager flipboardManager = FlipboardManager.instance;
                        User user = flipboardManager.getUser();
                        // The start time is taken inside the runnable, so time spent polling for
                        // readiness is not counted.
                        TocBuilder.buildStartTime = SystemClock.elapsedRealtime();
                        TocBuilder.addDefaultSections(user, sectionChoices);
                        List<Section> list = user.sections;
                        SectionUpdater updater = flipboardManager.getApiClient().createSectionUpdater(user);
                        // The cover goes first in the updater, followed by the first two of the
                        // user's sections, before the full list is added.
                        user.getCoverSection().addObserver(tocBuildListener);
                        updater.addSection(user.getCoverSection());
                        for (int i = 0; i < 2 && i < list.size(); i++) {
                            updater.addSection(list.get(i));
                        }
                        // Sections are saved before the full list is queued and the updater is
                        // started.
                        user.saveSections();
                        updater.addSections(list);
                        // When the updater completes, TocServiceReadyListener posts
                        // ShowTocRunnable to the main thread.
                        updater.setCallback(new TocServiceReadyListener(flipboardManager, flipboardActivity));
                        updater.start();
                        UsageTracker.logEvent("CategorySelector Done", "numSelections", Integer.valueOf(user.sections.size()));
                    } catch (Exception e2) {
                        Logger.main.error(e2.toString());
                        flipboardManager.postOnMainThread(new TocFailureRunnable(tocBuildListener, flipboardManager));
                    }
                }
            };
            // The "fresh_user" preference is written synchronously with commit before the build is
            // scheduled.
            FlipboardManager.instance.prefs.edit().putBoolean("fresh_user", true).commit();
            if (!flipboardManager.isReady()) {
                // poll until the manager is ready, then build in the background
                flipboardManager.timer.schedule(new BuildReadyWaitTask(flipboardManager, runnable, tocBuildListener), 500, 500);
            } else {
                flipboardManager.runInBackground(runnable);
            }
        } else {
            flipboardManager.postOnMainThread(new LoginRequiredRunnable(flipboardActivity));
        }
    }

    /**
     * Adds each choice marked selectedByDefault, in order. At the top of each iteration while
     * count equals 2, it also adds the local special choices. Example: default choices A, B, C
     * give A, B, the local specials, then C. If B is the last choice, the loop ends at count 2 and
     * no specials are added.
     */
    private static void addDefaultSections(User user, SectionChoices sectionChoices) {
        int count = 0;
        for (Author author : sectionChoices.choices) {
            if (count == 2) {
                for (Author special : sectionChoices.specialChoices) {
                    if (FlipboardManager.instance.isLocalSection(special.remoteId)) {
                        Section section = new Section(special.remoteId, special.title, special.remoteId, null, false);
                        section.setLocal(true);
                        user.addSection(section, false);
                    }
                }
            }
            if (author.selectedByDefault) {
                Section section = new Section(author, author.title);
                user.addSection(section, false);
                // Default sections are marked as needing an update; local specials are not.
                section.setNeedsUpdate(true);
                count++;
            }
        }
    }

    /**
     * Case-insensitive membership test. A null string gives false and null entries are skipped, so
     * an empty list also gives false.
     */
    private static boolean containsIgnoreCase(String str, Collection<String> l) {
        if (str != null) {
            for (String e : l) {
                if (e != null && str.equalsIgnoreCase(e)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds from the user's picks on the calling thread. The picks keep the order of
     * sectionChoices.choices, then special and conditional sections are merged in. Local sections
     * are added without an update, and remote sections are queued for the updater.
     */
    public static void buildToc(final FlipboardActivity flipboardActivity, SectionChoices sectionChoices, Set<Author> set, TocBuildListener tocBuildListener) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        User user = flipboardManager.getUser();
        buildStartTime = SystemClock.elapsedRealtime();
        DialogHelper.showProgress(flipboardActivity, flipboardActivity.getResources().getString(StringRes.buildingTocMessage), dialogTag);
        // Only choices present in the set are kept, so the set's own order does not matter.
        ArrayList choices = new ArrayList();
        Iterator<Author> it2 = sectionChoices.choices.iterator();
        while (it2.hasNext()) {
            Author choice = it2.next();
            if (set.contains(choice)) {
                choices.add(choice);
            }
        }
        // Local specials are inserted from index 2 onward, each right after the previous one and
        // clamped to the list end, while non-local specials are appended. Example: picks A, B, C
        // with specials L1 (local), R and L2 (local) give A, B, L1, C, then A, B, L1, C, R, then
        // A, B, L1, L2, C, R.
        int i = 2;
        Iterator<Author> it3 = sectionChoices.specialChoices.iterator();
        while (true) {
            int i2 = i;
            if (!it3.hasNext()) {
                break;
            }
            Author special = it3.next();
            if (flipboardManager.isLocalSection(special.remoteId)) {
                choices.add(i2 <= choices.size() ? i2 : choices.size(), special);
                i2++;
            } else {
                choices.add(special);
            }
            i = i2;
        }
        // sections added only on devices matching the configured model, brand, locale or manufacturer
        List<ApiStatus> conditionalSections = flipboardManager.getAppConfig().conditionalSections;
        if (conditionalSections != null) {
            for (ApiStatus apiStatus : conditionalSections) {
                ApiPage apiPage = apiStatus.filter;
                // A null filter matches every device. Otherwise the entry matches when any
                // non-null list contains the device's model, brand, default locale string such as
                // en_US, or manufacturer.
                boolean matches = apiPage == null;
                if (!matches && apiPage.models != null && Build.MODEL != null) {
                    matches = containsIgnoreCase(Build.MODEL, apiPage.models);
                }
                if (!matches && apiPage.brands != null && Build.BRAND != null) {
                    matches = containsIgnoreCase(Build.BRAND, apiPage.brands);
                }
                if (!matches && apiPage.locales != null) {
                    matches = containsIgnoreCase(Locale.getDefault().toString(), apiPage.locales);
                }
                if (!matches && apiPage.manufacturers != null && Build.MANUFACTURER != null) {
                    matches = containsIgnoreCase(Build.MANUFACTURER, apiPage.manufacturers);
                }
                if (matches) {
                    // A non-negative position inserts at that index, clamped to the list end; a
                    // negative position appends.
                    if (apiStatus.position >= 0) {
                        choices.add(apiStatus.position <= choices.size() ? apiStatus.position : choices.size(), apiStatus.choice);
                    } else {
                        choices.add(apiStatus.choice);
                    }
                }
            }
        }
        // Only remote sections are collected, and the Section that addSection returns is the one
        // flagged and queued.
        ArrayList<Section> remoteSections = new ArrayList<>();
        Iterator it = choices.iterator();
        while (it.hasNext()) {
            Author author = (Author) it.next();
            if (flipboardManager.isLocalSection(author.remoteId)) {
                Section section = new Section(author.remoteId, author.title, author.remoteId, null, false);
                section.setLocal(true);
                user.addSection(section, false);
            } else {
                remoteSections.add(user.addSection(new Section(author, localizeCategoryTitle(flipboardActivity, author.title)), true));
            }
        }
        for (Section section : remoteSections) {
            section.setNeedsUpdate(true);
        }
        // The cover and up to two remote sections are observed, and selectedCount counts them: 1 +
        // 2 = 3 for five remote picks, or 1 for none.
        SectionUpdater updater = flipboardManager.getApiClient().createSectionUpdater(user);
        user.getCoverSection().addObserver(tocBuildListener);
        updater.addSection(user.getCoverSection());
        tocBuildListener.selectedCount = 1;
        for (int i3 = 0; i3 < 2 && i3 < remoteSections.size(); i3++) {
            Section section = remoteSections.get(i3);
            updater.addSection(section);
            section.addObserver(tocBuildListener);
            tocBuildListener.selectedCount++;
        }
        // Sections are saved before the full remote list is queued; on completion, TocDoneListener
        // calls finishSetup.
        user.saveSections();
        updater.addSections(remoteSections);
        updater.setCallback(new TocDoneListener(flipboardActivity));
        updater.start();
    }

    /**
     * Looks up a string resource named category_title_ plus the title lower-cased in the US locale
     * with spaces turned into underscores, e.g. "Top Stories" becomes category_title_top_stories.
     * A missing or unloadable resource, or a null title, returns the input unchanged.
     */
    public static String localizeCategoryTitle(Context context, String str) {
        if (str != null) {
            int identifier = context.getResources().getIdentifier("category_title_" + str.toLowerCase(Locale.US).replace(" ", "_"), "string", context.getPackageName());
            if (identifier != 0) {
                try {
                    return context.getResources().getString(identifier);
                } catch (Resources.NotFoundException e) {
                }
            }
        }
        return str;
    }
}
