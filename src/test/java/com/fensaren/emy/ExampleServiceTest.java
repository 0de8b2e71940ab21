/*
 * Runs the playback service under Robolectric through create and one start command. It then reads
 * the notification the service put in the foreground and checks that its title is the app name and
 * that its tap intent targets FavoriteActivity.
 */
package com.fensaren.emy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleServiceTest {

    @Test
    public void goesToTheForegroundWithANotificationThatOpensThePlayer() {
        ExampleService service = Robolectric.buildService(ExampleService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
