/*
 * Turns each incoming Firebase data message into a notification or a popup. onMessageReceived
 * URL-decodes title and message, classifies the link as "U" (starts with http) or "A" (anything
 * else or none), stamps pushID from the current time, then branches on the type field: A posts a
 * text notification through sendNotification, B downloads imgurl with Glide and posts a
 * big-picture notification, C starts PushPopUpActivity at once. A "U" notification opens
 * LoginActivity (text) or the link itself (picture); an "A" one opens PushContainer with the link
 * as the linkurl extra over its parent back stack. Both notification methods hold pushWakeLock
 * from their first to their last statement, and pushID is set before either runs.
 */
package com.dalvirix.academy.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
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
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.preference.AAData;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/*
 * # 푸시 타입에 따라 알림 형태 작성
 * type : A, B, C
 * A : 앱 화면 푸시
 * B : 그림 포함 푸쉬 메세지
 * C : 전면 팝업 푸시
 */
public class MyFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    AAData mAAData;
    /**
     * Acquired as the first step of sendNotification and notificationWithBigPicture and released
     * as their last step.
     */
    PushWakeLock pushWakeLock;
    /**
     * Set once per message before dispatch. Only notificationWithBigPicture reads it, as
     * notification ID and as the A-branch request code; sendNotification always posts under ID 0,
     * so each new text push replaces the one before.
     */
    int pushID;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.v("::hoho_push::", "push_ON");

        //데이터 받기
        Map<String, String> data = remoteMessage.getData();
        // Title and message arrive URL-encoded. A '+' becomes a space, and %XX sequences are
        // decoded as UTF-8. A missing one becomes "", one that is not URL-encoded stays as it came.
        String title = DecodingUTF8(data.get("title"));
        // Only title and message are decoded; imgurl, type and linkurl below are used as they
        // arrive.
        Log.v("::hh_title : ", title);
        String message = DecodingUTF8(data.get("message"));
        Log.v("::hh_message : ", message);
        // imgurl is passed on raw: to Glide for type B, to the popup for type C.
        String imgurl = data.get("imgurl");
        Log.v("::hh_img_url : ", String.valueOf(imgurl));
        // Selects the branch at the end of this method; for any type value other than A, B or C no
        // branch runs.
        String infoType = data.get("type");
        Log.v("::hh_type : ", infoType);
        // linkurl decides the link type below and travels to the notification or popup unchanged.
        String linkurl = data.get("linkurl");
        Log.v("::hh_link_url : ", String.valueOf(linkurl));

        mAAData = AAData.getInstance(getApplicationContext());

        //http로 시작하는 링크는 U, 그 외는 A
        String linkType;
        if(linkurl != null && !linkurl.equals("")){
            if(linkurl.startsWith("http")){
                linkType = "U";
            } else {
                Log.v("::hh::", "링크타입:A");
                linkType = "A";
            }
        }  else {
            linkType = "A";
        }


        //push ID 시간값
        Calendar calendar = Calendar.getInstance();
        // The fields are joined with two digits each, so no two moments of a year share an ID. For
        // example, 3/5 14:07:09 gives "03"+"05"+"14"+"07"+"09" = 305140709. The largest, 12/31
        // 23:59:59, gives 1231235959, which is still below Integer.MAX_VALUE.
        pushID = Integer.parseInt(String.format("%02d%02d%02d%02d%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));

        //타입 체크
        if("A".equals(infoType)) {  //앱화면으로 이동
            Log.v("::hh::", "타입 에이");
            // Both link types arrive here: U opens LoginActivity, A opens PushContainer with the
            // link.
            sendNotification(linkType, title, message, linkType, linkurl);
        }else if("B".equals(infoType)){   //사진 포함
            try {
                Log.v("::hh::", "타입 삐");
                Log.v(":hh_imgurl :", String.valueOf(imgurl));
                // get() blocks until the image is downloaded and decoded; onMessageReceived runs
                // on a background thread, so the wait does not stall the UI. A failed or
                // interrupted load lands in a catch below and no notification is shown for this
                // push.
                Bitmap bitmapImg = Glide.with(this).load(imgurl).asBitmap().into(-1, -1).get();
                notificationWithBigPicture(title, message, bitmapImg, linkType, linkurl);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }else if("C".equals(infoType)){   //전면팝업
            Log.v("::hh::", "타입 씨");
            popNotification(title, message, imgurl, linkurl);
        }
    }

    /*
    * type -
    *  U : 로그인 화면 호출
    *  A : PushContainer로 앱화면 이동
    * */
    private void sendNotification(String type, String title, String message, String linkType, String linkurl) {
        pushWakeLock.acquireCpuWakeLock(this);

        // type here is the link type (linkType): "U" for an http link, "A" for any other.
        if("U".equals(type)){
            Log.v("::hh::", "U.equals(type)");
            Intent linkIntent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Every branch in this class uses the same channel ID and name;
            // createNotificationChannel with an ID that already exists does not create a second
            // channel, so repeating it per push is harmless.
            String channelId = getString(R.string.channelName);
            String channelName = getString(R.string.channel_name);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26; below that the channel ID given to the builder is
            // ignored and the notification still posts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
            }

            // This notification does not use linkurl: tapping it opens LoginActivity with
            // CLEAR_TOP, so any activities above an existing LoginActivity in the task are
            // finished.
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The cast keeps the low 32 bits of the millisecond clock; it only has to differ
            // between calls so this PendingIntent is not merged with an earlier one under
            // FLAG_UPDATE_CURRENT.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), requestID, i, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            notificationBuilder.setSmallIcon(R.mipmap.dalvirix_ic)
                    .setContentText(message)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setChannelId(channelId)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pi);
            // getBytes() counts bytes in the default charset, UTF-8 on Android, not characters: 79
            // ASCII letters keep the plain style, while 27 Hangul syllables (3 bytes each, 81
            // bytes) already switch to the expanded style.
            if (message.getBytes().length >= 80) { // use BigTextStyle for viewing long messages
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(message);
                bigTextStyle.setBigContentTitle(title);
                notificationBuilder.setStyle(bigTextStyle);
            }

            // Fixed ID 0: a later text notification replaces this one instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());

        } else if("A".equals(type)) {
            try{
                Log.v("::hh::", "A.equals(type)");
                //앱 실행 시키기
                Intent resultIntent = new Intent(this, PushContainer.class);
                // CLEAR_TOP: if PushContainer already runs in the task, the activities above it
                // are finished before it is shown.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // linkurl may be null or empty here; PushContainer receives it as is.
                resultIntent.putExtra("linkurl", linkurl); //클릭 시 페이지 이동
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                // addParentStack puts the parents declared for PushContainer in the manifest
                // before the intent itself, so Back from PushContainer goes to those parents.
                stackBuilder.addParentStack(PushContainer.class);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT: every A-type text push reuses one
                // PendingIntent and overwrites its linkurl with the newest; the fixed notification
                // ID 0 below means only that newest one is shown anyway.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                String channelId = getString(R.string.channelName);
                String channelName = getString(R.string.channel_name);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId,
                            channelName, NotificationManager.IMPORTANCE_DEFAULT);

                    notificationManager.createNotificationChannel(channel);
                }

                Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.dalvirix_ic)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                // The tint color and per-screen icons apply only above API 21, to a push with a
                // link. Older devices and pushes without a link keep the app icon.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && linkurl != null){
                    notificationBuilder.setColor(Color.parseColor("#C9CACB"));
                    // Order matters here: contains() matches substrings, so "SpecialClassroom"
                    // must be tested before "Classroom".
                    if (linkurl.contains("Home")) {
                        // Earlier tests win: a link containing both "Home" and "Talk" gets the
                        // Home icon.
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_01_off);
                    } else if (linkurl.contains("SpecialClassroom")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                    } else if (linkurl.contains("Classroom")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_02_off);
                    } else if (linkurl.contains("AcademyToDetail")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                    } else if (linkurl.contains("ReferenceLibrary")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                    } else if (linkurl.contains("Notice")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                    } else if (linkurl.contains("Participate")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_05_off);
                    } else if (linkurl.contains("Talk")) {
                        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                        notificationBuilder.setSmallIcon(R.mipmap.menu_icon_06_off);
                    } else {
                        // A link with none of the keywords keeps the app icon and gets no large
                        // icon, only the tint.
                        notificationBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                    }
                } else {
                    notificationBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                }

                if (message.getBytes().length >= 80) { // use BigTextStyle for viewing long messages
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(message);
                    bigTextStyle.setBigContentTitle(title);
                    notificationBuilder.setStyle(bigTextStyle);
                }

                NotificationManager notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                PowerManager pMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the
                // notification arrives; acquire(5000) releases the lock by itself after 5 seconds,
                // so no release call follows.
                PowerManager.WakeLock wl = pMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wl.acquire(5000);
                // ID 0 is shared with the U branch, so a text push of either link type replaces
                // the other.
                notifications.notify(0, notificationBuilder.build());
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        Log.v("::hh::", "PUsh_complete");
        pushWakeLock.releaseCpuLock();
    }

    //전면팝업 푸시 호출
    private void popNotification(String title, String message, String imgurl, String linkurl) {
        //전면 팝업창 호출
        Intent i = new Intent(this, PushPopUpActivity.class);
        // The popup gets the message, the raw image URL and the link under these keys.
        i.putExtra("push_msg", message);
        i.putExtra("img_url", imgurl);
        i.putExtra("push_linkurl", linkurl);
        // Request code 0 with FLAG_UPDATE_CURRENT: a second C push reuses this PendingIntent with
        // its extras replaced by the new ones.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // send() starts the activity now instead of waiting for a tap, so type C shows no
            // notification.
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    //Big Picture Style
    private void notificationWithBigPicture(String title, String message, Bitmap bitmap, String linkType, String appLinkUrl) {
        pushWakeLock.acquireCpuWakeLock(this);

        if("U".equals(linkType)){
            Log.v("::hh_B : ", "99");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A U type means linkurl starts with http, so the value parsed here is non-null.
            intent.setData(Uri.parse(appLinkUrl));
            // The link is the intent's data, which PendingIntent matching compares, so different
            // links get separate PendingIntents even with request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String channelId = getString(R.string.channelName);
            String channelName = getString(R.string.channel_name);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
            }

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The small icon set here is final for the U branch; only the A branch swaps it per
            // screen.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.mipmap.dalvirix_ic)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);

                // Expanded, the notification shows this title, the message as summary and the
                // downloaded picture; collapsed, it shows the content title and text above.
                NotificationCompat.BigPictureStyle bigPictureStyle =
                        new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(message);
                bigPictureStyle.bigPicture(bitmap);

                notificationBuilder.setStyle(bigPictureStyle);
                notificationBuilder.setContentIntent(pendingIntent);
                // DEFAULT_VIBRATE takes only the default vibration, and sound is set explicitly
                // next; on API 26 and up the channel's settings decide sound and vibration
                // instead.
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                notificationBuilder.setSound(defaultSoundUri);

                NotificationManager notificationBPManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Using pushID keeps picture notifications side by side; two arriving in the same
                // second share an ID, e.g. both 1102083015 at 11/2 08:30:15, and the later
                // replaces the earlier.
                notificationBPManager.notify(pushID, notificationBuilder.build());
        }else if("A".equals(linkType)){
            // This intent has no CLEAR_TOP flag, so activities already above PushContainer in the
            // task are not finished.
            Intent intent = new Intent(this, PushContainer.class);
            intent.putExtra("linkurl", appLinkUrl); //클릭 시 페이지 이동
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // As in sendNotification, PushContainer's manifest parents go below it so Back leads
            // to them.
            stackBuilder.addParentStack(PushContainer.class);
            stackBuilder.addNextIntent(intent);
            // The notification's ID as the request code gives each A-type picture notification its
            // own PendingIntent, so an earlier one still shown keeps its linkurl extra.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(pushID, PendingIntent.FLAG_UPDATE_CURRENT);

            String channelId = getString(R.string.channelName);
            String channelName = getString(R.string.channel_name);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(channel);
            }

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.mipmap.dalvirix_ic)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            // The substring order is that of sendNotification. ReferenceLibraryToDetail and
            // NoticeDetail come after the shorter names they contain, so those two never match.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && appLinkUrl != null){
                notificationBuilder.setColor(Color.parseColor("#C9CACB"));
                if (appLinkUrl.contains("Home")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_01_off);
                } else if (appLinkUrl.contains("SpecialClassroom")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                } else if (appLinkUrl.contains("Classroom")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_02_off);
                } else if (appLinkUrl.contains("AcademyToDetail")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_03_off);
                } else if (appLinkUrl.contains("ReferenceLibrary")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                } else if (appLinkUrl.contains("ReferenceLibraryToDetail")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_04_off);
                } else if (appLinkUrl.contains("Notice")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                } else if (appLinkUrl.contains("NoticeDetail")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_08_off);
                } else if (appLinkUrl.contains("Participate")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_05_off);
                } else if (appLinkUrl.contains("Talk")) {
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.dalvirix_ic));
                    notificationBuilder.setSmallIcon(R.mipmap.menu_icon_06_off);
                } else {
                    notificationBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
                }
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.dalvirix_ic);
            }

            // Built around notificationBuilder; the style's title, summary and picture set next
            // show when the notification is expanded.
            NotificationCompat.BigPictureStyle bigPictureStyle =
                    new NotificationCompat.BigPictureStyle(notificationBuilder);
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(message);
            bigPictureStyle.bigPicture(bitmap);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setStyle(bigPictureStyle);

            NotificationManager notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            PowerManager pMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            // Same as the text path: the screen is woken and the lock lets go after 5 seconds.
            wl.acquire(5000);
            notifications.notify(pushID, notificationBuilder.build());
        }
        pushWakeLock.releaseCpuLock();
    }

    /**
     * A missing value gives "". If the charset is unsupported or the value is not URL-encoded (a
     * % not followed by two hex digits), the input is returned unchanged.
     */
    public String DecodingUTF8(String str){
        // A missing field thus becomes an empty title or message rather than null, so
        // message.getBytes() in the notify methods never sees null from here.
        if (str == null) return "";
        try {
            // Examples: "a+b" decodes to "a b", "a%2Bb" to "a+b", and "50%" is not valid encoding,
            // so the catch returns it unchanged.
            return URLDecoder.decode(str, "utf-8");         //디코딩을 utf-8로 합니다.
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return str;
        }
    }

}
