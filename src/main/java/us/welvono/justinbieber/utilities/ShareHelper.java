package us.welvono.justinbieber.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import us.welvono.justinbieber.R;

/**
 * Sharing, mail, store and small text helpers. The int "kind" picks the channel: 1 SMS, 2 mail,
 * any other value the share sheet.
 */
public class ShareHelper {

    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getFacebookPageUrl(Context context) {
        return "https://www.facebook.com/" + context.getPackageName();
    }

    public static String getMessageFooter(Context context) {
        return "\n\n" + context.getString(R.string.app_name) + " - " + getStoreUrl(context);
    }

    /**
     * A date as its day only, so two times of the same day give the same string.
     */
    public static String formatDate(Date date) {
        // A new formatter each call, since SimpleDateFormat keeps state between uses; Locale.US
        // keeps the digits ASCII on any device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static void logEvent(Context context, String event) {
        Log.i("DEV", event);
    }

    public static void shareApp(Activity activity, Resources resources) {
        // Kind 0 goes to the share sheet, and the empty "to" leaves the recipient to the user.
        shareText(activity, resources.getString(R.string.app_name), resources.getString(R.string.message_share1), "", 0, true);
    }

    /**
     * Facebook keeps only a link from the shared text, so the store page goes when no link is given.
     */
    public static void shareToFacebook(Activity activity, int kind, String text, String link) {
        // link must not be null. trim drops the joining space when text is empty, so "" with "x"
        // sends "x".
        send(activity, "com.facebook.katana", "", (text + " " + (link.isEmpty() ? getStoreUrl(activity) : link)).trim(), "", kind);
    }

    public static void shareToApp(Activity activity, String pkg, int kind) {
        send(activity, pkg, activity.getString(R.string.app_name), activity.getString(R.string.message_share1) + getMessageFooter(activity), "", kind);
    }

    public static void shareMessage(Activity activity, String subject, String text, String to, int kind, boolean addFooter) {
        shareText(activity, subject, text, to, kind, addFooter);
    }

    public static void sendMail(Activity activity, String subject, String text, String to, int kind, boolean addFooter) {
        shareText(activity, subject, text, to, kind, addFooter);
    }

    /**
     * "to" is the phone number or mail address, empty to let the user choose it.
     */
    public static void shareText(Context context, String subject, String text, String to, int kind, boolean addFooter) {
        // The footer adds two line breaks, the app name and the store link after the text.
        send(context, null, subject, addFooter ? text + getMessageFooter(context) : text, to, kind);
    }

    public static void openStorePage(Activity activity, String pkg, int kind) {
        // Kind 1 opens the store app, any other value the store's web page.
        String url = (kind == 1 ? "market://details?id=" : "https://play.google.com/store/apps/details?id=") + pkg;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void send(Context context, String pkg, String subject, String text, String to, int kind) {
        Intent intent;
        if (kind == 1) {
            // With an empty "to", the SMS app opens with no recipient; "sms_body" is the extra it
            // reads the text from.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to));
            intent.putExtra("sms_body", text);
        } else if (kind == 2) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null pkg lets any app take the intent. The new-task flag below lets shareText start it
        // from a Context that is not an Activity.
        intent.setPackage(pkg);
        // The chooser also answers, instead of a crash, when no app (or not the given one) takes it.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
