/*
 * Clickable text span that opens a section built from its Option with the stored extras and paints
 * the link in its own color; both are skipped while links are globally disabled.
 */
package flipboard.util;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.Option;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ProfileLinkSpan extends ClickableSpan {
    final Option option;
    final Bundle extras;
    final int color;

    ProfileLinkSpan(Option option, Bundle bundle, int color) {
        this.option = option;
        this.extras = bundle;
        this.color = color;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are also ignored while the manager reports busy; after the section opens, the
        // view is tagged true.
        if (!(ShareHelper.manager.isBusy() || FlipboardManager.linksDisabled)) {
            ShareHelper.openSection(new Section(this.option), view.getContext(), this.extras);
            view.setTag(true);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        if (!FlipboardManager.linksDisabled) {
            ds.setColor(this.color);
        }
    }
}
