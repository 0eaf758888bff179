package caltato.com.escrivaliteru;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase Cloud Messaging events: it logs each new registration token and turns incoming
 * messages into a local notification that opens Splash when tapped. A data payload is read from
 * its "title" and "message" keys and a notification payload from its own title and body, so a
 * message that carries both calls showNotification twice. Every notification is posted with ID 0,
 * so each new one replaces the one shown before it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        System.out.println("IS this the new token? " + s);
        Log.e("NEW_TOKEN",s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if(remoteMessage.getData().size() > 0){
            showNotification(remoteMessage.getData().get("title"),remoteMessage.getData().get("message"));
        }

        if (remoteMessage.getNotification() != null){
            showNotification(remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Fills the custom notification layout with the title, message and launcher icon.
     */
    private RemoteViews getCustomDesign(String title,String message){
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.notification);
        remoteViews.setTextViewText(R.id.title,title);
        remoteViews.setTextViewText(R.id.message,message);
        remoteViews.setImageViewResource(R.id.icon,R.drawable.ic_launcher);
        return remoteViews;
    }


    /**
     * FLAG_ONE_SHOT lets the pending intent fire only once, and CLEAR_TOP brings an existing
     * Splash to the front instead of stacking another one.
     */
    public void showNotification(String title, String message){
        Intent intent = new Intent(this,Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,
                PendingIntent.FLAG_ONE_SHOT);

        /* Add sound */
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibration pattern alternates wait and vibrate times in milliseconds: wait 1s,
        // vibrate 1s, wait 1s, vibrate 1s.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"eScrivaLite")
                .setSmallIcon(R.drawable.onlinepngtools2)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000,1000,1000,1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            builder = builder.setContent(getCustomDesign(title,message));
        }else{
            builder
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher);
        }
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, the channel id must match the one given to the builder; creating a
        // channel that already exists changes nothing, so this is run before every notify.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("eScrivaLite","eScrivaLite", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(defaultSoundUri,null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0,builder.build());

    }

    }
