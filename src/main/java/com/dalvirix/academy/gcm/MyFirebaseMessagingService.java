/*
 * Turns each incoming FCM data message into one of three results, chosen by its "type" value: a
 * text notification ("A"), a notification with a downloaded big picture ("B"), or a pop-up
 * activity started at once ("C"). onMessageReceived reads the payload keys, URL-decodes the title
 * and message, and classifies the link as a web link ("U") or not ("A"). It then stores a
 * time-based id in the pushID field before calling a builder. Both notification builders read that
 * shared id and run between the wake lock calls. They open either a browser for web links or
 * PushContainer with the link passed as an extra.
 */
package com.dalvirix.academy.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.dalvirix.academy.R;
import com.dalvirix.academy.fcm.PushContainer;
import com.dalvirix.academy.fcm.PushPopUpActivity;
import com.dalvirix.academy.fcm.PushWakeLock;
import com.dalvirix.academy.preference.AAData;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Receives FCM messages and shows them as a text notification,
 * a big picture notification or a pop-up, depending on the push type.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFcmListenerService";

    /**
     * Helper whose CPU wake lock both notification builders acquire on entry and release after
     * posting.
     */
    PushWakeLock pushWakeLock;

    /**
     * Set for each message in onMessageReceived before any builder runs. Both builders read it as
     * the notification id. For PushContainer links it is also the PendingIntent request code. It
     * is instance state shared between the calls rather than a parameter, so it must be set first.
     */
    int pushID;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
         // The data map carries all the content, and a key missing from it comes back as null.
         // Title and message are decoded next, which turns null into an empty string, while
         // imgurl, type and linkurl stay exactly as received.
         Map<String, String> data = remoteMessage.getData();

        Log.e("@@@@@@@@", "푸쉬가 왔지롱!!");

         String pushTitle = data.get("title");
         String pushMessage = data.get("message");
         String imageUrl = data.get("imgurl");
         String pushType = data.get("type");
         String pushWebUrl = data.get("linkurl");

        // 인코딩 UTF8 디코딩
        pushTitle = DecodingUTF8(pushTitle);
        pushMessage = DecodingUTF8(pushMessage);


        String url_type = "A";

        // Only a link starting with "http" (which also covers "https") counts as a web link "U". A
        // null or empty link, or any other text such as an in-app path, gives "A". This value, not
        // the payload's type, is what the builders receive as their pushType argument.
        if(pushWebUrl == null || pushWebUrl.equals("") || !pushWebUrl.startsWith("http"))
        {
            url_type = "A";
        }
        else
        {
            url_type = "U";
        }

        // notification id built from month, day, hour, minute and second
        Calendar cal = Calendar.getInstance();
        // Fields are joined with two digits each, e.g. March 5 at 09:07:03 gives
        // "03"+"05"+"09"+"07"+"03" = 305090703. The largest value, "1231235959" on Dec 31 at
        // 23:59:59, still fits in an int. Only pushes in the same second share one id, and a
        // notify with that id replaces the notification already shown.
        pushID = Integer.parseInt(String.format("%02d%02d%02d%02d%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)));

        mAAData = AAData.getInstance(getApplicationContext());
        // Dispatch is by the payload's "type", and pushID has already been set above because every
        // builder reads it.
        if (pushType.equals("A"))
        {
            sendNotification(pushTitle, pushMessage, url_type, pushWebUrl);
        }
        else if (pushType.equals("B"))
        {
            try {
                // get() blocks this thread until Glide has downloaded and decoded the image, so
                // the bitmap is ready before the notification is built. FirebaseMessagingService
                // calls onMessageReceived off the main thread, where blocking is allowed. If the
                // load is interrupted or fails, the exception is printed and no notification is
                // shown for this push.
                Bitmap pushbitImage =  Glide.with(this)
                        .load(imageUrl)
                        .asBitmap()
                        .into(-1,-1)
                        .get();
                notificationWithBigPicture(pushTitle, pushMessage, pushbitImage, url_type, pushWebUrl);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }
        else if (pushType.equals("C"))
        {
            // Type "C" posts no notification. The pop-up gets the raw imgurl and linkurl rather
            // than url_type.
            popNotification(pushTitle, pushMessage, imageUrl, pushWebUrl);
        }
    }

    AAData mAAData;

    /**
     * Shows a text notification for the received push message.
     * "U" links open in a browser, others open in PushContainer.
     */
    private void sendNotification(String title, String message, String pushType, String weburl) {

        // Taken before anything is built, so the CPU stays awake while the notification is
        // assembled and posted.
        pushWakeLock.acquireCpuWakeLock(this);

        // pushType here is the link kind computed in onMessageReceived. "U" therefore means weburl
        // starts with "http" and can be handed straight to a viewer.
        if("U".equals(pushType))
        {

            // An ACTION_VIEW intent on the link lets the system choose the app that opens it.
            // Request code 0 with FLAG_UPDATE_CURRENT means a later push with an equal intent,
            // that is, the same link, reuses this PendingIntent instead of creating a new one.
            Intent okintent = new Intent(Intent.ACTION_VIEW);
            okintent.setData(Uri.parse(weburl));
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, okintent, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The channel id comes from a string resource. On Android 8 and above a notification
            // is only shown if a channel with that id exists.
            NotificationCompat.Builder pmBuilder = new NotificationCompat.Builder(this, getString(R.string.channelName))
                    .setSmallIcon(R.mipmap.dalvirix_ic)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(pIntent);
            // This counts bytes in the platform charset, which is UTF-8 on Android, not
            // characters. So 80 ASCII characters reach the limit, while 27 Korean syllables at
            // three bytes each already give 81. Long messages get BigTextStyle so the expanded
            // notification shows the whole text instead of one cut line.
            if (message.getBytes().length >= 80)
            {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                bigTextStyle.setBigContentTitle(title);
                pmBuilder.setStyle(bigTextStyle);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(pushID /* ID of notification */, pmBuilder.build());
        }
        else
        {
            // Any exception in this branch is swallowed by the empty catch below. The push is then
            // dropped silently, and control still reaches the wake lock release.
            try {
                Intent resultIntent = new Intent(this, PushContainer.class);
                resultIntent.putExtra("linkurl",weburl);

                // addParentStack puts PushContainer's declared parent activities beneath it, so
                // pressing back from the opened screen stays inside the app.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(PushContainer.class);
                stackBuilder.addNextIntent(resultIntent);
                // The notification's id as the request code gives each such notification its own
                // PendingIntent, with its own "linkurl" extra.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(pushID, PendingIntent.FLAG_UPDATE_CURRENT);

                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // No small icon is set here. Every path of the icon selection below sets one, and
                // a notification needs one before it can be posted.
                NotificationCompat.Builder pmBuilder = new NotificationCompat.Builder(this, getString(R.string.channelName))

                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(resultPendingIntent);

                // Tinted, per-section icons are used only above API 21, for a push with a link. API
                // 21 and older, and pushes without a link, always get the default app icon.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && weburl != null)
                {
                    pmBuilder.setColor(Color.parseColor("#C9CACB"));

                    // Substrings are tested in order and the first match wins. That is why
                    // "SpecialClassroom" is tested before "Classroom": a link containing
                    // "SpecialClassroom" also contains "Classroom" and would otherwise get
                    // menu_icon_02_off. A link containing "Home" anywhere takes the first icon,
                    // whatever other words it holds.
                    if(weburl.contains("Home"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_01_off);
                    }
                    else if(weburl.contains("SpecialClassroom"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                    }
                    else if(weburl.contains("Classroom"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_02_off);
                    }
                    else if(weburl.contains("AcademyToDetail"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                    }
                    else if(weburl.contains("ReferenceLibrary"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                    }
                    else if(weburl.contains("Notice"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                    }
                    else if(weburl.contains("Participate"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_05_off);
                    }
                    else if(weburl.contains("Talk"))
                    {
                        pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                        pmBuilder.setSmallIcon(R.mipmap.menu_icon_06_off);
                    }
                    else
                    {
                        // A link that matches no section gets only the app small icon, with no
                        // large icon, though the accent color set above still applies.
                        pmBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                    }
                }
                else
                {
                    pmBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                }

                // Same byte-length rule as in the web-link branch, giving the expanded style to
                // messages of 80 bytes or more.
                if (message.getBytes().length >= 80)
                {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(message);
                    bigTextStyle.setBigContentTitle(title);
                    pmBuilder.setStyle(bigTextStyle);
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(pushID, pmBuilder.build());
            }
            catch(Exception e){}
        }

        // Reached after either branch. popNotification never touches the wake lock.
        pushWakeLock.releaseCpuLock();
    }

    private void popNotification(String title, String message, String imageUrl, String linkUrl)
    {
        // imageUrl is passed on as text, so unlike type "B", nothing is downloaded in this service
        // before the activity starts.
        Intent popIntent = new Intent(this, PushPopUpActivity.class);
        popIntent.putExtra("push_title", title);
        popIntent.putExtra("push_msg", message);
        popIntent.putExtra("img_url", imageUrl);
        popIntent.putExtra("push_linkurl", linkUrl);
        // FLAG_UPDATE_CURRENT puts this push's extras into an already existing matching
        // PendingIntent, so the pop-up shows this push and not an earlier one.
        PendingIntent pendingResult = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, popIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // send() starts the activity at once instead of attaching the PendingIntent to a
            // notification, so the pop-up appears without a tap. If the PendingIntent has been
            // canceled, CanceledException is only printed and this push is not shown.
            pendingResult.send();
        }
        catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow as sendNotification, with the downloaded bitmap shown through BigPictureStyle and
     * the message as the summary text under it. The two link branches again choose between a
     * viewer for "U" and PushContainer for everything else.
     */
    private void notificationWithBigPicture(String title, String message, Bitmap bigPicture, String pushType, String weburl)
    {
        // Held across both branches and released after the notification is posted.
        pushWakeLock.acquireCpuWakeLock(this);

        // "U" again means the link was classified as a web link in onMessageReceived.
        if("U".equals(pushType))
        {

            Intent okintent = new Intent(Intent.ACTION_VIEW);
            okintent.setData(Uri.parse(weburl));
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, okintent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The title also serves as ticker text here, which sendNotification does not set.
            NotificationCompat.Builder pmBuilder = new NotificationCompat.Builder(this, getString(R.string.channelName))
                    .setSmallIcon(R.mipmap.dalvirix_ic)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            // Title and message are set on the style as well, so the expanded view shows them next
            // to the picture and not only in the collapsed row.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bigPicture);

            pmBuilder.setStyle(bigPictureStyle);
            pmBuilder.setContentIntent(pIntent);
            // DEFAULT_VIBRATE alone enables only the default vibration. Sound comes from the
            // explicit setSound on the next line, not from the defaults.
            pmBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            pmBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(pushID /* ID of notification */, pmBuilder.build());
        }

        else
        {
            // Same target and back stack as the non-web branch of sendNotification. pushID is the
            // request code, so each notification gets its own PendingIntent and "linkurl" extra.
            Intent resultIntent = new Intent(this, PushContainer.class);
            resultIntent.putExtra("linkurl",weburl);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(PushContainer.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(pushID, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder pmBuilder = new NotificationCompat.Builder(this, getString(R.string.channelName))
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);

            // Icon selection follows the same first-match substring order as in sendNotification.
            // A link that reaches the final else gets only the app small icon.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && weburl != null)
            {
                pmBuilder.setColor(Color.parseColor("#C9CACB"));

                if(weburl.contains("Home"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_01_off);
                }
                else if(weburl.contains("SpecialClassroom"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                }
                else if(weburl.contains("Classroom"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_02_off);
                }
                else if(weburl.contains("AcademyToDetail")) {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                }
                else if(weburl.contains("ReferenceLibrary"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                }
                else if(weburl.contains("ReferenceLibraryToDetail"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                }
                else if(weburl.contains("Notice"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                }
                else if(weburl.contains("NoticeDetail"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                }
                else if(weburl.contains("Participate"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_05_off);
                }
                else if(weburl.contains("Talk"))
                {
                    pmBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic ));
                    pmBuilder.setSmallIcon(R.mipmap.menu_icon_06_off);
                }

                else
                {
                    pmBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                }
            }
            else
            {
                pmBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
            }


            // The style is applied after the icon choice. Both branches of this method end with
            // the same style, vibration and sound settings.
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bigPicture);


            pmBuilder.setStyle(bigPictureStyle);
            pmBuilder.setContentIntent(resultPendingIntent);
            pmBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            pmBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting with the time-based pushID replaces a notification from a push in the same
            // second.
            notificationManager.notify(pushID, pmBuilder.build());
        }

        pushWakeLock.releaseCpuLock();
    }


    /**
     * URL-decodes the value as UTF-8. A missing value gives "", and a value the decoder rejects
     * (a % not followed by two hex digits) is returned as it came.
     */
    public String DecodingUTF8(String url)
    {
        // A null input becomes "" before decoding, so callers never get null back.
        // onMessageReceived depends on this, because message.getBytes() runs later on the decoded
        // message.
        String result = url == null ? "" : url;

        try {
            // URLDecoder also turns every "+" into a space, so "A+B" arrives as "A B", and
            // "Hello%20World" arrives as "Hello World". A literal plus has to be sent as %2B.
            result = URLDecoder.decode(result, "utf-8");
        }
        catch(UnsupportedEncodingException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        // On success this is the decoded text; after a caught exception it is still the input,
        // with null already replaced by "".
        return result;
    }

}
