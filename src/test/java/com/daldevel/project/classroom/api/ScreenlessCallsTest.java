package com.daldevel.project.classroom.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldevel.project.classroom.AppTestBase;
import com.daldevel.project.classroom.base.LSAPI;
import com.daldevel.project.classroom.event.GetPictureErrorEvent;
import com.daldevel.project.classroom.event.ShoppingCartEvent;
import com.daldevel.project.classroom.event.VerifyPictureEvent;
import com.daldevel.project.classroom.net.GetPicThread;

import courseserver.Model;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The calls no screen makes, against the stand-in.
 */
public class ScreenlessCallsTest extends AppTestBase {
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(ShoppingCartEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(VerifyPictureEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(GetPictureErrorEvent event) {
        events.add(event);
    }

    private boolean inCart(long courseId) {
        for (Model.CartRow row : server.store.cart.values()) {
            if (row.courseId == courseId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void removingACourseFromTheCart() {
        logIn();
        new ShoppingCartInsertAPI(3L);
        waitFor("added", () -> events.size() == 1);
        assertEquals(true, inCart(3));
        new ShoppingCartDeleteAPI(3L);
        waitFor("removed", () -> events.size() == 2);
        assertEquals(200, ((ShoppingCartEvent) events.get(1)).getCode());
        assertFalse(inCart(3));
    }

    @Test
    public void theCaptchaPictureAndItsCheck() {
        final Bitmap[] picture = new Bitmap[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                picture[0] = (Bitmap) msg.obj;
            }
        };
        new Thread(new GetPicThread(LSAPI.getServer() + "/verifyCode.png", handler)).start();
        waitFor("the picture", () -> picture[0] != null);
        assertEquals(true, picture[0].getWidth() > 0);
        String word = lastPrinted("CAPTCHA (\\w+)");

        new VerifyPictureAPI("WRONG");
        waitFor("refusal", () -> events.size() == 1);
        assertEquals(GetPictureErrorEvent.class, events.get(0).getClass());

        new VerifyPictureAPI(word);
        waitFor("ticket", () -> events.size() == 2);
        assertNotNull(((VerifyPictureEvent) events.get(1)).getTicket());
    }

    @Test
    public void aMessageStatusUpdateNamesItsMessage() {
        logIn();
        assertFalse(server.store.messages.get(3L).read);
        new MessageListStatusAPI("3");
        waitForAnswers();
        assertTrue(server.store.messages.get(3L).read);
    }
}
