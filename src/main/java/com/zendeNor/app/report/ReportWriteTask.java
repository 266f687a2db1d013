/*
 * Writes the controller's report tables to a file in the reports directory, in the format named by
 * fileType, and then offers the file to the user. PDF and ADE are passed to PdfReport and
 * ReportGenerator. CSV and XML are written here as UTF-8 text built by ReadingFormatter and
 * GasReportHelper, and only if the file does not exist yet. After fixed pauses and status
 * messages, an ADE file is opened directly, while other formats go into an email send intent with
 * the file attached. ReportController.exportFile starts it on its own thread, so the sleeps block
 * only that thread.
 */
package com.zendeNor.app.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.constants.localization.Localizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

final class ReportWriteTask implements Runnable {
    /**
     * The package-private fields of the controller are read when run executes, not when the task
     * is built.
     */
    private ReportController controller;

    ReportWriteTask(ReportController reportController) {
        this.controller = reportController;
    }

    @Override
    public final void run() {
        UiManager.getInstance().showStatusMessage(66, R.string.rpt_creating_status);
        // fileType is compared without a null check; exportFile only starts the task with a
        // non-empty format.
        if (this.controller.fileType.compareTo("PDF") == 0) {
            // Paths here are built from the reports directory and fileType. The open and share
            // steps later use resolveReportPath(getFileName()), so both must point to the same
            // file.
            String pdfPath = ReportManager.getInstance().getReportsDir() + "/" + this.controller.reportName + ".pdf";
            PdfReport.getInstance().writePdf(pdfPath, this.controller.reportRows, this.controller.templateRows, this.controller.reportList);
        } else {
            String outputPath;
            if (this.controller.fileType.compareTo("CSV") == 0) {
                outputPath = ReportManager.getInstance().getReportsDir() + "/" + this.controller.reportName + ".csv";
                ReadingFormatter.getInstance();
                String[][] reportRows = this.controller.reportRows;
                String[][] templateRows = this.controller.templateRows;
                List reportList = this.controller.reportList;
                File outputFile = new File(outputPath);
                // An existing file is left as it is, and the flow continues to the share step with
                // it.
                if (!outputFile.exists()) {
                    FileOutputStream stream = null;
                    try {
                        // Any exception is swallowed and the partial file is deleted, so a later
                        // call to exportFile writes it again.
                        outputFile.createNewFile();
                        stream = new FileOutputStream(outputFile);
                        // The optional marker is written to the raw stream before the writer wraps
                        // it, so it comes before all of the text.
                        if (AppSettings.getInstance().reportBomEnabled) {
                            // UTF-8 byte order mark
                            stream.write(239);
                            stream.write(187);
                            stream.write(191);
                        }
                        OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                        writer.append(ReadingFormatter.buildExportText(reportRows, templateRows, reportList));
                        writer.close();
                        stream.close();
                        UiManager.getInstance().showStatusMessage(100, R.string.rpt_creating_status);
                        // Made readable by all users so that the receiving app can read the
                        // attachment.
                        new File(outputPath).setReadable(true, false);
                        new File(outputPath).setExecutable(true, false);
                    } catch (Exception e) {
                        outputFile.delete();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } else if (this.controller.fileType.compareTo("XML") == 0) {
                outputPath = ReportManager.getInstance().getReportsDir() + "/" + this.controller.reportName + ".xml";
                GasReportHelper.getInstance();
                String[][] reportRows = this.controller.reportRows;
                String[][] templateRows = this.controller.templateRows;
                List reportList = this.controller.reportList;
                File outputFile = new File(outputPath);
                // Same path as CSV without the byte order mark option: write once, and delete the
                // file on any failure.
                if (!outputFile.exists()) {
                    FileOutputStream stream = null;
                    try {
                        outputFile.createNewFile();
                        stream = new FileOutputStream(outputFile);
                        OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
                        writer.append(GasReportHelper.buildReport(reportRows, templateRows, reportList));
                        writer.close();
                        stream.close();
                        UiManager.getInstance().showStatusMessage(100, R.string.rpt_creating_status);
                        new File(outputPath).setReadable(true, false);
                        new File(outputPath).setExecutable(true, false);
                    } catch (Exception e) {
                        outputFile.delete();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            } else if (this.controller.fileType.compareTo("ADE") == 0) {
                outputPath = ReportManager.getInstance().getReportsDir() + "/" + this.controller.reportName + ".docx";

                // Exceptions from creating the document are ignored; the pauses and the open
                // attempt still follow.
                try {
                    ReportGenerator.getInstance().createReport(outputPath, this.controller.reportRows, this.controller.templateRows, this.controller.reportList);
                } catch (Exception e) {
                }
            }
        }

        // The fixed 1 s and 1.5 s pauses keep each status message on screen before the next step.
        try {
            Thread.sleep(1000L);
        } catch (Exception e) {
        }

        UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
        }

        UiManager.getInstance().setProgressVisible(true);
        if (UiManager.getInstance().getContext() != null) {
            // ADE documents are opened with a viewer; every other format, including unknown ones,
            // goes through the email branch.
            if (this.controller.fileType.compareTo("ADE") == 0) {
                try {
                    ReportManager.openFile(UiManager.getInstance().getContext(), new File(ReportManager.getInstance().resolveReportPath(this.controller.getFileName())));
                } catch (IOException e) {
                }
            } else {
                // This branch requires the UI context to be an Activity.
                Activity activity = (Activity) UiManager.getInstance().getContext();
                String reportPath = ReportManager.getInstance().resolveReportPath(this.controller.getFileName());
                String receiver = AppSettings.getInstance().emailReceiver;
                String subject = Localizer.getInstance().getString(R.string.app_name) + " " + Localizer.getInstance().getString(R.string.rpt_mail_report);
                // The message template is filled with the app name as its single argument.
                String body = String.format(Localizer.getInstance().getString(R.string.rpt_mail_message), String.format("%s", Localizer.getInstance().getString(R.string.app_name)));
                Intent emailIntent = new Intent("android.intent.action.SEND");
                emailIntent.setType("message/rfc822");
                File reportFile = new File(reportPath);
                // If the file is missing, for example because a failed CSV write deleted it, no
                // chooser appears.
                if (reportFile.exists()) {
                    try {
                        // A file: URI would throw FileUriExposedException; the FileProvider grants access.
                        emailIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "com.SE.smartflue_mobile.provider", reportFile));
                        // Grants the chosen app read access to the content URI.
                        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{receiver});
                        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
                        emailIntent.putExtra("android.intent.extra.TEXT", body);
                        activity.startActivity(Intent.createChooser(emailIntent, Localizer.getInstance().getString(R.string.rpt_export)));
                    } catch (Exception e) {
                    }
                }
            }
        }

    }
}
