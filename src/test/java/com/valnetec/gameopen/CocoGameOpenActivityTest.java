/*
 * Robolectric tests for the splash activity. On a default screen it plays the portrait animation
 * video and opens the game when the video completes. On a small screen, or after a video error, it
 * shows the portrait logo and opens the game 1500 ms later. The shared helpers check that the game
 * is started exactly once and that the splash then finishes.
 */
package com.valnetec.gameopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.jallevel.zxy.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CocoGameOpenActivityTest {

    /**
     * Expects exactly one started activity, ZXY; a second start would make the null check fail.
     */
    private static void assertOpensGame(CocoGameOpenActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.rallabex.zxy.ZXY", next.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * Idles the main looper in two steps, 1400 ms and then 100 ms. Nothing is started by 1400 ms,
     * and the game is started once 1500 ms have passed.
     */
    private static void assertLogoThenGameAfterDelay(CocoGameOpenActivity splash) {
        LinearLayout layout = splash.findViewById(R.id.coco_layout);
        assertEquals(1, layout.getChildCount());
        assertEquals(R.drawable.coco_logo_portrait,
                shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensGame(splash);
    }

    @Test
    public void normalScreenPlaysVideoAndOpensGameAtItsEnd() {
        CocoGameOpenActivity splash = Robolectric.setupActivity(CocoGameOpenActivity.class);
        VideoView video = splash.findViewById(R.id.coco_video);
        // The URI is built from the package name com.jallevel.zxy and the raw resource id.
        assertEquals("android.resource://com.jallevel.zxy/" + R.raw.coco_animation_portrait,
                shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The completion listener is called with a null player, so it must not use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertOpensGame(splash);
    }

    @Test
    @Config(qualifiers = "w300dp-h400dp")
    public void smallScreenShowsLogo() {
        assertLogoThenGameAfterDelay(Robolectric.setupActivity(CocoGameOpenActivity.class));
    }

    @Test
    public void videoErrorShowsLogoAndOpensGameOnce() {
        CocoGameOpenActivity splash = Robolectric.setupActivity(CocoGameOpenActivity.class);
        VideoView video = splash.findViewById(R.id.coco_video);
        // The error listener must report the error as handled (true) and then fall back to the
        // logo, and the game must still be opened only once.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        assertLogoThenGameAfterDelay(splash);
    }
}
