/*
 * Launcher screen. It polls until FlipboardManager is ready, then builds one checkbox per section
 * choice in the app config, plus a Build button. Checked choices go into a set that keeps their
 * order. Build hands the choices, the picks and a new TocBuildListener to TocBuilder.buildToc, and
 * it ties the progress dialog's cancel to that listener. AlarmReceiver works on its own and clears
 * the survey notification when its alarm fires.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import flipboard.gui.dialog.ProgressDialog;
import flipboard.model.Author;
import flipboard.model.SectionChoices;
import flipboard.service.FlipboardManager;
import flipboard.util.NotificationUtil;
import flipboard.util.TocBuildListener;
import flipboard.util.TocBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

// Launcher screen: lets the user pick first sections and builds the table of contents from them.
public class FirstRunActivity extends FlipboardActivity {
    /**
     * The handler runs on the main looper, so each readiness retry runs on the UI thread, where
     * views may be built.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showChoicesWhenReady();
    }

    void showChoicesWhenReady() {
        // Stops polling once the activity is destroyed, so a late retry doesn't build views for a
        // dead screen.
        if (isDestroyed()) {
            return;
        }
        if (!FlipboardManager.instance.isReady()) {
            // Retries every 200 ms for as long as the manager is not ready; there is no limit on
            // attempts.
            handler.postDelayed(this::showChoicesWhenReady, 200);
            return;
        }
        SectionChoices choices = FlipboardManager.instance.getAppConfig().sectionChoices;
        // A LinkedHashSet keeps picks in the order they were checked and ignores a choice added
        // twice.
        Set<Author> picked = new LinkedHashSet<>();
        LinearLayout column = showLines();
        for (Author author : choices.choices) {
            CheckBox box = new CheckBox(this);
            box.setText(TocBuilder.localizeCategoryTitle(this, author.title));
            box.setOnCheckedChangeListener((view, checked) -> {
                if (checked) {
                    picked.add(author);
                } else {
                    picked.remove(author);
                }
            });
            // setChecked runs after the listener is attached, so choices selected by default pass
            // through the listener and start out in picked.
            box.setChecked(author.selectedByDefault);
            column.addView(box);
        }
        Button build = new Button(this);
        build.setText("Build");
        build.setOnClickListener(view -> {
            // Each click makes a fresh listener, and cancelling that listener is the only link
            // between the dialog and this build.
            TocBuildListener listener = new TocBuildListener(this);
            TocBuilder.buildToc(this, choices, picked, listener);
            // cancelling the build dialog cancels the build
            getFragmentManager().executePendingTransactions();
            // Because pending transactions were just run, a dialog that buildToc committed under
            // dialogTag is found here. If there is none, this build can't be cancelled from the
            // dialog.
            ProgressDialog dialog = (ProgressDialog) getFragmentManager().findFragmentByTag(TocBuilder.dialogTag);
            if (dialog != null) {
                dialog.setOnCancelListener(d -> listener.cancel());
            }
        });
        column.addView(build);
    }

    // Removes the survey notification when its alarm fires.
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the survey-cancel action does anything; any other value of the extra is
            // ignored.
            if ("alarm_action_survey_cancel".equals(intent.getStringExtra("extra_alarm_action"))) {
                NotificationUtil.cancelSurveyNotification(context);
            }
        }
    }
}
