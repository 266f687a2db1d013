/*
 * About screen that inflates the about layout into itself, fills a few text fields from localized
 * strings, and opens the license or changelog text in themed alert dialogs. Touches on the license
 * and changelog texts go to listeners built with this view. handlePress is the path to the
 * changelog, and both dialogs read their text through readRawResource. Each view lookup is
 * null-checked, so a layout that lacks one of these ids just skips that part.
 */
package com.zendeNor.app.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.model.AnalyzerModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AboutView extends LinearLayout implements PressableView {
    Context context;

    public AboutView(Context context) {
        super(context);
        this.context = context;
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.about, this, true);

        TextView tvTemp = (TextView) findViewById(R.id.txtpdfjetLicense);
        if (tvTemp != null) tvTemp.setOnTouchListener(new RepeatTouchListener(this));
        tvTemp = (TextView) findViewById(R.id.txtChangelog);
        if (tvTemp != null) tvTemp.setOnTouchListener(new PressTouchListener(this));
        // The manufacturer text is used as a format pattern, filled with three minimum firmware
        // strings, only for the analyzer type that compares equal to Codes.codeThree.
        if (AnalyzerModel.type
                .compareTo(Codes.codeThree) == 0) {
            tvTemp = (TextView) findViewById(R.id.txtManufacturer);

            if (tvTemp != null) {
                String s = tvTemp.getText().toString();
                tvTemp.setText(
                        String.format(s,
                                Localizer.getInstance().getString(R.string.K0_min_fw_compatible),
                                Localizer.getInstance().getString(R.string.K6_min_fw_compatible),
                                Localizer.getInstance().getString(R.string.K2_min_fw_compatible)));
            }
        }

        tvTemp = (TextView) findViewById(R.id.txtLibFlavor);
        if (tvTemp != null) {
            // Shows only the last two characters of the library project string; for example
            // "core12" shows "12", while a string of two characters or fewer is shown whole.
            String modelFlavor = Localizer.getInstance().getString(R.string.lib_project);
            tvTemp.setText(
                    modelFlavor.length() > 2
                            ? modelFlavor.substring(modelFlavor.length() - 2)
                            : modelFlavor);
        }
    }

    /**
     * Reads a raw resource line by line with the platform default charset and ends every line with
     * a newline, so a last line without one gains it. Returns null if reading fails, and both
     * dialog methods then show nothing.
     */
    static String readRawResource(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the buffered reader also closes the reader and stream it wraps.
            try {
                br.close();
            } catch (IOException e) {
                // Nothing more to do if closing fails.
            }
        }
        return sb.toString();
    }

    static void showLicense(AboutView aboutView) {
        String text = readRawResource(aboutView.context, R.raw.pdfjet);
        if (text != null) {
            Context ctx = aboutView.context;
            UiManager.getInstance();
            int theme = UiManager.getThemeResource();
            // The dialog is built on a context wrapped in the theme UiManager reports, so it takes
            // that theme rather than the view's own.
            ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, theme);
            new AlertDialog.Builder(wrapper).setTitle(R.string.about_pdfjet_License_title).setMessage(text)
                    .setPositiveButton(R.string.about_ok, new DismissDialogClick()).show();
        }
    }

    static void showChangelog(AboutView aboutView) {
        // Same flow as showLicense, with its own raw resource, title and button listener.
        String text = readRawResource(aboutView.context, R.raw.changelog);
        if (text != null) {
            Context ctx = aboutView.context;
            UiManager.getInstance();
            int theme = UiManager.getThemeResource();
            ContextThemeWrapper wrapper = new ContextThemeWrapper(ctx, theme);
            new AlertDialog.Builder(wrapper).setTitle(R.string.about_changelog_title).setMessage(text)
                    .setPositiveButton(R.string.about_ok, new CloseDialogClick()).show();
        }
    }

    /** A touch on the changelog text opens the changelog. */
    @Override
    public void handlePress() {
        showChangelog(this);
    }
}
