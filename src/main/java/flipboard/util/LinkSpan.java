/*
 * Makes a span of text act as a link to an Option. A click opens it as a Section, unless fonts are
 * locked or restricted mode is on. Drawing sets the link's color and chooses a bold or regular
 * typeface.
 */
package flipboard.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.model.Option;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class LinkSpan extends ClickableSpan {
    final Option link;
    final Bundle bundle;
    final Context context;

    LinkSpan(Option option, Bundle bundle, Context context) {
        this.link = option;
        this.bundle = bundle;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (!ShareHelper.fonts.isLocked() && !FlipboardManager.restrictedMode) {
            ShareHelper.openLink(new Section(this.link), view.getContext(), this.bundle);
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        if (!FlipboardManager.restrictedMode) {
            // A color of 0 counts as unset and falls back to the link_color resource; in
            // restricted mode the paint keeps its existing color.
            textPaint.setColor(this.link.color != 0 ? this.link.color : this.context.getResources().getColor(ColorRes.link_color));
        }
        textPaint.setTypeface(this.link.bold ? ShareHelper.fonts.boldTypeface : ShareHelper.fonts.regularTypeface);
    }
}
